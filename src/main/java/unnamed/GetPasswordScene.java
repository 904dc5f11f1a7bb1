/*
 * Password-recovery screen with a single phone-number field and a confirm entry. Confirm sends a
 * "findpwd" request carrying the number once isMobileNumber accepts it. onEvent turns NetClient's
 * reply into a message and prefers the server's own text.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class GetPasswordScene extends BaseContainer {
	private PagedItemList menu;
	private InputField accountField;
	private SubMenuItem confirmButton;
	private String account;
	private SizedLabel spacer;

	public GetPasswordScene(ScreenManager manager) {
		super(manager);
		// Adds half a font height of blank space above the field.
		spacer = new SizedLabel(SizedLabel.halfFontHeight);
		accountField = new InputField(null,
				TextField.PHONENUMBER);
		accountField.setColors(0xFFFFFF, 0xFFFFFF);
		accountField.setHint(TextResources.getTitle(146));
		accountField.setContent("");
		confirmButton = new SubMenuItem(TextResources.getTitle(16));

		menu = new PagedItemList(-1);
		menu.setTitle(TextResources.getTitle(27));
		menu.addEntry(confirmButton, 2);
		menu.addItem(spacer);
		menu.addItem(accountField);
		menu.addTitle(TextResources.getTitle(65), ImageTextItem.halfBaseline);
		menu.setBackgroundColor(0xFFFFFF);
		menu.selectItem(0);
		menu.setListener(this);
		CaptionedItem tabbar = new CaptionedItem("/tabbar.png", TextResources.getTitle(27));
		menu.setMenu(tabbar);
		tabbar.setLayoutFlags(3);
		tabbar.setColors(0xFFFFFF, 0xFFFFFF);
		menu.setParent(HomeScene.activeWidget);
		attachTo(menu, TextResources.getTitle(12));
		setSingleItem(menu, "GetPwdScene");
	}

	public void onSelect(Widget child, ScreenBase parent) {
		// This handler does not check which list the selection came from.
		if (child == ScreenManager.emptyLabel) {
			return;
		} 
		if (child == confirmButton) {
			this.account = accountField.getValue();
			// Numbers that isMobileNumber rejects stop here with title 42, and no request is sent.
			if(ResponseProtocol.isMobileNumber(account)){
				RequestProtocol request = new RequestProtocol(
						"findpwd");
				request.putString("num", account);
				// NetClient keeps this scene as callback and calls onEvent once a reply has parsed
				// with a non-empty code.
				NetClient.getInstance().sendRequest(this, request);
			}else {
				owner.showConfirmMenu(TextResources.getTitle(42));
				return;
			}
		} else if (child == accountField) {
			owner.showInput(TextResources.getTitle(101), accountField);
			return;
		} else
			super.onSelect(child, parent);
	}

	public void onEvent(int eid, Object sender) {
		if (sender != NetClient.getInstance())
			return;
		try {
			ResponseProtocol response = NetClient.getInstance().getResponse();
			if (response == null) {
				owner.showConfirmMenu(TextResources
						.getTitle(150));
				return;
			}
			String code = response.getValue(0);
			String msg = response.getValue(1);
			// Code "0" means success; an empty server message falls back to a built-in success
			// text.
			if (code.equals("0")) {
				owner.showConfirmMenu(msg != null && msg.length() > 0 ? msg : "提交成功。");
				return;
			}
			else if (ResponseProtocol.isLengthBetween(code, 0, Integer.MAX_VALUE)) {
				if (msg != null && msg.length() > 0) {
					owner.showConfirmMenu(msg);
				} else {
					owner.showConfirmMenu("找回失败，请重试");
				}
				return;
			}
			else {
				owner.showConfirmMenu(TextResources
						.getTitle(150));
				return;
			}

		} catch (Exception e) {
			owner.showConfirmMenu(e.toString());
		}
	}

}
