/*
 * Adds three optional decorations to an ImageTextItem. A focus frame sits behind the label and is
 * drawn only when the item is enabled and focused. A start icon with two tiles shows tile 1 while
 * focused. An end icon sits just after the text. update sizes and places them from the bounds,
 * text rect and layout flags the superclass computed, and paint draws the frame first so the label
 * covers it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DecoratedItem extends ImageTextItem
{
	private Widget focusFrame = null;
	
	private Widget placeholder = null;
	private TiledImage startIcon = null;
	private Widget endIcon = null;
	
	public DecoratedItem( String title )
	{
		super( title );
	}
	
	public final void setEndIcon( Widget icon )
	{
		endIcon = icon;
	}
	
	public final void setStartIcon( TiledImage icon )
	{
		startIcon = icon;
	}
	
	public final void setFocusFrame( Widget frame )
	{
		focusFrame = frame;
	}
	
	public final void update()
	{
		super.update();
		
		String title = getText();
		
		if ( focusFrame != null && title != null && title.length() > 0 )
		{
			// With flag 2 (horizontal centre) the frame hugs the centred text with 20 pixels on
			// each side, plus room for the end icon. Example: width 200 and text 60 give x =
			// bounds.x + 70 - 20 = bounds.x + 50 and width 100.
			if ( ( getLayoutFlags() & 2 ) == 2 )
			{
				focusFrame.setPosition(
						bounds.x + ( bounds.width - font.stringWidth( title ) >> 1 ) - 20,
						bounds.y + 2 );

				focusFrame.setSize( font.stringWidth( title ) + 40 + ( endIcon == null ? 0 : endIcon.getBounds().width ),
						bounds.height - 4 );
				
				focusFrame.update();
			}
			else
			{
				focusFrame.setPosition( bounds.x, bounds.y );
				focusFrame.setSize( bounds.width, bounds.height );
				
				focusFrame.update();
			}
		}
		
		if ( startIcon != null )
		{
			// With flag 8 set the icon sits 3 pixels from the left edge; otherwise it sits 3
			// pixels from the right. In both cases it is centred vertically.
			if ( ( getLayoutFlags() & 8 ) == 8 )
			{
				startIcon.setPosition( bounds.x + 3,
						bounds.y + ( bounds.height - startIcon.getBounds().height >> 1 ) );
			}
			else
				startIcon.setPosition( bounds.x + bounds.width - startIcon.getBounds().width - 3,
						bounds.y + ( bounds.height - startIcon.getBounds().height >> 1 ) );
			
			// A disabled item keeps whatever tile index was last set.
			if ( enabled )
				startIcon.setIndex( focused ? 1 : 0 );
			startIcon.update();
			
			// When the text and the icon together run past the width, the text rect is cut so it
			// ends where the icon begins. The superclass then clips the text at that point.
			if ( bounds.x + font.stringWidth( title ) + startIcon.getBounds().width > bounds.width )
				textRect.set(
						bounds.x,
						bounds.y,
						startIcon.getBounds().x - bounds.x,
						bounds.height );
		}
		
		if ( endIcon != null )
		{
			// Both branches place the end icon 3 pixels after the text's full width, measured from
			// textRect.x, and centre it vertically.
			if ( startIcon != null )
			{
				endIcon.setPosition( textRect.x + font.stringWidth( title ) + 3,
						bounds.y + ( bounds.height - endIcon.getBounds().height >> 1 ) );

				endIcon.update();
			}
			else
			{
				endIcon.setPosition( textRect.x + font.stringWidth( title ) + 3,
						bounds.y + ( bounds.height - endIcon.getBounds().height >> 1 ) );
				
				endIcon.update();
			}
		}
	}
	
	public final void paint( Graphics g )
	{
		if ( focusFrame != null && enabled && focused )
			focusFrame.paint( g );
		
		super.paint( g );
		
		if ( startIcon != null )
		{
			// The tile index is set again at paint time, so a focus change made after update shows
			// at once.
			if ( enabled )
				startIcon.setIndex( focused ? 1 : 0 );
			
			startIcon.paint( g );
		}
		
		if ( endIcon != null )
			endIcon.paint( g );
	}
}
