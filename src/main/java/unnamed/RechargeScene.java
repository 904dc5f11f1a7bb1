package unnamed;

import sqt.j2me.main.NdIpCallMIDlet;

public final class RechargeScene extends BaseContainer {
	private SubMenuItem titleLabel, helpLabel = null;
	private PagedItemList menu;
	private DecoratedItem hotButton, option1Button, option2Button,option3Button,cardButton,alipayButton, payButton;
	public RechargeScene(ScreenManager owner) {
		super(owner);
		hotButton = new DecoratedItem(TextResources.getTitle(2));
		hotButton.setIcon(new TiledImage("/hot.png"));
		option1Button = new DecoratedItem(TextResources.getTitle(67));
		option2Button = new DecoratedItem(TextResources.getTitle(69));
		option3Button = new DecoratedItem(TextResources.getTitle(71));
		cardButton = new DecoratedItem("省钱通充值卡");
		alipayButton = new DecoratedItem("支付宝快捷充值");
		payButton = new DecoratedItem(TextResources.getTitle(73));
		titleLabel = new SubMenuItem(TextResources.getTitle(16));
		hotButton.setPadding(hotButton.getFont().getHeight() >> 1);
		hotButton.setSeparator(AccountScene.separatorItem);
		hotButton.setColors(0, 0xFFFFFF);
		hotButton.setAlignment(3);

		option1Button.setPadding(option1Button.getFont().getHeight() >> 1);
		option1Button.setSeparator(AccountScene.separatorItem);
		option1Button.setColors(0, 0xFFFFFF);
		option1Button.setAlignment(3);
		
		option2Button.setPadding(option2Button.getFont().getHeight() >> 1);
		option2Button.setSeparator(AccountScene.separatorItem);
		option2Button.setColors(0, 0xFFFFFF);
		option2Button.setAlignment(3);
		
		option3Button.setPadding(option3Button.getFont().getHeight() >> 1);
		option3Button.setSeparator(AccountScene.separatorItem);
		option3Button.setColors(0, 0xFFFFFF);
		option3Button.setAlignment(3);
		
		cardButton.setPadding(cardButton.getFont().getHeight() >> 1);
		cardButton.setSeparator(AccountScene.separatorItem);
		cardButton.setColors(0, 0xFFFFFF);
		cardButton.setAlignment(3);
		
		alipayButton.setPadding(alipayButton.getFont().getHeight() >> 1);
		alipayButton.setSeparator(AccountScene.separatorItem);
		alipayButton.setColors(0, 0xFFFFFF);
		alipayButton.setAlignment(3);
		
		payButton.setPadding(payButton.getFont().getHeight() >> 1);
		payButton.setSeparator(AccountScene.separatorItem);
		payButton.setColors(0, 0xFFFFFF);
		payButton.setAlignment(3);
		hotButton.setBorder(null);
		option1Button.setBorder(null);
		option2Button.setBorder(null);
		option3Button.setBorder(null);
		cardButton.setBorder(null);
		alipayButton.setBorder(null);
		payButton.setBorder(null);
		
		hotButton.setBackground(new FrameBox("/button.png"));
		option1Button.setBackground(new FrameBox("/button.png"));
		option2Button.setBackground(new FrameBox("/button.png"));
		option3Button.setBackground(new FrameBox("/button.png"));
		cardButton.setBackground(new FrameBox("/button.png"));
		alipayButton.setBackground(new FrameBox("/button.png"));
		payButton.setBackground(new FrameBox("/button.png"));

		menu = new PagedItemList(-1);
		menu.setTitle(TextResources.getTitle(66));
		menu.add(hotButton);
		menu.add(option1Button);
		menu.add(option2Button);
		menu.add(option3Button);
		menu.add(cardButton);
		menu.add(payButton);	
		CaptionedItem tabbar = new CaptionedItem("/tabbar.png", null);
		TiledImage labelImage = new TiledImage("/title.png", 1, 4);
		tabbar.setTitleImage(labelImage);
		tabbar.setTitleFrame(2, 2);
		tabbar.setSelectedTitleImage(new TiledImage("/titleselect.png"));
		// centre the title image horizontally
		tabbar.setTitleOffset((ScreenManager.statusBarGap - labelImage.getFrameSize().width) >> 1);
		menu.setTabBar(tabbar);
		helpLabel = new SubMenuItem(TextResources.getTitle(13));
		menu.setSelectedIndex(0);
		menu.setSoftKey(titleLabel, 2);
		menu.setIndicator(HomeScene.activeWidget);
		menu.setSoftKey(helpLabel, 1);
		menu.setListener(this);
		setSingleItem(menu, "充值");
	}

	public void onEvent(int eid, Object sender) {
		if (sender == owner.getMenu()
				&& (eid & 4) == 4
				&& owner.getMenu().getSelection() == -1) {
			NdIpCallMIDlet.exit();
		}
	}

	public void onItemSelected(Widget child, ItemHolder parent) {
		if (parent == menu) {
			if (child == ScreenManager.emptyLabel) {
				return;
			} else if (child == backKey) {
				super.onItemSelected(child, parent);
				return;
			}
			if (child == hotButton || titleLabel == child && parent.getFocusedItem() == hotButton) {
				owner.pushScreen(new SkillScene(owner).getScreen());
				return;
			}
			if (child == titleLabel) {
				openRechargeOption(menu.getItem(menu.getSelectedIndex()));
				return;
			} else if (child == helpLabel) {
				owner.showMenu(3072, -1, TextResources.getTitle(100), this);
				return;
			}else{
				openRechargeOption((ImageTextItem)child);
			}
		}
	}
	private void openRechargeOption(ImageTextItem child){
		String caption;
		String msg;
		if(child == payButton){
			ScreenManager cls = owner;
            ScreenManager.openUrl(new StringBuffer("http://pay.voip-service.example/?userid=").append(UserConfig.getInstance().getValue(0)).toString());
            return;

		}else if(child == option1Button){
			caption = TextResources.getTitle(67);
			msg = TextResources.getTitle(68);
		}else if(child == option2Button){
			caption = TextResources.getTitle(69);
			msg = TextResources.getTitle(70);
		}else if(child == option3Button){
			caption = TextResources.getTitle(71);
			msg = TextResources.getTitle(72);
		}else if(child == cardButton){
			caption = "省钱通充值卡";
			msg = "支持省钱通自有充值卡(卡号15位)。";
		}else{
			return;
		}
		new ChargeScene(owner, caption, msg);
	}

}
