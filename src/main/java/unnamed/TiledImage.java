/*
 * Treats one image as cols×rows equal cells and draws a single cell. The bounds take one cell's
 * size, and update offsets the whole image so the chosen cell lands on the bounds, which drawTile
 * clips to. drawTile leaves that clip set, while paint restores the caller's clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledImage extends Widget {

	private Image image = null;
	private int cols;
	private int rows;
	private int index;
	private int tileX;
	private int tileY;
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;

	public TiledImage(String filename) {
		this(filename, 1, 1);
	}

	public TiledImage(String filename, int cols, int rows) {
		if (filename == null || filename.length() <= 0) {
			return;
		}
		this.image = ImageLoader.load(filename);
		this.cols = cols;
		this.rows = rows;
		updateCellSize();
	}

	private void updateCellSize() {
		this.bounds.width = image.getWidth() / cols;
		this.bounds.height = image.getHeight() / rows;
	}

    public final boolean setSize(int width, int height) {
	    if (super.setSize(width, height)) {
		    // The whole image is scaled to width·cols by height·rows so that each cell matches the
		    // new size.
		    image = ImageScaler.scale(image, width * cols, height * rows);
		    updateCellSize();
		    update();
		    return true;
	    }
	    return false;
    }

	public final void setIndex(int index) {
		if (index > cols * rows) {
			return;
		}

		this.index = index;
		update();
	}

	public final int hitTest(int x, int y) {
		return 0;
	}

	public final void update() {
		super.update();

		// Cells are row-major: with cols 3, index 5 is column 2, row 1, so 10-pixel cells at (100,
		// 50) give a draw origin of (80, 40).
		this.tileX = bounds.x - (index % cols) * bounds.width;
		this.tileY = bounds.y - (index / cols) * bounds.height;
	}

	protected final void onLayerChanged() {
		// Do nothing.
	}

	public final void paint(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();

		drawTile(g);

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public final void drawTile(Graphics g) {
		g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
		g.drawImage(image, tileX, tileY, 0);
	}
}
