/*
 * Draws a focus border that moves its position in by 1 pixel and shrinks by 3, then paints two
 * nested rectangles for an outline two pixels thick. hitTest always returns 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HighlightFrame extends Widget
{
	public final boolean setPosition( int x, int y )
	{
		return super.setPosition( x + 1, y + 1 );
	}
	
	public final boolean setSize( int width, int height )
	{
		return super.setSize( width - 3, height - 3 );
	}
	
	public final void paint( Graphics g )
	{
		g.setColor( 0xa2e8 );
		
		// thick border
		g.drawRect( bounds.x, bounds.y, bounds.width, bounds.height );
		g.drawRect( bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2 );
	}
	
	public final int hitTest( int width, int height )
	{
		return 2;
	}
	
	protected final void onLayerChanged()
	{
	}
}
