/*
 * Extends ImageTextItem with three extras: a FrameBox backdrop stretched over the item's bounds, a
 * TiledImage icon centred in place of an empty label, and an overlay widget centred horizontally
 * at a fixed offset below the top. update places these pieces after the superclass has laid out
 * the label. paint draws them back to front, so update must run first for the positions to be
 * current.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CaptionedItem extends ImageTextItem
{
	private FrameBox backdropImage = null;
	private Widget overlay = null;
	private int overlayOffset = 0;
	private FrameBox unusedImage = null;
	
	/**
	 * Drawn only while the label is empty. Its tile comes from focusedIndex or normalIndex.
	 */
	private TiledImage emptyIcon = null;
	
	/**
	 * Both tile indices default to 0 until setIconIndices is called.
	 */
	private int focusedIndex;
	private int normalIndex;
	
	public CaptionedItem( String imgPath, String text )
	{
		super( text );
		
		backdropImage = new FrameBox( imgPath );
		
		// Removes the inherited highlight frame, so super.paint draws no focus border over the
		// backdrop.
		setBackground( null );
	}
	
	public final void setOverlayOffset( int offset )
	{
		overlayOffset = offset;
	}
	
	public final void setEmptyIcon( TiledImage icon )
	{
		emptyIcon = icon;
	}
	
	public final void setOverlay( Widget widget )
	{
		overlay = widget;
	}
	
	public final void setIconIndices( int normIndex, int focIndex )
	{
		normalIndex = normIndex;
		focusedIndex = focIndex;
	}
	
	public final void update()
	{
		super.update();
		
		if ( backdropImage != null )
		{
			backdropImage.setSize( bounds.width, bounds.height );
			
			backdropImage.setPosition( bounds.x, bounds.y );
			
			backdropImage.update();
		}
		
		// getText maps null to "", so checking for null here never changes the outcome. Only an
		// empty label shows the icon.
		if ( ( getText() == null || getText().length() == 0 ) && emptyIcon != null )
		{
			emptyIcon.setIndex( focused ? focusedIndex : normalIndex );
			
			// The shift binds more loosely than the subtraction. Example: width 60 and icon width
			// 20 give bounds.x + (40 >> 1) = bounds.x + 20.
			emptyIcon.setPosition(
					bounds.x + ( bounds.width - emptyIcon.getBounds().width >> 1 ),
					bounds.y + ( bounds.height - emptyIcon.getBounds().height >> 1 ) );
			
			emptyIcon.update();
		}
		
		if ( overlay != null )
		{
			// The overlay is laid out on every update, but paint draws it only while the item is
			// focused.
			overlay.setPosition(
					getBounds().x + ( getBounds().width - overlay.getBounds().width >> 1 ),
					getBounds().y + overlayOffset );
			
			overlay.update();
		}
	}
	
	/**
	 * Order: backdrop, overlay only when focused, label, then icon. The icon paints only while the
	 * text is empty.
	 */
	public final void paint( Graphics g )
	{
		if ( backdropImage != null )
			backdropImage.paint( g );
		
		if ( focused && overlay != null )
			overlay.paint( g );
		
		super.paint( g );
		
		// getText never returns null, so calling length() directly matches the test in update.
		if ( getText().length() == 0 && emptyIcon != null )
			emptyIcon.paint( g );
	}
}
