/*
 * Builds a title bar that draws its label over a flat grey GradientFill parent. It lays out three
 * optional parts: an overlay centred at the top, a left item sized to its own text, and a right
 * item pinned near the right edge. update places each part after super.update, and paint draws
 * them over the label in that order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CompositeBar extends ImageTextItem
{
	private Widget frame = new GradientFill( 0xc8c8c8, 0xc8c8c8, 0 );
	
	private Widget topOverlay = null;
	
	private ImageTextItem leftItem = null;
	private ImageTextItem rightItem = null;
	
	public CompositeBar( String title )
	{
		super( title );
		
		setParent( frame );
	}
	
	public final void setTopOverlay( Widget overlay )
	{
		topOverlay = overlay;
	}
	
	public final void setLeftItem( ImageTextItem item )
	{
		leftItem = item;
	}
	
	public final ImageTextItem getRightItem()
	{
		return rightItem;
	}
	
	public final void setRightItem( ImageTextItem item )
	{
		rightItem = item;
	}
	
	public final void update()
	{
		super.update();
		
		if ( topOverlay != null )
		{
			// Centring uses bounds.width alone, not bounds.x. Example: width 240 and overlay width
			// 40 give x 100.
			topOverlay.setPosition( bounds.width - topOverlay.getBounds().width >> 1, bounds.y );
			
			topOverlay.update();
		}
		
		if ( leftItem != null )
		{
			// A left item whose text is wider than a third of the bar is dropped for good, not
			// just hidden. It stays null until setLeftItem is called again.
			if ( leftItem.font.stringWidth( leftItem.getText() ) > bounds.width / 3 )
				leftItem = null;
			
			else
			{
				// The width is the item's text width plus 10. The height comes from the bar's
				// font, not the item's.
				leftItem.setSize( leftItem.font.stringWidth( leftItem.getText() ) + 10, font.getHeight() );
				// Centered in the bar. Example: y 0, height 30, font 14 places the item at y 8.
				leftItem.setPosition( bounds.x, bounds.y + ( bounds.height - font.getHeight() >> 1 ) );
				
				leftItem.update();
			}
		}
		
		if ( rightItem != null )
		{
			// Puts the item's right edge 3 pixels inside the bar's right side and aligns it with
			// the bar's top.
			rightItem.setPosition( bounds.x + bounds.width - rightItem.getBounds().width - 3, bounds.y );
			
			rightItem.update();
		}
	}
	
	public final void paint( Graphics g )
	{
		super.paint( g );
		
		if ( topOverlay != null )
			topOverlay.paint( g );
		
		if ( leftItem != null )
			leftItem.paint( g );
		
		if ( rightItem != null )
			rightItem.paint( g );
	}
}
