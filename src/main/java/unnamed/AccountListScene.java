/*
 * Builds a read-only list of account details from the AccountRecord cached in TipConfig slot 7,
 * which AccountScene writes after a successful balance request. The tag and code become disabled
 * header rows, and the note entries are parsed and shown only when the code row exists. Nothing is
 * fetched here, so the screen shows whatever was last saved. The list uses this scene as its
 * listener and is shown as the scene's single screen with a back command.
 */
package unnamed;

public final class AccountListScene extends BaseContainer
{

  	private PagedItemList menu = null;
	private DecoratedItem titleItem = null;
	private DecoratedItem subtitleItem = null;
	private TipConfig recordStore = null;

  	public AccountListScene(ScreenManager screenManager)
    {
      	super(screenManager);

      	menu = new PagedItemList(-1);
      	recordStore = TipConfig.getInstance();
      	byte[] raw = recordStore.getOrLoad(7);

      	String title = null;
      	String subtitle = null;

      	AccountRecord record = new AccountRecord();
      	// An absent or empty slot skips deserialization entirely, so the list is shown with no
      	// rows.
      	if ((raw != null) && (raw.length > 0))
      	{
        	record.deserialize(raw);
        
        	if (((title = record.getTag()) != null) && (title.length() > 0))
        	{
          		titleItem = new DecoratedItem(title);
          		titleItem.setEnabled(false);
          		titleItem.setExtraHeight(titleItem.getFont().getHeight());
          		titleItem.setEndIcon(AccountScene.separatorItem);
          		titleItem.setColors(0, 0xFFFFFF);
          		titleItem.setLayoutFlags(3);

          		menu.addItem(titleItem);
        	}
        
        	if (((subtitle = record.getCode()) != null) && (subtitle.length() > 0))
        	{
          		subtitleItem = new DecoratedItem(subtitle);
          		subtitleItem.setEnabled(false);
          		subtitleItem.setExtraHeight(subtitleItem.getFont().getHeight());
          		subtitleItem.setEndIcon(AccountScene.separatorItem);
          		subtitleItem.setColors(0, 0xFFFFFF);
          		subtitleItem.setLayoutFlags(3);

          		menu.addItem(subtitleItem);

          		String notes[] = null;
          		// The note string is split into JSON entries, and each entry whose "v" field reads
          		// "false" becomes a disabled row labelled s followed by e in parentheses; for
          		// example, s "X" and e "Y" give "X(Y)". Entries with any other v are skipped.
          		if (((notes = ResponseProtocol.parseArray(record.getNote())) != null) && (notes.length > 0))
          		{
            		String value = null;
            		DecoratedItem item = null;

            		for (int i = 0; i < notes.length; ++i)
            		{
              			value = ResponseProtocol.getJsonString(notes[i], "v");
              			if (value.equals("false"))
              			{
                			item = new DecoratedItem(ResponseProtocol.getJsonString(notes[i], "s") + "(" + ResponseProtocol.getJsonString(notes[i], "e") + ")");
                			item.setExtraHeight(item.getFont().getHeight());
                			item.setEndIcon(AccountScene.separatorItem);
                			item.setColors(8158843, 8158843);
                			item.setLayoutFlags(3);
                			item.setBackground(null);
                			item.setEnabled(false);
                			item.setFocusFrame(new FrameBox("/button.png"));

	                		menu.addItem(item);
	              		}
	            	}
	        	}
      		}
      	}

      	menu.setListener(this);
      	menu.setParent(HomeScene.activeWidget);

      	CaptionedItem tabbar = new CaptionedItem("/tabbar.png", "基础账户");
      	menu.setMenu(tabbar);
      	tabbar.setLayoutFlags(3);

      	tabbar.setColors(0xFFFFFF, 0xFFFFFF);
      	attachTo(menu, "返回");
      	setSingleItem(menu, "account");
    }
}
