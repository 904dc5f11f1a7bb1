/*
 * Builds a disabled spacer with no text. setSize and onLayerChanged pin its height to the value
 * given at construction while following the offered width.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class SizedLabel extends ImageTextItem
{
	public static final int halfFontHeight = Font.getDefaultFont().getHeight() >> 1;
	
	private int fixedHeight;
	
	public SizedLabel( int height )
	{
		super( null );
		
		deselect( false );
		
		setEnabled( false );
		
		setLayer( 2 );
		
		fixedHeight = height;
		
		// Runs again now that fixedHeight is set, because the superclass constructor ran this
		// override while fixedHeight was still 0.
		onLayerChanged();
	}
	
	public final boolean setSize( int width, int height )
	{
		final boolean updated = super.setSize( width, fixedHeight );
		
		if ( updated )
			onLayerChanged();
		
		return updated;
	}
	
	public final void onLayerChanged()
	{
		bounds.height = fixedHeight;
		
		savedBounds.height = fixedHeight;
		savedBounds.width = bounds.width;
		
		contentBounds.height = fixedHeight;
		contentBounds.width = bounds.width;
	}
}
