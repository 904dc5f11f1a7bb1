/*
 * Draws a nine-slice frame from one image cut into a 3×3 grid of tiles: corners at their own size,
 * edge tiles repeated along the sides and the centre tile repeated inside. setSize calls update to
 * count how many edge and centre tiles fit. paint then moves one shared TiledImage to each spot
 * and picks a row-major tile index, 0 top-left through 8 bottom-right. Because drawing a tile
 * narrows the clip, paint saves the caller's clip first and restores it at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameBox extends Widget {

	private TiledImage tiles = null;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int columns = 0;
	private int rows = 0;
	private Rect clip = new Rect();
	private int rowIndex = 0;
	private int colIndex = 0;

	public final TiledImage getTiles() {
		return tiles;
	}

	public FrameBox(String tiles) {		
		if(tiles != null && tiles.length() > 0) {
			this.tiles = new TiledImage(tiles, 3, 3);
			// The loaded image's cell size becomes the fixed tile size for all later layout.
			cellWidth = this.tiles.getBounds().width;
			cellHeight = this.tiles.getBounds().height;
			this.tiles.setSize(this.cellWidth, this.cellHeight);
		}
	}
	
	public final void update() {
		if(cellWidth == 0)
			return;
		
		// Counts the inner cells between the two corners. With 10-pixel cells, width 50 gives 3,
		// while width 55 gives 4, so the cells span 60 pixels and the right column, drawn at the
		// far edge, overlaps the last inner cell by 5.
		columns = (bounds.width % cellWidth == 0) ? ((bounds.width / cellWidth) - 2) : ((bounds.width / cellWidth) - 1);
		rows = (bounds.height % cellHeight == 0) ? ((bounds.height / cellHeight) - 2) : ((bounds.height / cellHeight) - 1);			
		tiles.setSize(cellWidth, cellHeight);
	}

	public final boolean setSize(int w, int h) {
		if(super.setSize(w, h)) {
			update();
			return true;
		}
		
		return false;
	}

	public final int hitTest(int width, int height) {
		return 0;
	}

	protected final void onLayerChanged() {
		// Do nothing.
	}

	public final void paint(Graphics g) {
		clip.x = g.getClipX();
		clip.y = g.getClipY();
		clip.width = g.getClipWidth();
		clip.height = g.getClipHeight();		
		
		tiles.setPosition(bounds.x, bounds.y);
		tiles.setIndex(0);
		tiles.drawTile(g);
		
		tiles.setPosition(bounds.x + bounds.width - cellWidth, bounds.y);
		tiles.setIndex(2);
		tiles.drawTile(g);		
		
		int totalRows = this.rows + 2;
		int totalCols = this.columns + 2;		
		for(rowIndex = 0; rowIndex < totalRows; rowIndex++)			
		{
			if(rowIndex == 0)
			{
				for(colIndex = 0; colIndex < columns; colIndex++)
				{
					tiles.setPosition(bounds.x + cellWidth + (colIndex * cellWidth), bounds.y + rowIndex * cellHeight);
					tiles.setIndex(1);
					tiles.drawTile(g);
				}
			}
			else if(rowIndex == this.rows + 1)
			{
				for(int i = 0; i < columns; i++)
				{
					// The bottom edge is anchored to the bottom of the bounds rather than to
					// rowIndex, so it lines up with the bottom corners even when the height is not
					// a multiple of cellHeight.
					tiles.setPosition(bounds.x + cellWidth + (i * cellWidth), bounds.y + bounds.height - cellHeight);
					tiles.setIndex(7);
					tiles.drawTile(g);
				}
			}
			else
			{
				for(colIndex = 0; colIndex < totalCols; colIndex++)
				{
					if(colIndex == 0)
					{
						tiles.setPosition(bounds.x, bounds.y + rowIndex * cellHeight);
						tiles.setIndex(3);
						tiles.drawTile(g);
					}
					else if(colIndex == columns + 1)
					{
						tiles.setPosition(bounds.x + bounds.width - cellWidth , bounds.y + rowIndex * cellHeight);
						tiles.setIndex(5);
						tiles.drawTile(g);
					}
					else
					{
						tiles.setPosition(bounds.x + colIndex * cellWidth, bounds.y + rowIndex * cellHeight);
						tiles.setIndex(4);
						tiles.drawTile(g);
					}
				}
			}
		}
		tiles.setPosition(bounds.x, bounds.y + bounds.height - cellHeight);
		tiles.setIndex(6);
		tiles.drawTile(g);
		
		tiles.setPosition(bounds.x + bounds.width - cellWidth, bounds.y + bounds.height - cellHeight);
		tiles.setIndex(8);
		tiles.drawTile(g);
		
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
	

}
