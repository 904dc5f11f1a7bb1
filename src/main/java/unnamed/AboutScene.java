package unnamed;

public final class AboutScene extends BaseContainer {

	private TextPager header;

	public AboutScene(ScreenManager screen) {
		super(screen);
		header = new TextPager(null);
		header.setTitle(TextResources.getTitle(104)+"2.4.6");
        if(TipConfig.getInstance().getRaw(5)!=null && TipConfig.getInstance().getRaw(5).length>0){
             ProfileRecord tip = new ProfileRecord();
             tip.deserialize(TipConfig.getInstance().getRaw(5));
             header.setText(tip.code);
        }else{
            header.setText(Utf8Codec.decode(TipConfig.getInstance().getOrLoad(5)));
        }
		header.resetBackground(16777215);
		header.setListener(this);
		attachTo(header, TextResources.getTitle(12));
		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", TextResources
				.getTitle(104)+"2.4.6");
		header.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(16777215, 16777215);

		header.setParent(HomeScene.activeWidget);
		setSingleItem(header, "AboutScene");
	}

	public final void onSelect(Widget item, ScreenBase caller) {
		if (item == ScreenManager.emptyLabel)
			return;
		if (item == title) {
			super.onSelect(item, caller);
			return;
		}
		StringBuffer sb = new StringBuffer(((ImageTextItem)item).getText());
		char flag = sb.charAt(0);
		sb.deleteCharAt(0);
		switch (flag) {
		case '\u0002':
			if (sb.toString().indexOf("http://") == -1)
				sb.insert(0, "http://");
			break;
		case '\u0001':
			if (sb.toString().indexOf("tel:") == -1)
				sb.insert(0, "tel:");
			break;
		}
		owner.openUrl(sb.toString());
	}

}
