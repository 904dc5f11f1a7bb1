/*
 * Password-change screen with three numeric input fields and a confirm entry in a paged list; the
 * first field is prefilled from user slot 2, which onEvent later overwrites with each accepted new
 * password. On confirm the inputs are checked locally, and then a "setpwd" request goes through
 * NetClient with this scene as callback. onEvent reads the reply, and on code "0" it stores the
 * new password and resets the fields. Messages to the user go through owner.showConfirmMenu.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class ChangePasswordScene extends BaseContainer {
	private UserConfig userInfo;
	private PagedItemList menu;
	private InputField oldPwdField,newPwdField,confirmPwdField;
	private SubMenuItem confirmButton;

	public ChangePasswordScene(ScreenManager manager) {
		super(manager);
		userInfo = UserConfig.getInstance();
		oldPwdField = new InputField(TextResources.getTitle(23), TextField.NUMERIC);
		oldPwdField.setColors(0xFFFFFF, 0xFFFFFF);
		oldPwdField.setHint(TextResources.getTitle(142));
		oldPwdField.setContent(userInfo.getValue(2));

		newPwdField = new InputField(TextResources.getTitle(24),
				TextField.NUMERIC);
		newPwdField.setColors(0xFFFFFF, 0xFFFFFF);
		newPwdField.setHint(TextResources.getTitle(147));
		newPwdField.setContent("");
		
		confirmPwdField = new InputField(TextResources.getTitle(25),
				TextField.NUMERIC);
		confirmPwdField.setColors(0xFFFFFF, 0xFFFFFF);
		confirmPwdField.setHint(TextResources.getTitle(148));
		confirmPwdField.setContent("");
		
		
		confirmButton = new SubMenuItem(TextResources.getTitle(16));

		menu = new PagedItemList(-1);
		menu.setTitle(TextResources.getTitle(22));
		menu.addItem(oldPwdField);
		menu.addItem(newPwdField);
		menu.addItem(confirmPwdField);
		menu.selectItem(0);
		menu.indexOfItem(newPwdField);

		// The confirm button sits in the list's entry slot 2 rather than among the items, and
		// onSelect recognises it by identity.
		menu.addEntry(confirmButton, 2);
		CaptionedItem tabbar = new CaptionedItem("/tabbar.png", TextResources.getTitle(22));
		menu.setMenu(tabbar);
		tabbar.setLayoutFlags(3);
		tabbar.setColors(0xFFFFFF, 0xFFFFFF);
		menu.setParent(HomeScene.activeWidget);
		attachTo(menu, TextResources.getTitle(12));
		
		menu.setListener(this);
		setSingleItem(menu, "ChangePwdScene");
	}

	public void onSelect(Widget child, ScreenBase parent) {
		if (parent == menu) {
			if (child == ScreenManager.emptyLabel) {
				return;
			} 
			if (child == oldPwdField) {
				// Each field opens the owner's text input bound to that field, and the entered
				// value is read back later with getValue.
				owner.showInput(TextResources.getTitle(101), oldPwdField);
				return;
			} else if (child == newPwdField) {
				owner.showInput(TextResources.getTitle(101), newPwdField);
				return;
			} else if (child == confirmPwdField) {
				owner.showInput(TextResources.getTitle(101), confirmPwdField);
				return;
			} else if (child == confirmButton) {
				 String newPwd = newPwdField.getValue();
				String info = "";
					
				// A request needs a valid number in user slot 0; without one the user gets title
				// 87 and no other check runs.
				if (!ResponseProtocol.isValidNumber(userInfo.getValue(0))) {
					owner.showConfirmMenu(TextResources.getTitle(87));
					return;
				}
				// Only the first failing check sets info, in this order: old password length, new
				// password length, new equal to old, confirmation mismatch.
				if(!ResponseProtocol.isLengthBetween(oldPwdField.getValue(), 5, 13)){
					info = TextResources.getTitle(94);
				}else if (!ResponseProtocol.isLengthBetween(newPwd, 5, 13)) {
					info = TextResources.getTitle(36);
				}else if(newPwd.equals(oldPwdField.getValue())){
					info = TextResources.getTitle(111);
				} else if (!newPwd.equals(confirmPwdField.getValue())) {
					info = TextResources.getTitle(95);
				}
				if (info.length()>0) {
					owner.showConfirmMenu(info);
					return;
				}
				// While the low bit of system byte 5 is set, the change is refused with a wait
				// message.
				byte regState = SystemConfig.getInstance().getByte(5);
				if ((regState & 1) == 1) {
					owner.showConfirmMenu("正在进行注册，请稍候。");
					return;
				}
					RequestProtocol request = new RequestProtocol(
							"setpwd");
					// loadUser must succeed before any fields are added; on failure the error tip
					// screen of kind 1 is pushed and nothing is sent.
					if(!request.loadUser()){
						owner.pushScreens(new ErrorTipScene(owner, 1).getItems());
						return;
					}
					request.putString("old", oldPwdField.getValue());

					request.putString("new", newPwdField.getValue());
					// The reply arrives later through onEvent, which NetClient calls only after
					// the response has parsed and carries a non-empty code.
					NetClient.getInstance().sendRequest(this, request);
					return;
				
			} else
				super.onSelect(child, parent);
		}
	}

	public void onEvent(int eid, Object sender) {
		if (sender == NetClient.getInstance()) {
			try {
				ResponseProtocol response = NetClient.getInstance().getResponse();

				if (response == null) {
					owner.showConfirmMenu(TextResources.getTitle(150));
					return;
				}
				// Slot 0 of the reply holds the result code and slot 1 the server's message.
				String msg = response.getValue(1);
				String code = response.getValue(0);

				if (code.equals("0")) {
					// The new password replaces slot 2 and is saved, so a later
					// ChangePasswordScene prefills it as the old password.
					userInfo.setValue(2, newPwdField.getValue());
					userInfo.save();
					oldPwdField.setContent(newPwdField.getValue());
					newPwdField.setContent("");
					confirmPwdField.setContent("");
					owner.showConfirmMenu(TextResources.getTitle(26));
					return;
				} else if (ResponseProtocol.isLengthBetween(code, 0, Integer.MAX_VALUE)) {
					if (ResponseProtocol.isLengthBetween(msg, 0, Integer.MAX_VALUE))
						owner.showConfirmMenu(msg);
					else
						owner.showConfirmMenu("unknow error code : " + code);
					return;
				}else {
					owner.showConfirmMenu(TextResources.getTitle(150));
					return;
				}
			} catch (Exception e) {
				// Any exception raised while reading the reply is shown to the user as its text.
				owner.showConfirmMenu(e.toString());
			}
		}
	}

}
