/*
 * Builds the login form and turns a login press into stored credentials. The constructor reads a
 * failure counter from config byte 0 and the last phone from user key 1. onSelect checks the typed
 * phone and password, updates the counter and user keys 0 to 4, then hands control to the listener
 * or pops the screen. Other items open input editors, the register scene (which gets this scene so
 * it can pop back) or password recovery.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class LoginScene extends BaseContainer {
	
	private PagedItemList form;
	private SubMenuItem loginButton;
	private SubMenuItem newUserButton;
	private ImageTextItem forgotButton;
	private ImageTextItem registerLink = null;
	private InputField phoneInput;
	private InputField passwordInput;

	private UserConfig userStore;
	private SystemConfig configStore;
	/**
	 * Copy of config byte 0, counting logins made with a phone different from the stored one. The
	 * constructor hides both input fields once it reaches 5, and onSelect writes each increment
	 * back before saving.
	 */
	private byte errorCount;
	
	private Listener listener;

	public LoginScene(ScreenManager screenManager, int mode) {
		super(screenManager);
		listener = null;
		
		userStore = UserConfig.getInstance();
		configStore = SystemConfig.getInstance();
		errorCount = configStore.getByte(0);
		loginButton = new SubMenuItem("登录");
		newUserButton = new SubMenuItem("新用户注册");
		phoneInput = new InputField(new StringBuffer().append(TextResources.getTitle(91)).append("或ID号").toString(), TextField.PHONENUMBER);
		phoneInput.setColors(0xffffff, 0xffffff);
		phoneInput.setHint(TextResources.getTitle(149));
		// Prefills the phone with user key 1, the number saved by the last login or by a register
		// request.
		phoneInput.setContent(userStore.getValue(1));
		passwordInput = new InputField("密码或验证码", TextField.NUMERIC);
		passwordInput.setColors(0xffffff, 0xffffff);
		passwordInput.setHint(TextResources.getTitle(142));
		passwordInput.setContent("");
		form = new PagedItemList(-1);
		form.setTitle(TextResources.getTitle(90));
		loginButton.setText("登录");
		title = new SubMenuItem(TextResources.getTitle(110));
		title.setText(TextResources.getTitle(110));

		form.addEntry(title, 2);
		form.addEntry(loginButton, 1);
 
		// With a count of 4 or less the phone and password inputs are added. At 5, for example
		// after five logins each with a new phone, a text title takes their place.
		if ( errorCount < 5 ) {
			form.addItem(phoneInput);
			form.addItem(passwordInput);
		}else {
			form.addTitle(TextResources.getTitle(61), ImageTextItem.halfBaseline);
		}

		form.requestScroll(0);
		form.setListener(this);
		
		forgotButton = new ImageTextItem(TextResources.getTitle(27));
		forgotButton.setBackground(null);
		forgotButton.setColors(0xFFE12E, 0xffffff);
		forgotButton.setLayoutFlags(forgotButton.getLayoutFlags() | 0x40);
		
		registerLink = new ImageTextItem("新用户注册");
		registerLink.setColors(0xFFE12E, 0xffffff);
		registerLink.setBackground(null);
		registerLink.setLayoutFlags(forgotButton.getLayoutFlags() | 0x40);
		
		form.addItem(new SizedLabel(ImageTextItem.paddedBaseline));
		form.addItem(forgotButton);
		form.addItem(registerLink);

		form.setBackgroundColor(0xffffff);
		
		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", "登录");
		form.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(0xffffff, 0xffffff);
		form.setParent(HomeScene.activeWidget);

		setSingleItem(form, "UserSetScene");
	}

	/**
	 * Handles only events from this form and ignores the empty label. Items not matched here fall
	 * through to the base class.
	 */
	public final void onSelect(Widget item, ScreenBase screen) {

		if ( screen == this.form && item != ScreenManager.emptyLabel ) {

			if (item == loginButton) {
				String phone;
				String password;
				phone = phoneInput.getValue();
				password = passwordInput.getValue();
				
				// The code 000000 is not a login. It flips the value-4 bit of config byte 1 and
				// saves, so 6 becomes 2 and 2 becomes 6, then returns with the field cleared.
				if( phone.equals("000000") ){
					phoneInput.setContent("");
					byte flags;
					if( ( ( flags = configStore.getByte(1) ) & 4 ) == 4 )
						flags = (byte) (flags & (~4) );
					else
						flags = (byte) (flags | 4);
					configStore.setByte(1, flags);
					configStore.save();
					
					return;
				}
				
				// The code 000001 clears the field and only shows the build string.
				if( phone.equals("000001") ){
					phoneInput.setContent("");
					owner.showConfirmMenu("build:2.4.6.0_Release,6");

					return;
				}
				
				// Either number check lets the phone through. The password must then pass
				// isLengthBetween(password, 5, 13).
				if (ResponseProtocol.isMobileNumber(phone) || ResponseProtocol.isValidNumber(phone)) {
					//是否验证过密码符合规则
					if ( ResponseProtocol.isLengthBetween(password, 5, 13) ) {
						// Keys 1 and 2 hold the last accepted phone and password. An exact match
						// of both leaves the store untouched.
						String storedPhone = userStore.getValue(1);
						String storedPassword = userStore.getValue(2);
						
						// 保存密码
						if (phone.equals(storedPhone) && password.equals(storedPassword) ) {
							
						} else {
							// Only a phone change counts toward the limit; a new password for the
							// same phone rewrites the store without raising errorCount. Example:
							// with a count of 4, a new phone makes config byte 0 equal 5.
							if (!phone.equals(storedPhone)) {
								configStore.setByte(0, ++errorCount);
								configStore.save();
							}

							// After reset the phone goes in as keys 0 and 1 and the password as
							// key 2. Keys 3 and 4 are written only for a mobile number, so an
							// ID-style number leaves them as reset left them.
							userStore.reset();
							userStore.setValue(0, phone);
							userStore.setValue(1, phone);
							userStore.setValue(2, password);
							if (ResponseProtocol.isMobileNumber(phone)) {
								userStore.setValue(3, phone);
								userStore.setValue(4, phone);
							}
							userStore.save();
						}

						// A listener, if set, receives event 1 with this scene instead of the
						// default pop back to the previous screen.
						if (listener != null) {
							listener.onEvent(1, this);
						} else {
							owner.popScreen();
						}
					} else {
						//密码规则不符合
						owner.showConfirmMenu(TextResources.getTitle(94));
					}
				} else {
					// 手机号非法
					owner.showConfirmMenu(TextResources.getTitle(93));
				}
				return;
			}else if (item == phoneInput) {
				owner.showInput(TextResources.getTitle(101), phoneInput);
				return;
			}else if (item == passwordInput) {
				owner.showInput(TextResources.getTitle(101), passwordInput);
				return;
			}else if (item == newUserButton || item == registerLink ) {
				// The register scene receives this scene so that its existing-account link can pop
				// back here.
				owner.pushScreens((new RegisterScene(owner, this)).getItems());
				return;
			}else if ( item == forgotButton ){
				owner.pushScreens((new GetPasswordScene(owner)).getItems());
				return;
			}

			super.onSelect(item, screen);

		}

	}

	/**
	 * Bit 8 (the SMS-code mode set after registration) puts the focus on the password field.
	 */
	public final void setMode(int mode) {
		// Only modes with the value-8 bit reach the call: 9 does (9 & 8 = 8), while 1 does not.
		if ((mode & 8) != 0)
			form.indexOfItem(passwordInput);
	}

	/**
	 * Replaces any earlier listener. Null restores the pop-on-login behaviour.
	 */
	public final void setListener(Listener listener) {
		this.listener = listener;
	}
}
