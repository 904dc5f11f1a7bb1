/*
 * Lays out up to three parts in one or two rows: an image (a single image, an animation or a focus
 * pair), a one-line label that scrolls sideways when too wide, and optional ScreenBase content
 * beside or below the label. Setters call onLayerChanged, which recomputes savedBounds and
 * contentBounds as preferred sizes. update then picks full or compact rectangles by layer and
 * places them inside bounds using the layoutFlags bits, and paint draws them. hitTest moves the
 * item from layer 0 to compact layer 1 by rescaling images.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTextItem extends Widget
{
	/**
	 * Half the baseline of the small proportional font. The constructor uses it as the default
	 * padding.
	 */
	public static final int halfBaseline = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ).getBaselinePosition() >> 1;
	/**
	 * Baseline of the small proportional font plus 6, the same vertical allowance getTextRect adds
	 * to fontBaseline.
	 */
	public static final int paddedBaseline = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ).getBaselinePosition() + 6;
	
	public boolean enabled = true;
	
	/**
	 * foreColor draws the text while the item is enabled and focused. backColor draws the text in
	 * every other state; it is never used as a fill.
	 */
	protected int foreColor;
	protected int backColor;
	
	protected boolean selected;
	
	private ScreenBase content;
	
	protected Font font;
	
	/**
	 * Reused on each paint to save and then restore the caller's clip.
	 */
	private Rect clipRect = new Rect();
	
	protected Rect imageRect = new Rect();
	protected Rect textRect = new Rect();
	private Rect subItemRect = new Rect();
	
	/**
	 * Bits: 1 vertical centre, 2 horizontal centre, 4 left, 8 right, 16 top, 32 bottom, 64
	 * underline. The default 5 means vertical centre plus left.
	 */
	protected int layoutFlags = 5;
	
	private String text;
	/**
	 * The y passed to drawString with anchor 0. update derives it from textRect and fontBaseline.
	 */
	private int textBaseY;
	private int fontBaseline;
	/**
	 * How many pixels the label is wider than textRect. It is the range the marquee scrolls over.
	 */
	private int overflowWidth;
	/**
	 * scrollPending makes the label scroll even without focus. scrollOffset is the current pixel
	 * shift, and scrollTick counts pause frames at either end.
	 */
	private boolean scrollPending;
	private int scrollOffset;
	private int scrollTick;
	
	private int padding;
	private int extraHeight;
	
	/**
	 * Counts the parts present (image, text, content). onLayerChanged uses it to choose between
	 * single-part and multi-part sizing.
	 */
	private int itemCount;
	
	private Widget background;
	
	/**
	 * With multiFrame the images act as a state pair chosen by focus. Otherwise all frameCount
	 * images cycle, one per paint.
	 */
	private boolean multiFrame;
	private int stateIndex;
	private int frameIndex;
	private int frameCount;
	
	private String[] imagePaths;
	private Image[] images;
	
	/**
	 * When true, the content sits on its own row under the image and text instead of after them on
	 * the same row.
	 */
	private boolean reversed;
	
	/**
	 * One static HighlightFrame is shared by every item as the default focus background. That is
	 * why paint repositions it each time.
	 */
	private static Widget highlightFrame = new HighlightFrame();
	
	public static final Widget outlineFrame = new OutlineFrame();
	
	// state flags
	protected boolean focused;
	
	/**
	 * When true, keys and pointer events go to the content. ViewSwitcher sets it once rows are
	 * added.
	 */
	protected boolean subItemActive;
	
	public ImageTextItem( String text )
	{
		this( null, text, null, null );
	}
	
	public ImageTextItem( String imagePath, String text )
	{
		this( imagePath, text, null, null );
	}
	
	public final boolean getSelected()
	{
		return selected;
	}
	
	/**
	 * The argument is ignored; the call only clears selected.
	 */
	public final void deselect( boolean b )
	{
		selected = false;
	}
	
	public final void setEnabled( boolean isEnabled )
	{
		enabled = isEnabled;
	}
	
	public final boolean getEnabled()
	{
		return enabled;
	}
	
	/**
	 * The argument is ignored. Nothing in this class clears scrollPending, so an overflowing label
	 * keeps scrolling after this call.
	 */
	public final void requestScroll( boolean b )
	{
		scrollPending = true;
	}
	
	public final void setPadding( int pad )
	{
		padding = pad;
		
		onLayerChanged();
	}
	
	public final void setExtraHeight( int extra )
	{
		extraHeight = extra;
		
		onLayerChanged();
	}
	
	public final String getText()
	{
		return text == null ? "" : text;
	}
	
	public final ScreenBase getContent()
	{
		return content;
	}
	
	/**
	 * Loads every path at once through ImageLoader. A null array clears the images and sets
	 * frameCount to 0.
	 */
	public final void setImages( String[] paths, boolean bMultiFrame )
	{
		multiFrame = bMultiFrame;
		imagePaths = paths;
		
		if ( paths != null )
		{
			frameCount = paths.length;
			images = new Image[ paths.length ];
			
			for ( int i = paths.length - 1; i >= 0; --i )
				images[ i ] = ImageLoader.load( paths[ i ] );
		}
		
		else
		{
			images = null;
			frameCount = 0;
		}
		
		onLayerChanged();
	}
	
	public final void setImagePair( String path, String path2 )
	{
		// Sets multiFrame to true: index 0 is shown when unfocused or disabled, and index 1 when
		// enabled and focused.
		setImages( new String[] { path, path2 }, true );
	}
	
	public final void setText( String str )
	{
		text = str;
		
		onLayerChanged();
	}
	
	public final void setContent( ScreenBase c, boolean rev )
	{
		content = c;
		reversed = rev;
		
		onLayerChanged();
	}
	
	public final void setBackground( Widget bg )
	{
		background = bg;
	}
	
	public void setColors( int fore, int back )
	{
		foreColor = fore;
		backColor = back;
	}
	
	public void setFocused( boolean hasFocus )
	{
		focused = hasFocus;
	}
	
	public final boolean getFocused()
	{
		return focused;
	}
	
	/**
	 * Rejects left and right (bits 4 and 8) together. Other combinations, such as top with bottom,
	 * are accepted and resolved by the bit order in update.
	 */
	public final void setLayoutFlags( int flags )
	{
		if ( ( flags & 0x0c ) == 12 )
			// left and right alignment cannot be combined
			throw new IllegalArgumentException();
		
		layoutFlags = flags;
	}
	
	public final int getLayoutFlags()
	{
		return layoutFlags;
	}
	
	public void update()
	{
		boolean bImages = images != null;
		boolean bText = text != null && text.length() > 0;
		boolean bContent = content != null;
		
		// Layer 0 uses the natural image size and the full text width. Layer 1 uses the scaled
		// image and the compact two-character text width. Layer 2 keeps the current rects and only
		// refreshes subItemRect from the content.
		switch ( layer )
		{
			case 0:
				imageRect = getFirstImageRect();
				textRect = getTextRect();
				break;
			
			case 1:
				imageRect = getImageRect();
				textRect = getSmallTextRect();
				break;
			
			case 2:
				subItemRect = bContent ? content.getBounds() : subItemRect;
				break;
		}
		
		// compute one-line text size
		if ( bText )
		{
			int lineWidth = font.stringWidth( text );
			// The text gets what remains after the image, any content on the same row, and padding
			// at both ends, capped at its natural width. Example: bounds 200, padding 5, image 32
			// and no content give 200 - 37 - 10 = 153.
			textRect.width = bounds.width - ( bImages ? imageRect.width + padding : 0 ) - ( bContent && ( reversed == false ) ? subItemRect.width + padding : 0 ) - ( padding << 1 );
			textRect.width = textRect.width > lineWidth ? lineWidth : textRect.width;
			// Example: a label 180 wide in a 153 rect gives overflowWidth 27 for the marquee.
			overflowWidth = lineWidth > textRect.width ? lineWidth - textRect.width : 0;
		}
		else
			textRect.width = 0;
		
		if ( bContent )
		{
			// The content fills the row after the image, or the whole row when reversed, but never
			// drops below its saved width. Its height is the larger of the saved and current
			// heights.
			Rect targetBounds = content.getSavedBounds();

			Rect currentBounds = content.getBounds();

			int max = bounds.width - ( padding << 1 );
			int contentWidth = reversed ? max : max - ( bImages ? imageRect.width + padding : 0 );
			
			subItemRect.width = targetBounds.width > contentWidth ? targetBounds.width : contentWidth;
			subItemRect.height = targetBounds.height > currentBounds.height ? targetBounds.height : currentBounds.height;
		}
		
		// Tests the seven flag bits from bit 0 upward. When two bits set the same coordinate the
		// later one wins, so 16 (top) overrides 1 (vertical centre) for y.
		for ( int i = 0; i < 7; ++i )
		{
			switch ( layoutFlags & 1 << i )
			{
				case 1: // vertical center
				{
					// set y positions
					if ( reversed )
					{
						// label on top
						int rowHeight = imageRect.height > textRect.height ? imageRect.height : textRect.height;
						
						// The image and text are centred as one block together with the content's
						// height. The content then centres in the space under the row.
						imageRect.y = bounds.y + ( bounds.height - ( rowHeight > imageRect.height ? imageRect.height : rowHeight ) - subItemRect.height >> 1 );
						textRect.y = bounds.y + ( bounds.height - ( rowHeight > textRect.height ? textRect.height : rowHeight ) - subItemRect.height >> 1 );
						subItemRect.y = bounds.y + rowHeight + ( bounds.height - rowHeight - subItemRect.height >> 1 );
					}
					else
					{
						// center along Y line
						imageRect.y = bounds.y + ( bounds.height - imageRect.height >> 1 );
						textRect.y = bounds.y + ( bounds.height - textRect.height >> 1 );
						subItemRect.y = bounds.y + ( bounds.height - subItemRect.height >> 1 );
					}
					break;
				}
				
				case 2: // horizontal center
					// set x positions
					if ( reversed )
					{
						// label on top
						imageRect.x = bounds.x + ( bounds.width - ( bImages ? padding + imageRect.width : 0 ) - ( bText ? padding + textRect.width : 0 ) - ( bImages && bText ? padding : 0 ) >> 1 );
						textRect.x = imageRect.x + ( bImages ? padding + imageRect.width : 0 );
						subItemRect.x = bounds.x + ( bounds.width - ( bContent ? ( padding << 1 ) : 0 ) >> 1 );
					}
					else
					{
						// Centres the image, text and content run as one block. The last term adds
						// back one padding when at most one part is present. Example: only a
						// 32-pixel image, padding 5, width 100 give (100 - 37 + 5) >> 1 = 34,
						// leaving 34 pixels on each side.
						imageRect.x = bounds.x + ( bounds.width - ( bImages ? padding + imageRect.width : 0 ) - ( bText ? padding + textRect.width : 0 ) - ( bContent ? padding + subItemRect.width : 0 ) + ( ( bImages && bText ) || ( bImages && bContent ) || ( bText && bContent ) ? 0 : padding ) >> 1 );
						textRect.x = imageRect.x + ( bImages ? padding + imageRect.width : 0 );
						subItemRect.x = textRect.x + ( bText ? padding : 0 );
					}
					break;
				
				// When reversed, the content starts just under the taller of the text and the
				// image.
				case 16: // top
					textRect.y = bounds.y;
					imageRect.y = bounds.y;
					subItemRect.y = reversed ? bounds.y + ( textRect.height > imageRect.height ? textRect.height : imageRect.height ) : bounds.y;
					break;
				
				case 32: // bottom
				{
					int rowHeight = imageRect.height > textRect.height ? imageRect.height : textRect.height;
					
					// When reversed, bottom alignment uses the same placement as vertical centre.
					if ( reversed )
					{
						imageRect.y = bounds.y + ( bounds.height - ( rowHeight > imageRect.height ? imageRect.height : rowHeight ) - subItemRect.height >> 1 );
						textRect.y = bounds.y + ( bounds.height - ( rowHeight > textRect.height ? textRect.height : rowHeight ) - subItemRect.height >> 1 );
						subItemRect.y = bounds.y + rowHeight + ( bounds.height - rowHeight - subItemRect.height >> 1 );
					}
					else
					{
						rowHeight = rowHeight > subItemRect.height ? rowHeight : subItemRect.height;
						
						// A row rowHeight tall sits at the bottom of bounds and each part
						// centers within it. Example: y 0, height 40, rowHeight 20, image 16 gives
						// image y 22.
						imageRect.y = bounds.y + ( bounds.height - rowHeight ) + ( bounds.height - ( bounds.height - rowHeight ) - imageRect.height >> 1 );
						textRect.y = bounds.y + ( bounds.height - rowHeight ) + ( bounds.height - ( bounds.height - rowHeight ) - textRect.height >> 1 );
						subItemRect.y = bounds.y + ( bounds.height - rowHeight ) + ( bounds.height - ( bounds.height - rowHeight ) - subItemRect.height >> 1 );
					}
					break;
				}
				
				case 8: // right
					// set x positions
					if ( reversed )
					{
						// label on top
						subItemRect.x = bounds.x + bounds.width - ( bContent ? padding + subItemRect.width : 0 );
						textRect.x = bounds.x + bounds.width - ( bText ? padding + textRect.width : 0 );
						imageRect.x = textRect.x - ( bImages ? padding + imageRect.width : 0 );
					}
					else
					{
						subItemRect.x = bounds.x + bounds.width - ( bContent ? padding + subItemRect.width : 0 );
						textRect.x = subItemRect.x - ( bText ? padding + textRect.width : 0 );
						imageRect.x = textRect.x - ( bImages ? padding + imageRect.width : 0 );
					}
					break;
				
				case 4: // left
					// The image starts one padding in, and the text follows the image plus one
					// padding. The content follows the text unless reversed, in which case it
					// starts at the left of its own row.
					imageRect.x = bounds.x + ( bImages ? padding : 0 );
					textRect.x = imageRect.x + ( bImages ? imageRect.width : 0 ) + ( bText ? padding : 0 );
					
					if ( reversed )
						subItemRect.x = bounds.x + ( bContent ? padding : 0 );
					else
						subItemRect.x = textRect.x + ( bText ? textRect.width : 0 ) + ( bContent ? padding : 0 );
					break;
			}
		}
		
		// With the bottom flag the text top sits fontBaseline above the rect's bottom. Otherwise
		// the text centres: y 10, height 20 and fontBaseline 12 give 10 + 4 - 1 = 13.
		if ( ( layoutFlags & 0x20 ) == 32 )
			textBaseY = textRect.y + ( textRect.height - fontBaseline ) - 1;
		else
			// vertical centering: (textRect.height - fontBaseline) / 2
			textBaseY = textRect.y + ( textRect.height - fontBaseline >> 1 ) - 1;
		
		if ( bContent )
		{
			// The content gets its final bounds only here, so after any size change update must
			// run before the content is painted.
			content.setPosition( subItemRect.x, subItemRect.y );
			content.setSize( subItemRect.width, subItemRect.height );

			content.update();
		}
	}
	
	public void paint( Graphics g )
	{
		super.paint( g );
		
		if ( enabled && focused && background != null )
		{
			// paint background
			background.setPosition( bounds.x, bounds.y );
			background.setSize( bounds.width, bounds.height );
			background.paint( g );
		}
		
		// paint image
		if ( multiFrame )
		{
			// enabled and focused -> 1, 0 otherwise
			stateIndex = enabled && focused ? 1 : 0;
			
			// Indexing by focus state needs at least two images, which setImagePair provides.
			if ( images[ stateIndex ] != null )
				g.drawImage( images[ stateIndex ], imageRect.x, imageRect.y, 0 );
		}
		
		else if ( frameCount > 0 )
		{
			// Advances one frame per paint, so animation speed follows the repaint rate. With one
			// image the index stays at 0.
			frameIndex = ++frameIndex % frameCount;
			
			if ( images[ frameIndex ] != null )
				g.drawImage( images[ frameIndex ], imageRect.x, imageRect.y, 0 );
		}
		
		// paint text
		if ( text != null )
		{
			g.setFont( font );
			g.setColor( enabled && focused ? foreColor : backColor );
			
			// store current clipping area
			clipRect.set( g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() );
			
			// Narrows the clip to the text only when the text rect fits within the current clip.
			// The extra 3 pixels of height keep the underline, drawn at the rect's bottom, inside
			// the clip.
			if ( textRect.x >= clipRect.x && textRect.y >= clipRect.y && textRect.width <= clipRect.width && textRect.height <= clipRect.height )
				// clips text area
				g.setClip( textRect.x, textRect.y, textRect.width, textRect.height + 3 );
			
			// scrollTick advances only while scrollOffset is at 0 or at overflowWidth - 1.
			// scrollOffset moves one pixel on each paint where the tick is 0, which gives a
			// 15-frame pause at each end. Without focus or scrollPending the offset resets to 0.
			if ( ( scrollPending || focused ) && overflowWidth > 0 )
			{
				if ( scrollOffset == 0 || scrollOffset == overflowWidth - 1 ) 
					scrollTick = ++scrollTick % 15;
				
				if ( scrollTick == 0 )
					scrollOffset = ++scrollOffset % overflowWidth;
			}
			
			else
				scrollOffset = 0;
			
			// draw text
			g.drawString( text, textRect.x - scrollOffset, textBaseY, 0 );
			
			if ( ( layoutFlags & 0x40 ) == 64 )
				g.drawLine( textRect.x, textRect.y + textRect.height, textRect.x + textRect.width, textRect.y + textRect.height );
			
			// restore clipping area
			g.setClip( clipRect.x, clipRect.y, clipRect.width, clipRect.height );
		}
		
		if ( content != null )
			content.paint( g );
	}
	
	/**
	 * Returns 0 when disabled or when no content is active; otherwise returns the content's onKey
	 * result.
	 */
	public int dispatchKey( int key, int repeats )
	{
		if ( !enabled )
			return 0;
		
		if ( content != null && subItemActive )
			return content.onKey( key, repeats );
		
		return 0;
	}
	
	public final int dispatchPointer( int x, int y, int type )
	{
		if ( !enabled )
			return 0;
		
		// A disabled item returns 0. An enabled item without active content returns 2.
		return content != null && subItemActive ? content.onPointer( x, y, type ) : 2;
	}
	
	/**
	 * Layer 1 returns 1 without touching the layer. Layer 0 scales the images down to the compact
	 * size (or passes the test to a layer-0 content) and returns 0 while it did so, else 1; the
	 * result becomes the new layer. Any other layer is set to 1 and returns 1.
	 */
	public final int hitTest( int backLayer, int topLayer )
	{
		int result = 1;
		
		if ( layer == 1 )
			return 1;
		switch ( layer )
		{
			case 0:
			{
				Rect scaledRect = getImageRect();
				
				// If images not sized, resize them
				if ( images != null && images[ 0 ].getHeight() != scaledRect.height )
				{
					int width = scaledRect.width;
					int height = scaledRect.height;
					
					for ( int i = images.length - 1; i >= 0; --i )
					{
						if ( images[ i ].getWidth() != width || images[ i ].getHeight() != height )
						{
							images[ i ] = ImageScaler.scale( images[ i ], width, height );
							
							ImageLoader.store( imagePaths[ i ], images[ i ] );
						}
					}
					
					setLayer( 0 );
					
					result = 0;
				}
				
				// The content gets the test only when no image was rescaled in this call. topLayer
				// is reduced by the taller of the image and the text unless reversed.
				if ( content != null && content.getLayer() == 0 && result == 1 )
				{
					content.hitTest( backLayer, reversed ? topLayer : topLayer - ( imageRect.height > textRect.height ? imageRect.height : textRect.height ) );
					
					result = 0;
				}
				
				break;
			}
			
			default:
				break;
		}
		
		setLayer( result );
		
		return result;
	}
	
	/**
	 * The font falls back to getFont's small proportional font, padding defaults to halfBaseline,
	 * and the shared highlightFrame becomes the background. fontBaseline must be set before
	 * setImages and setText, because both call onLayerChanged, which measures with it.
	 */
	public ImageTextItem( String imgPath, String txt, Font fnt, ScreenBase contentScreen )
	{
		// try to use set font
		fnt = fnt == null ? getFont() : fnt;
		font = fnt;
		
		setPadding( halfBaseline );
		
		background = highlightFrame;
		
		fontBaseline = fnt.getBaselinePosition();
		
		// loads image
		if ( imgPath != null && imgPath.length() > 0 )
			setImages( imgPath == null || imgPath.length() == 0 ? null : new String[] { imgPath }, false );
		
		if ( txt != null )
			setText( txt );
		
		if ( contentScreen != null )
			setContent( contentScreen, reversed );
	}
	
	public final Font getFont()
	{
		return font != null ? font : Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	}
	
	/**
	 * Computes two sizes. savedBounds uses the compact image and the two-character text;
	 * contentBounds uses the natural image and full text. Both are combined with the content's own
	 * bounds. Multi-part heights take the tallest of the image plus two paddings, the text and the
	 * content, and reversed adds the content height beneath.
	 */
	protected void onLayerChanged()
	{
		Rect imgRect = getImageRect();
		Rect naturalImageRect = getFirstImageRect();
		Rect smallTextRect = getSmallTextRect();
		Rect txtRect = getTextRect();
		Rect sizeRect = content != null ? content.getSavedBounds() : subItemRect;
		Rect contentRect = content != null ? content.getContentBounds() : subItemRect;
		
		int imageSize = imgRect.height > smallTextRect.height ? imgRect.height : smallTextRect.height;
		
		// first approximation for widget's size
		savedBounds.height = reversed ? imageSize + sizeRect.height : imageSize > sizeRect.height ? imageSize : sizeRect.height;
		
		itemCount = 0;
		
		if ( images != null )
			++itemCount;
		
		if ( text != null )
			++itemCount;
		
		if ( content != null )
			++itemCount;
		
		if ( itemCount > 1 )
		{
			int extra = naturalImageRect.height + ( padding << 1 );
			
			contentBounds.height = extra > txtRect.height ? extra : txtRect.height;
			
			if ( reversed )
				contentBounds.height += contentRect.height;
			else
			{
				int imageOrContentHeight = extra > contentRect.height ? extra : contentRect.height;
				
				contentBounds.height = contentBounds.height > imageOrContentHeight ? contentBounds.height : imageOrContentHeight;
				
				extra = txtRect.height > contentRect.height ? txtRect.height : contentRect.height;
				contentBounds.height = contentBounds.height > extra ? contentBounds.height : extra;
			}
		}
		
		else
			if ( images != null )
				contentBounds.height = naturalImageRect.height;
			else if ( text != null )
				contentBounds.height = txtRect.height;
			else if ( content != null )
				contentBounds.height = contentRect.height;
			else
				contentBounds.height = savedBounds.height;
		
		if ( reversed )
		{
			savedBounds.width = imgRect.width + smallTextRect.width;
			savedBounds.width = savedBounds.width > sizeRect.width ? savedBounds.width : sizeRect.width;
			
			int adjustedWidth = content == null ? 0 : contentRect.width + ( padding << 1 );
			// Reversed width is the wider of the image-and-text row (with end paddings and a gap
			// when both exist) and the content plus two paddings.
			contentBounds.width = ( images == null && text == null ) ? 0 : naturalImageRect.width + txtRect.width + ( padding << 1 ) + ( images != null && text != null ? padding : 0 );
			
			contentBounds.width = contentBounds.width > adjustedWidth ? contentBounds.width : adjustedWidth;
		}
		
		else
		{
			savedBounds.width = imgRect.width + smallTextRect.width + sizeRect.width;
			contentBounds.width = naturalImageRect.width + txtRect.width + sizeRect.width;
			
			// Adds one padding per gap and end. Example: image 32, text 60, a zero-width
			// subItemRect and padding 5 give 92 + 5 * 3 = 107.
			contentBounds.width = contentBounds.width <= 0 ? 0 : contentBounds.width + ( padding * ( itemCount + 1 ) );
		}
	}
	
	private Rect getSmallTextRect()
	{
		if ( text == null )
			return textRect;
		
		// width of the first two characters only
		int adjTxtWidth = text.length() > 2 ? font.stringWidth( text.substring( 0, 2 ) ) : font.stringWidth( text );
		
		// The height matches getTextRect, so the two layers differ only in text width.
		final int adjTxtHeight = fontBaseline + 6 + extraHeight;
		
		return new Rect( textRect.x, textRect.y, adjTxtWidth, adjTxtHeight );
	}
	
	private Rect getTextRect()
	{
		final int adjTxtWidth;
		final int adjTxtHeight;
		
		// With no text the item's own textRect is returned, not a copy, so callers then hold the
		// same object.
		if ( text == null )
			return textRect;
		
		adjTxtWidth = font.stringWidth( text );
		adjTxtHeight = fontBaseline + extraHeight + 6;
		
		return new Rect( textRect.x, textRect.y, adjTxtWidth, adjTxtHeight );
	}
	
	private Rect getImageRect()
	{
		if ( images == null || images.length == 0 )
			// image null, return preset
			return imageRect;
		
		int baseHeight = fontBaseline + 6 + extraHeight;
		int neutralHeight = baseHeight + fontBaseline;
		
		int contentHeight = content == null ? 0 : content.getSavedBounds().height;
		final int contentMinHeight = content == null ? 0 : content.getContentBounds().height;
		
		final int minHeight = contentHeight > baseHeight ? contentHeight : baseHeight;
		final int minHeightMin = contentHeight > baseHeight ? contentMinHeight : neutralHeight;
		
		int imgHeight = images[ 0 ].getHeight();
		
		// absolute percentage
		int adjImgHeight = minHeight * imgHeight / minHeightMin;
		
		if ( imgHeight > minHeight )
			// keep aspect ratio
			return new Rect( imageRect.x, imageRect.y, adjImgHeight * images[ 0 ].getWidth() / imgHeight, adjImgHeight );
		
		// An image no taller than minHeight keeps its natural size.
		return getFirstImageRect();
	}
	
	private Rect getFirstImageRect()
	{
		return images == null || images.length == 0 ? imageRect : new Rect( imageRect.x, imageRect.y, images[ 0 ].getWidth(), images[ 0 ].getHeight() );
	}
}
