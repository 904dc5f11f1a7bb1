/*
 * Builds an item whose content is a PagedItemList of rows, placed below the title by default.
 * Adding a title or widget turns on subItemActive so inherited dispatch passes input to the list,
 * and resetItems turns it off. setSize gives the list the height left after the taller of the text
 * and the image.
 */
package unnamed;

public final class ViewSwitcher extends ImageTextItem
{
	private PagedItemList itemList;
	
	public ViewSwitcher( String title, int rows )
	{
		this( null, title, rows, true );
	}
	
	public ViewSwitcher( String imagePath, String title, int rows, boolean above )
	{
		super( imagePath, title );
		
		// 20 is left (4) plus top (16).
		layoutFlags = 20;
		selected = true;
		
		itemList = new PagedItemList( rows );
		itemList.setParent( null );
		itemList.setStopAtEnds( true, false );
		
		setContent( itemList, above );
		
		setBackground( null );
	}
	
	public final boolean setSize( int width, int height )
	{
		// The non-short-circuit | applies both sizes every time and returns true if either
		// changed.
		return itemList.setSize( width, height - ( textRect.height > imageRect.height ? textRect.height : imageRect.height ) ) | super.setSize( width, height );
	}
	
	public final void setItemBackground( Widget bg )
	{
		if ( itemList != null )
			itemList.setParent( bg );
	}
	
	/**
	 * Any focus change moves the selection back to the first row and passes the focus state to
	 * that row.
	 */
	public final void setFocused( boolean focused )
	{
		super.setFocused( focused );
		
		if ( itemList.getItemCount() > 0 )
		{
			itemList.selectItem( 0 );
			itemList.update();
			itemList.getSelected().setFocused( focused );
		}
	}
	
	public final void addItem( String title, int padding )
	{
		subItemActive = true;
		itemList.addTitle( title, padding, false, false );
	}
	
	public final void addWidget( ImageTextItem item )
	{
		if ( item == null || itemList == null )
			return;
		
		subItemActive = true;
		// Widgets join the list in compact layer 1 with padding 3.
		item.setLayer( 1 );
		item.setPadding( 3 );
		itemList.addItem( item );
	}
	
	public final void setListener( SelectListener listener )
	{
		if ( itemList != null )
			itemList.setListener( listener );
	}
	
	public final int getSelectedIndex()
	{
		return itemList.validateFocus();
	}
	
	public final ImageTextItem getSelectedItem()
	{
		if ( itemList.getItemCount() > 0 )
			return itemList.getItem( itemList.validateFocus() );
		
		// With no rows, returns a fresh empty item rather than null.
		return new ImageTextItem( "" );
	}
	
	public final int getItemCount()
	{
		return itemList.getItemCount();
	}
	
	public final void resetItems()
	{
		if ( itemList != null )
		{
			subItemActive = false;
			itemList.reset();
		}
	}
}
