/*
 * Screen for adding a family number. It has a phone-number input and an add entry under a tab bar.
 * Selecting the input opens an input dialog. Selecting add validates the number, then sends a
 * "vipnum" request through NetClient with this screen as listener. onEvent handles the reply by
 * copying the returned list into AddFamilyScene's family numbers and showing a message.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class AddRelativeScreen extends BaseContainer {
	private PagedItemList menu;
	private InputField relativeInput;
	private SubMenuItem addButton; // 添加亲情号
	private CaptionedItem tabBar; // 添加亲情号码

	public AddRelativeScreen(ScreenManager uiManager) {
		super(uiManager);
		this.menu = null;
		this.relativeInput = null;
		this.addButton = null;
		this.tabBar = null;
		this.menu = new PagedItemList(-1);
		this.menu.setBackgroundColor(16777215);
		this.menu.setListener(this);
		this.menu.setParent(HomeScene.activeWidget);
		this.relativeInput = new InputField("\u6dfb\u52a0\u4eb2\u60c5\u53f7", TextField.PHONENUMBER);
		this.relativeInput.setColors(16777215, 16777215);
		this.relativeInput.setHint("<\u8bf7\u8f93\u5165\u4eb2\u60c5\u53f7>");
		this.relativeInput.setListener(this);
		this.relativeInput.setContent("");
		this.relativeInput.getDisplayItem().setBackground(HomeScene.touchWidget);
		this.menu.addItem(this.relativeInput);
		this.addButton = new SubMenuItem("\u6dfb\u52a0\u4eb2\u60c5\u53f7");
		this.menu.addEntry(this.addButton, 2);
		this.tabBar = new CaptionedItem("/tabbar.png", "\u6dfb\u52a0\u4eb2\u60c5\u53f7\u7801");
		this.menu.setMenu(this.tabBar);
		this.tabBar.setLayoutFlags(3);
		this.tabBar.setColors(16777215, 16777215);
		this.attachTo(this.menu, "\u8fd4\u56de");
		this.setSingleItem(this.menu, "account");
	}

	public final void onSelect(Widget item, ScreenBase menuList) {
		super.onSelect(item, menuList);
		if(menuList == this.menu) {
			if(item == this.addButton) {
				// If bit 0 of config byte 5 is set, adding is blocked with a message. For example,
				// 0x03 blocks and 0x02 passes.
				byte regState = SystemConfig.getInstance().getByte(5);
				if((regState & 1) == 1) {
					this.owner.showConfirmMenu("\u6b63\u5728\u8fdb\u884c\u6ce8\u518c\uff0c\u8bf7\u7a0d\u5019\u3002");
					return;
				}

				String phone = this.relativeInput.getValue();
				// Empty or null input shows a prompt instead of sending anything.
				if(phone != null && phone.length() > 0) {
					if(!ResponseProtocol.isMobileNumber(phone)) {
						this.owner.showConfirmMenu("\u8f93\u5165\u53f7\u7801\u4e0d\u6b63\u786e");
						return;
					}

					int familyCount = AddFamilyScene.getFamilyNumbers().length;
					
					// A number that matches any stored non-empty family slot is rejected. Null and
					// empty slots are skipped.
					for(int i = 0; i < familyCount; ++i) {
						if(AddFamilyScene.getFamilyNumbers()[i] != null && AddFamilyScene.getFamilyNumbers()[i].length() > 0 && AddFamilyScene.getFamilyNumbers()[i].equals(phone)) {
							this.owner.showConfirmMenu("\u53f7\u7801\u5df2\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002");
							return;
						}
					}

					RequestProtocol request = new RequestProtocol("vipnum");
					// If loadUser fails, error tip type 1 is pushed and no request is sent.
					if(!request.loadUser()) {
						this.owner.pushScreens((new ErrorTipScene(this.owner, 1)).getItems());
						return;
					}

					request.putObject("family", phone);
					// The reply comes back later through onEvent, because this screen is the
					// request's listener.
					NetClient.getInstance().sendRequest(this, request);
				} else {
					this.owner.showConfirmMenu("\u8bf7\u8f93\u5165\u9700\u8981\u6dfb\u52a0\u7684\u4eb2\u60c5\u53f7\u7801\u3002");
				}
			} else if(item == this.relativeInput) {
				this.owner.showInput(TextResources.getTitle(101), this.relativeInput);
			}
		}
	}

	public final void onEvent(int state, Object source) {
		/** 亲情号添加 */
		if((NetClient.getInstance() == source)) {
			try {
				ResponseProtocol response = NetClient.getInstance().getResponse();
				// A null response shows title 150 and changes nothing.
				if (response == null) {
					this.owner.showConfirmMenu(TextResources.getTitle(150));
					return;
				}

				String errorCode = response.getValue(0);
				String errMsg = response.getValue(1);
				// Error code "0" means success. Value 23 holds the updated family list, and the
				// server message takes priority over the built-in success text.
				if (errorCode.equals("0")) {				
					String phoneStr = response.getValue(23);
					String[] phoneArray = ResponseProtocol.parseArray(phoneStr);
					// The reply's list fills the slots in order, as AddFamilyScene does. Slots past
					// the reply's length keep their old values.
					for (int i = 0; phoneArray != null && i < phoneArray.length && i < AddFamilyScene.getFamilyNumbers().length; ++i) {
						AddFamilyScene.getFamilyNumbers()[i] = phoneArray[i];
					}
					if (ResponseProtocol.isLengthBetween(errMsg, 0, Integer.MAX_VALUE)) {
						this.owner.showConfirmMenu(errMsg);
					} else {
						this.owner.showConfirmMenu("\u6dfb\u52a0\u6210\u529f");
					}
				} else { 
					// Code "2" pushes error tip type 0. Other codes accepted by isLengthBetween
					// show the server message, or "unknow error code : " plus the code when there
					// is no message.
					if (errorCode.equals("2")) {
						this.owner.pushScreens(new ErrorTipScene(this.owner, 0).getItems());
					} else if (ResponseProtocol.isLengthBetween(errorCode, 0, Integer.MAX_VALUE)) {
						if (ResponseProtocol.isLengthBetween(errMsg, 0, Integer.MAX_VALUE)) {
							this.owner.showConfirmMenu(errMsg);
						} else {
							this.owner.showConfirmMenu((new StringBuffer("unknow error code : ")).append(errorCode).toString());
						}
					} else {
						this.owner.showConfirmMenu(TextResources.getTitle(150));
					}
				}
			} catch (Exception e) {
				// Any exception raised while handling the reply is shown as its toString text.
				this.owner.showConfirmMenu(e.toString());
			}
		} 
	}
}
