/*
 * Recharge menu screen that shows a paged list of styled option buttons, plus confirm and exit
 * entries, under an image title bar. Selecting an option, or confirming while it is focused, opens
 * a ChargeScene with that option's caption and message. The pay option opens a web page for the
 * current user, and the first option leads to SkillScene. Exit opens a confirmation menu whose
 * answer comes back through onEvent and closes the application.
 */
package unnamed;

import sqt.j2me.main.NdIpCallMIDlet;

public final class RechargeScene extends BaseContainer {
	private SubMenuItem confirmLabel, exitLabel = null;
	private PagedItemList menu;
	private DecoratedItem hotButton, mobileCardButton, unicomCardButton,telecomCardButton,cardButton,alipayButton, payButton;
	public RechargeScene(ScreenManager manager) {
		super(manager);
		hotButton = new DecoratedItem(TextResources.getTitle(2));
		hotButton.setStartIcon(new TiledImage("/hot.png"));
		mobileCardButton = new DecoratedItem(TextResources.getTitle(67));
		unicomCardButton = new DecoratedItem(TextResources.getTitle(69));
		telecomCardButton = new DecoratedItem(TextResources.getTitle(71));
		cardButton = new DecoratedItem("省钱通充值卡");
		alipayButton = new DecoratedItem("支付宝快捷充值");
		payButton = new DecoratedItem(TextResources.getTitle(73));
		confirmLabel = new SubMenuItem(TextResources.getTitle(16));
		// Every button gets the same styling: padding of half its font height, the shared
		// separator as end icon, fixed colours and layout flags, no background, and its own focus
		// frame. Only the first button has a start icon.
		hotButton.setPadding(hotButton.getFont().getHeight() >> 1);
		hotButton.setEndIcon(AccountScene.separatorItem);
		hotButton.setColors(0, 0xFFFFFF);
		hotButton.setLayoutFlags(3);

		mobileCardButton.setPadding(mobileCardButton.getFont().getHeight() >> 1);
		mobileCardButton.setEndIcon(AccountScene.separatorItem);
		mobileCardButton.setColors(0, 0xFFFFFF);
		mobileCardButton.setLayoutFlags(3);
		
		unicomCardButton.setPadding(unicomCardButton.getFont().getHeight() >> 1);
		unicomCardButton.setEndIcon(AccountScene.separatorItem);
		unicomCardButton.setColors(0, 0xFFFFFF);
		unicomCardButton.setLayoutFlags(3);
		
		telecomCardButton.setPadding(telecomCardButton.getFont().getHeight() >> 1);
		telecomCardButton.setEndIcon(AccountScene.separatorItem);
		telecomCardButton.setColors(0, 0xFFFFFF);
		telecomCardButton.setLayoutFlags(3);
		
		cardButton.setPadding(cardButton.getFont().getHeight() >> 1);
		cardButton.setEndIcon(AccountScene.separatorItem);
		cardButton.setColors(0, 0xFFFFFF);
		cardButton.setLayoutFlags(3);
		
		alipayButton.setPadding(alipayButton.getFont().getHeight() >> 1);
		alipayButton.setEndIcon(AccountScene.separatorItem);
		alipayButton.setColors(0, 0xFFFFFF);
		alipayButton.setLayoutFlags(3);
		
		payButton.setPadding(payButton.getFont().getHeight() >> 1);
		payButton.setEndIcon(AccountScene.separatorItem);
		payButton.setColors(0, 0xFFFFFF);
		payButton.setLayoutFlags(3);
		hotButton.setBackground(null);
		mobileCardButton.setBackground(null);
		unicomCardButton.setBackground(null);
		telecomCardButton.setBackground(null);
		cardButton.setBackground(null);
		alipayButton.setBackground(null);
		payButton.setBackground(null);
		
		hotButton.setFocusFrame(new FrameBox("/button.png"));
		mobileCardButton.setFocusFrame(new FrameBox("/button.png"));
		unicomCardButton.setFocusFrame(new FrameBox("/button.png"));
		telecomCardButton.setFocusFrame(new FrameBox("/button.png"));
		cardButton.setFocusFrame(new FrameBox("/button.png"));
		alipayButton.setFocusFrame(new FrameBox("/button.png"));
		payButton.setFocusFrame(new FrameBox("/button.png"));

		menu = new PagedItemList(-1);
		menu.setTitle(TextResources.getTitle(66));
		// Confirm resolves the focused row through menu.getItem, so any row added here also needs
		// a branch in openRechargeOption, or confirm does nothing for it.
		menu.addItem(hotButton);
		menu.addItem(mobileCardButton);
		menu.addItem(unicomCardButton);
		menu.addItem(telecomCardButton);
		menu.addItem(cardButton);
		menu.addItem(payButton);	
		CaptionedItem tabbar = new CaptionedItem("/tabbar.png", null);
		TiledImage labelImage = new TiledImage("/title.png", 1, 4);
		tabbar.setEmptyIcon(labelImage);
		tabbar.setIconIndices(2, 2);
		tabbar.setOverlay(new TiledImage("/titleselect.png"));
		// centre the title image horizontally
		tabbar.setOverlayOffset((ScreenManager.statusBarGap - labelImage.getBounds().width) >> 1);
		menu.setMenu(tabbar);
		exitLabel = new SubMenuItem(TextResources.getTitle(13));
		menu.selectItem(0);
		// Confirm goes in entry slot 2 and exit in slot 1.
		menu.addEntry(confirmLabel, 2);
		menu.setParent(HomeScene.activeWidget);
		menu.addEntry(exitLabel, 1);
		menu.setListener(this);
		setSingleItem(menu, "充值");
	}

	public void onEvent(int eid, Object sender) {
		// Quits only on a shared-menu event with bit 4 set while that menu's max progress is -1;
		// all other events are ignored.
		if (sender == owner.getMenu()
				&& (eid & 4) == 4
				&& owner.getMenu().getMaxProgress() == -1) {
			NdIpCallMIDlet.exit();
		}
	}

	public void onSelect(Widget child, ScreenBase parent) {
		if (parent == menu) {
			if (child == ScreenManager.emptyLabel) {
				return;
			} else if (child == title) {
				// A selected title is passed to the base class handling.
				super.onSelect(child, parent);
				return;
			}
			// && binds tighter than ||, so this matches either the hot button itself, or confirm
			// while the hot button is selected.
			if (child == hotButton || confirmLabel == child && parent.getSelected() == hotButton) {
				owner.pushScreens(new SkillScene(owner).getItems());
				return;
			}
			if (child == confirmLabel) {
				// validateFocus gives the focused index, and the item at that index decides the
				// option.
				openRechargeOption(menu.getItem(menu.validateFocus()));
				return;
			} else if (child == exitLabel) {
				// The prompt has this scene as listener, so its answer comes back through onEvent.
				owner.showMenu(3072, -1, TextResources.getTitle(100), this);
				return;
			}else{
				// Any other child is treated as one of the option rows and cast to ImageTextItem.
				openRechargeOption((ImageTextItem)child);
			}
		}
	}
	private void openRechargeOption(ImageTextItem child){
		String caption;
		String msg;
		if(child == payButton){
            // The user's slot-0 value is appended to the page address as userid.
            ScreenManager.openUrl(new StringBuffer("http://pay.voip-service.example/?userid=").append(UserConfig.getInstance().getValue(0)).toString());
            return;

		}else if(child == mobileCardButton){
			caption = TextResources.getTitle(67);
			msg = TextResources.getTitle(68);
		}else if(child == unicomCardButton){
			caption = TextResources.getTitle(69);
			msg = TextResources.getTitle(70);
		}else if(child == telecomCardButton){
			caption = TextResources.getTitle(71);
			msg = TextResources.getTitle(72);
		}else if(child == cardButton){
			caption = "省钱通充值卡";
			msg = "支持省钱通自有充值卡(卡号15位)。";
		}else{
			// Items without a branch end here with no effect.
			return;
		}
		// ChargeScene receives the owner together with the caption and message; this method keeps
		// no reference to it.
		new ChargeScene(owner, caption, msg);
	}

}
