package unnamed;

/**
 * Shows record 7 as stored by AccountScene after a successful balance reply.
 */
public final class AccountListScene extends BaseContainer
{

  	private MenuScreen menu = null;
	private ButtonItem titleItem = null;
	private ButtonItem subtitleItem = null;
	private TipConfig recordStore = null;

  	public AccountListScene(ScreenManager screenManager)
    {
      	super(screenManager);

      	menu = new MenuScreen(-1);
      	recordStore = TipConfig.getInstance();
      	// A missing or empty record leaves only the tab bar and the back command.
      	byte[] raw = recordStore.getOrLoad(7);

      	String title = null;
      	String subtitle = null;

      	AccountRecord av = new AccountRecord();
      	if ((raw != null) && (raw.length > 0))
      	{
        	av.deserialize(raw);
        
        	if (((title = av.getTag()) != null) && (title.length() > 0))
        	{
          		titleItem = new ButtonItem(title);
          		titleItem.setEnabled(false);
          		titleItem.setHeight(titleItem.getFont().getHeight());
          		titleItem.setSeparator(AccountScene.separatorItem);
          		titleItem.setColors(0, 0xFFFFFF);
          		titleItem.setAlignment(3);
        	}
        
        	if (((subtitle = av.getCode()) != null) && (subtitle.length() > 0))
        	{
          		subtitleItem = new ButtonItem(subtitle);
          		subtitleItem.setEnabled(false);
          		subtitleItem.setHeight(subtitleItem.getFont().getHeight());
          		subtitleItem.setSeparator(AccountScene.separatorItem);
          		subtitleItem.setColors(0, 0xFFFFFF);
          		subtitleItem.setAlignment(3);

          		menu.addItem(subtitleItem);

          		// Notes are parsed only when the code field is present, since the rows are added
          		// inside that branch.
          		String strArr[] = null;
          		if (((strArr = ResponseProtocol.parseArray(av.getNote())) != null) && (strArr.length > 0))
          		{
            		String str = null;
            		ButtonItem item = null;

            		for (int i = 0; i < strArr.length; ++i)
            		{
              			str = ResponseProtocol.getJsonString(strArr[i], "v");
              			// Only entries whose "v" is "false" are listed. They are greyed, disabled
              			// and labelled as s(e), for example "a(b)".
              			if (str.equals("false"))
              			{
                			item = new ButtonItem(ResponseProtocol.getJsonString(strArr[i], "s") + "(" + ResponseProtocol.getJsonString(strArr[i], "e") + ")");
                			item.setHeight(item.getFont().getHeight());
                			item.setSeparator(AccountScene.separatorItem);
                			item.setColors(8158843, 8158843);
                			item.setAlignment(3);
                			item.setSkin(null);
                			item.setEnabled(false);
                			item.setBackground(new SkinImage("/button.png"));

	                		menu.addItem(item);
	              		}
	            	}
	        	}
      		}
      	}

      	menu.setListener(this);
      	menu.setDecorator(WidgetHolder.activeWidget);

      	TabBar tabbar = new TabBar("/tabbar.png", "基础账户");
      	menu.setTabBar(tabbar);
      	tabbar.setAlignment(3);

      	tabbar.setColors(0xFFFFFF, 0xFFFFFF);
      	attachTo(menu, "返回");
      	setSingleItem(menu, "account");
    }
}
