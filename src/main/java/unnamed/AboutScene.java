package unnamed;

public final class AboutScene extends BaseContainer {

	private TextPager pager;

	public AboutScene(ScreenManager manager) {
		super(manager);
		pager = new TextPager(null);
		pager.setTitle(TextResources.getTitle(104)+"2.4.6");
        if(TipConfig.getInstance().getRaw(5)!=null && TipConfig.getInstance().getRaw(5).length>0){
             ProfileRecord tip = new ProfileRecord();
             tip.deserialize(TipConfig.getInstance().getRaw(5));
             pager.setText(tip.code);
        }else{
            pager.setText(Utf8Codec.decode(TipConfig.getInstance().getOrLoad(5)));
        }
		pager.resetBackground(16777215);
		pager.setListener(this);
		attachTo(pager, TextResources.getTitle(12));
		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", TextResources
				.getTitle(104)+"2.4.6");
		pager.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(16777215, 16777215);

		pager.setParent(HomeScene.activeWidget);
		setSingleItem(pager, "AboutScene");
	}

	public final void onSelect(Widget item, ScreenBase caller) {
		if (item == ScreenManager.emptyLabel)
			return;
		if (item == title) {
			super.onSelect(item, caller);
			return;
		}
		StringBuffer sb = new StringBuffer(((ImageTextItem)item).getText());
		char kind = sb.charAt(0);
		sb.deleteCharAt(0);
		switch (kind) {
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
