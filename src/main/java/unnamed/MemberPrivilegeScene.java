/*
 * Shows a member-privilege menu whose offers come from two stores, both read once in the
 * constructor. One is the coupon record in TipConfig slot 9; the other is a VIP level parsed from
 * user key 6. The relatives item always opens the family scene. The two offer items need a level
 * above 0 and a non-empty text from the coupon record before they open a text scene; otherwise a
 * message is shown.
 */
package unnamed;

public final class MemberPrivilegeScene extends BaseContainer {
	private PagedItemList menuForm;

	private DecoratedItem relativesButton, timeDiscountButton, freeAllButton;
	
	private CaptionedItem tabBar;

	private TipConfig settings;
	private AccountInfo couponStore;
	
	private String vipLevelText;
	
	private int vipLevel;

	public MemberPrivilegeScene(ScreenManager screenManager) {
		super(screenManager);
		
		menuForm = null;
		relativesButton = null;
		timeDiscountButton = null;
		freeAllButton = null;
		tabBar = null;
		
		settings = TipConfig.getInstance();
		couponStore = new AccountInfo();
		vipLevelText = null;
		vipLevel = 0;
		
		// Slot 9 is deserialized only when it holds bytes; otherwise couponStore stays freshly
		// constructed.
		byte[] data;
		if ( (data = settings.getOrLoad(9)) != null && data.length > 0 )
			couponStore.deserialize(data);
		
		UserConfig userStore;
		
		// Key 6 is the value RegisterScene fills from response value 13. It counts as a level only
		// when it is exactly one character long: "2" gives level 2, while "12" or null leave the
		// level at 0.
		vipLevelText = (userStore = UserConfig.getInstance()).getValue(6);
		
		if ( vipLevelText != null && vipLevelText.length() == 1 )
			vipLevel = Integer.parseInt(vipLevelText);

		menuForm = new PagedItemList(-1);

		//可见区域如果太小，则显示用户ID
		String userId;
		// On canvases narrower than 240, a user-ID title from key 0 is added above the buttons,
		// and only when that key is non-empty.
		if ( owner.getCanvasWidth() < 240 && ( userId = userStore.getValue(0) ) != null && userId.length() > 0 )
			menuForm.addTitle(new StringBuffer("用户ID：").append(userId).toString(), 0);

		// All three buttons share the same setup: an extra height of one font height, the shared
		// separator end icon, no background and a focus frame from /button.png.
		relativesButton = new DecoratedItem("亲情号码");
		relativesButton.setExtraHeight(relativesButton.getFont().getHeight());
		relativesButton.setEndIcon(AccountScene.separatorItem);
		relativesButton.setColors(0, 0xffffff);
		relativesButton.setLayoutFlags(3);
		relativesButton.setBackground(null);
		relativesButton.setFocusFrame(new FrameBox("/button.png"));
		menuForm.addItem(relativesButton);

		// The level only picks the label. At level 0 both offer items still appear, with a suffix
		// naming the vip1 requirement, and selecting them shows the insufficient-rights message.
		if( vipLevel > 0 )
			timeDiscountButton = new DecoratedItem("时段优惠");
		else
			timeDiscountButton = new DecoratedItem("时段优惠(需要vip1激活)");
		timeDiscountButton.setExtraHeight(timeDiscountButton.getFont().getHeight());
		timeDiscountButton.setEndIcon(AccountScene.separatorItem);
		timeDiscountButton.setColors(0, 0xffffff);
		timeDiscountButton.setLayoutFlags(3);
		timeDiscountButton.setBackground(null);
		timeDiscountButton.setFocusFrame(new FrameBox("/button.png"));
		menuForm.addItem(timeDiscountButton);
		
		if( vipLevel > 0 )
			freeAllButton = new DecoratedItem("全天免费");
		else
			freeAllButton = new DecoratedItem("全天免费(需要vip1激活)");
		freeAllButton.setExtraHeight(freeAllButton.getFont().getHeight());
		freeAllButton.setEndIcon(AccountScene.separatorItem);
		freeAllButton.setColors(0, 0xffffff);
		freeAllButton.setLayoutFlags(3);
		freeAllButton.setBackground(null);
		freeAllButton.setFocusFrame(new FrameBox("/button.png"));
		menuForm.addItem(freeAllButton);
		

		menuForm.setBackgroundColor(0xffffff);
		menuForm.setListener(this);

		menuForm.setParent(HomeScene.activeWidget);
		menuForm.setBackgroundColor(0xffffff);
		tabBar = new CaptionedItem("/tabbar.png", "会员特权");
		menuForm.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(0xffffff, 0xffffff);

		attachTo(menuForm, "返回");
		setSingleItem(menuForm, "account");
	}

	/**
	 * The base handler runs first for every item. The checks below then act only on this menu's
	 * own buttons.
	 */
	public final void onSelect(Widget item, ScreenBase screen) {
		super.onSelect(item, screen);
		
		if ( screen == menuForm ) {
			// The relatives item opens AddFamilyScene without any level check.
			if( item == relativesButton )
				owner.pushScreens ( (new AddFamilyScene(owner)).getItems() );
			else if( item == freeAllButton ){
				if( vipLevel > 0 ){
					String offerText;
					// All-day free is the session value (vip "day") of the coupon record, and the
					// time-slot offer below is its guid (vip "hour"). A null or empty value shows the
					// no-offer message.
					if((offerText = couponStore.getSession()) != null && offerText.length() > 0)
						owner.pushScreens( (new TextLinesScene(owner, "全天免费", offerText )).getItems() );
					else
						owner.showConfirmMenu("当前没有此类优惠信息。");
				}else
					owner.showConfirmMenu("会员权限不足。");
			}else if( item == timeDiscountButton ){
				if( vipLevel > 0 ){
					String offerText;
					if((offerText = couponStore.getGuid()) != null && offerText.length() > 0)
						owner.pushScreens( (new TextLinesScene(owner, "时段优惠", offerText )).getItems() );
					else
						owner.showConfirmMenu("当前没有此类优惠信息。");
				}else
					owner.showConfirmMenu("会员权限不足。");
			}
		}
	}
}
