package unnamed;

/**
 * Member level page opened from the account screen: the level from user config value 6 and the
 * VIP expiry from record 9 (AccountInfo pwd = vip "expire"), plus an optional note.
 */
public final class MemberLevelScene extends BaseContainer {
	private PagedItemList list = new PagedItemList(-1);

	public MemberLevelScene(ScreenManager manager, String note) {
		super(manager);
		String level = AccountScene.formatVip(UserConfig.getInstance().getValue(6));
		list.addTitle("会员等级: " + (level == null ? "注册会员" : level), ImageTextItem.halfBaseline);
		byte[] data = TipConfig.getInstance().getOrLoad(9);
		if (data != null && data.length > 0) {
			AccountInfo info = new AccountInfo();
			info.deserialize(data);
			if (info.getPwd().length() > 0)
				list.addTitle("有效期: " + info.getPwd(), ImageTextItem.halfBaseline);
		}
		if (note != null && note.length() > 0)
			list.addTitle(note, ImageTextItem.halfBaseline);
		list.setBackgroundColor(0xFFFFFF);
		list.setListener(this);
		list.setParent(HomeScene.activeWidget);
		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", "会员等级");
		tabBar.setLayoutFlags(3);
		tabBar.setColors(0xFFFFFF, 0xFFFFFF);
		list.setMenu(tabBar);
		attachTo(list, "返回");
		setSingleItem(list, "account");
	}
}
