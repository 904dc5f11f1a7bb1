/*
 * Builds the account screen from stored records 7, 8 and 9 and from user config values 0, 6 and 7.
 * These are shown as a list of focusable rows under a tab bar. A claim-gift row appears only when
 * the account record's note marks the user as VIP. An optional image row comes last. Selecting a
 * row pushes the matching detail scene. The gift-account row first checks the stored gift data and
 * shows a message when there is none.
 */
package unnamed;

public final class AccountScreen extends BaseContainer {
	private PagedItemList menu;
	private DecoratedItem claimGiftButton; // 立即领取赠送
	private DecoratedItem baseAccountButton; // 基础账户
	private DecoratedItem giftAccountButton; // 赠送账户
	private DecoratedItem memberLevelButton; // 会员等级
	private DecoratedItem pointsButton; // 积分
	private UserConfig storage;
	private TipConfig secureStore;
	private String baseAccount;
	private String giftAccount;
	private String memberLevel;
	private String points;
	private String promoImagePath;

	public AccountScreen(ScreenManager manager) {
		super(manager);
		this.menu = null;
		this.claimGiftButton = null;
		this.baseAccountButton = null;
		this.giftAccountButton = null;
		this.memberLevelButton = null;
		this.pointsButton = null;
		this.storage = null;
		this.secureStore = null;
		// Defaults apply until stored data replaces them: the base account is "0" and the other
		// texts are empty.
		this.baseAccount = "0";
		this.giftAccount = "";
		this.memberLevel = "";
		this.points = "";
		this.promoImagePath = "";
		this.storage = UserConfig.getInstance();
		this.secureStore = TipConfig.getInstance();
		// Becomes true if any entry in the note array has "v" equal to "true".
		boolean isVip = false;
		byte[] accountData = this.secureStore.getOrLoad(7);
		AccountRecord accountRecord = new AccountRecord();
		// If record 7 is absent or empty, the fresh record is left as it is. Its name is still
		// read below, falling back to "0".
		if (accountData != null && accountData.length > 0) {
			accountRecord.deserialize(accountData);
			String[] entries = ResponseProtocol.parseArray(accountRecord.getNote());
			if (entries != null && entries.length > 0) {
				int count = entries.length;
				for(int index = 0; index < count; ++index) {
					String entry = entries[index];
					String value = ResponseProtocol.getJsonString(entry, "v");
					if(value.equals("true")) {
						isVip = true;
					}
				}
			}
		}

		this.menu = new PagedItemList(-1);
		// Below a 240 px canvas width, a user ID title heads the list, but only when config value
		// 0 is non-empty.
		if(this.owner.getCanvasWidth() < 240) {
			String userId = UserConfig.getInstance().getValue(0);
			if(userId != null && userId.length() > 0) {
				this.menu.addTitle((new StringBuffer("\u7528\u6237ID\uFF1A")).append(userId).toString(), 0);
			}
		}

		this.baseAccount = accountRecord.getName();
		if(this.baseAccount == null || this.baseAccount.length() <= 0) {
			this.baseAccount = "0";
		}

		TokenRecord tokenRecord = new TokenRecord();
		// The gift account stays "" when record 8 is absent or empty. It becomes "0" when the
		// record exists but has an empty or null name.
		byte[] tokenData = this.secureStore.getOrLoad(8);
		if(tokenData != null && tokenData.length > 0) {
			tokenRecord.deserialize(tokenData);
			this.giftAccount = tokenRecord.getName();
			if(this.giftAccount == null || this.giftAccount.length() <= 0) {
				this.giftAccount = "0";
			}
		}

		AccountInfo accountInfo = new AccountInfo();
		// The member level is config value 6 formatted by AccountScene.formatVip, or stays empty
		// when that value is missing or empty.
		String levelText = this.storage.getValue(6);
		if (levelText != null && levelText.length() > 0) {
			this.memberLevel = AccountScene.formatVip(levelText);
		}

		byte[] accountInfoData = this.secureStore.getOrLoad(9);
		if(accountInfoData != null && accountInfoData.length > 0) {
			accountInfo.deserialize(accountInfoData);
			// The account info's mobile field is used as the path of the image row added below,
			// with null mapped to "".
			this.promoImagePath = accountInfo.getMobile();
			if(this.promoImagePath == null) {
				this.promoImagePath = "";
			}
		}

		// Points come directly from config value 7, with no fallback.
		this.points = this.storage.getValue(7);
		this.claimGiftButton = new DecoratedItem("\u7acb\u5373\u9886\u53d6\u8d60\u9001");
		this.baseAccountButton = new DecoratedItem((new StringBuffer("\u57fa\u7840\u8d26\u6237: ")).append(this.baseAccount).toString());
		this.giftAccountButton = new DecoratedItem((new StringBuffer("\u8d60\u9001\u8d26\u6237: ")).append(this.giftAccount).toString());
		this.memberLevelButton = new DecoratedItem((new StringBuffer("\u4f1a\u5458\u7b49\u7ea7: ")).append(this.memberLevel).toString());
		this.pointsButton = new DecoratedItem((new StringBuffer("\u79ef\u5206: ")).append(this.points).toString());
		this.claimGiftButton.setEnabled(true);
		this.baseAccountButton.setEnabled(true);
		this.giftAccountButton.setEnabled(true);
		this.memberLevelButton.setEnabled(true);
		this.pointsButton.setEnabled(true);
		this.claimGiftButton.setBackground(null);
		this.baseAccountButton.setBackground(null);
		this.giftAccountButton.setBackground(null);
		this.memberLevelButton.setBackground(null);
		this.pointsButton.setBackground(null);
		this.claimGiftButton.setFocusFrame(new FrameBox("/button.png"));
		this.baseAccountButton.setFocusFrame(new FrameBox("/button.png"));
		this.giftAccountButton.setFocusFrame(new FrameBox("/button.png"));
		this.memberLevelButton.setFocusFrame(new FrameBox("/button.png"));
		this.pointsButton.setFocusFrame(new FrameBox("/button.png"));
		// Every row gets the same styling: extra height equal to its font height, the shared
		// separator as end icon, and the same colours and layout flags.
		this.claimGiftButton.setExtraHeight(this.claimGiftButton.getFont().getHeight());
		this.claimGiftButton.setEndIcon(AccountScene.separatorItem);
		this.claimGiftButton.setColors(0, 16777215);
		this.claimGiftButton.setLayoutFlags(3);
		this.baseAccountButton.setExtraHeight(this.baseAccountButton.getFont().getHeight());
		this.baseAccountButton.setEndIcon(AccountScene.separatorItem);
		this.baseAccountButton.setColors(0, 16777215);
		this.baseAccountButton.setLayoutFlags(3);
		this.giftAccountButton.setExtraHeight(this.giftAccountButton.getFont().getHeight());
		this.giftAccountButton.setEndIcon(AccountScene.separatorItem);
		this.giftAccountButton.setColors(0, 16777215);
		this.giftAccountButton.setLayoutFlags(3);
		this.memberLevelButton.setExtraHeight(this.memberLevelButton.getFont().getHeight());
		this.memberLevelButton.setEndIcon(AccountScene.separatorItem);
		this.memberLevelButton.setColors(0, 16777215);
		this.memberLevelButton.setLayoutFlags(3);
		this.pointsButton.setExtraHeight(this.pointsButton.getFont().getHeight());
		this.pointsButton.setEndIcon(AccountScene.separatorItem);
		this.pointsButton.setColors(0, 16777215);
		this.pointsButton.setLayoutFlags(3);
		// The claim-gift row goes first, and only for VIP users, so the row order changes with VIP
		// status.
		if(isVip) {
			this.menu.addItem(this.claimGiftButton);
		}

		this.menu.addItem(this.baseAccountButton);
		this.menu.addItem(this.giftAccountButton);
		this.menu.addItem(this.memberLevelButton);
		this.menu.addItem(this.pointsButton);
		// A non-empty path adds a disabled, scrolling image row after the points row.
		if(this.promoImagePath != null && this.promoImagePath.length() > 0) {
			ImageTextItem button = new ImageTextItem(this.promoImagePath);
			button.setColors(0, 16777215);
			button.setLayoutFlags(3);
			button.setEnabled(false);
			button.requestScroll(true);
			this.menu.addItem(button);
		}
		
		this.menu.setBackgroundColor(16777215);
		this.menu.setListener(this);
		// The shared HomeScene.activeWidget is this list's backdrop as well.
		this.menu.setParent(HomeScene.activeWidget);
		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", "\u8d26\u6237\u4f59\u989d");
		this.menu.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(16777215, 16777215);
		this.menu.indexOfItem(this.baseAccountButton);
		this.attachTo(this.menu, "\u8fd4\u56de");
		// The list is attached and registered as this screen's only item under the name "account".
		this.setSingleItem(this.menu, "account");
	}

	public final void onSelect(Widget item, ScreenBase screen) {
		super.onSelect(item, screen);
		// Only selections from this screen's own list are handled here. Anything else goes only to
		// the base class.
		if(screen != this.menu) return;
		
		if(item == this.claimGiftButton) {
			this.owner.pushScreens(new GiftReceiveScene(this.owner).getItems());
		} else if (item == this.baseAccountButton) {
			this.owner.pushScreens(new AccountListScene(this.owner).getItems());
		} else if(item == this.giftAccountButton) {
			// Record 8 is read again at selection time, so the check reflects current storage. The
			// detail scene opens only if the record exists and its tag parses to a non-empty
			// array.
			byte[] data = this.secureStore.getOrLoad(8);
			if(data == null || data.length <= 0) {
				this.owner.showConfirmMenu("\u6682\u65f6\u6ca1\u6709\u8d60\u9001\u91d1\u989d\u3002");
				return;
			}
			
			TokenRecord tokenRecord = new TokenRecord();
			tokenRecord.deserialize(data);
			String[] giftArr = ResponseProtocol.parseArray(tokenRecord.getTag());
			if(giftArr == null || giftArr.length <= 0) {
				this.owner.showConfirmMenu("\u6682\u65f6\u6ca1\u6709\u8d60\u9001\u91d1\u989d\u3002");
				return;
			}
			
			this.owner.pushScreens(new GiftDetailScene(this.owner).getItems());
		} else if(item == this.memberLevelButton) {
			// The points row has no branch, so selecting it does nothing beyond the base class
			// handling.
			this.owner.pushScreens(new MemberLevelScene(this.owner, null).getItems());
		}

	}
}
