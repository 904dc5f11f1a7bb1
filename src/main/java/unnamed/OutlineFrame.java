/*
 * Draws a grey one-pixel outline. It uses the same geometry as HighlightFrame: position moved in
 * by 1 and size shrunk by 3. hitTest always returns 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class OutlineFrame extends Widget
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
		g.setColor( 0xc8c8c8 );
		
		g.drawRect( bounds.x, bounds.y, bounds.width, bounds.height );
	}
	
	protected final void onLayerChanged()
	{
	}
	
	public final int hitTest( int width, int height )
	{
		return 2;
	}
}
