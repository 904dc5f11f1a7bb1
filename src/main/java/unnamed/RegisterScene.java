/*
 * Registers a phone number with the server and routes the reply to a result screen. Pressing
 * register checks the number and refuses while the lowest bit of config byte 5 is set. It then
 * saves the number as user key 1 and sends a regmanu request. The NetClient later calls
 * handleState, which reads status, message and account values from the response. On success it
 * either stores the returned account and shows RegisterSuccessScene, or opens a login scene for an
 * SMS code.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class RegisterScene extends BaseContainer {

	private PagedItemList form;
	private InputField phoneInput;
	private ImageTextItem existingAccountButton;
	private SubMenuItem registerButton;
	
	private SizedLabel tipBar;
	
	/**
	 * The login scene this was opened from, or null. Only when it is set does the existing-account
	 * link pop back.
	 */
	private LoginScene loginScene;

	public RegisterScene(ScreenManager screenManager, LoginScene loginScene ) {
		super(screenManager);
		this.loginScene = loginScene;
		
		registerButton = new SubMenuItem("注册");
		registerButton.setColors(0xffffff, 0xffffff);
		form = new PagedItemList(-1);
		form.setTitle(TextResources.getTitle(34));
		
		// Each spacer is a new half-font-height label; reusing the field only keeps a reference to
		// the latest one.
		tipBar = new SizedLabel(SizedLabel.halfFontHeight);
		form.addItem(tipBar);
		
		phoneInput = new InputField("注册手机号码", TextField.PHONENUMBER);
		phoneInput.setColors(0xffffff, 0xffffff);
		phoneInput.setHint(TextResources.getTitle(139));
		phoneInput.setContent("");
		form.addItem(phoneInput);
		
		tipBar = new SizedLabel(SizedLabel.halfFontHeight);
		form.addItem(tipBar);
		form.setBackgroundColor(0xffffff);
		existingAccountButton = new ImageTextItem("已有账户");
		existingAccountButton.setColors(0xa2e8, 0);
		existingAccountButton.setBackground(null);
		existingAccountButton.setLayoutFlags(73);
		existingAccountButton.setColors(0xFFE12E, 0xffffff);
		form.addItem(existingAccountButton);

		tipBar = new SizedLabel(SizedLabel.halfFontHeight);
		form.addItem(tipBar);
		form.addTitle("输入电话号码，注册后即可领取赠送话费。", ImageTextItem.halfBaseline);
		tipBar = new SizedLabel(SizedLabel.halfFontHeight);
		form.addItem(tipBar);
		// The register button goes in through addEntry with 2, separately from the items added in
		// list order.
		form.addEntry(registerButton, 2);
		
		attachTo(form, TextResources.getTitle(12));
		form.setListener(this);
		form.requestScroll(0);

		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", "注册");
		form.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(0xffffff, 0xffffff);
		form.setParent(HomeScene.activeWidget);

		setSingleItem(form, "GuidTipScene");
	}

	public final void onSelect(Widget item, ScreenBase screen) {
		if (screen == this.form) {
			if (item == phoneInput)
				owner.showInput(TextResources.getTitle(101), phoneInput);
			else if( item == registerButton ){
				String phone;
				
				// Only a mobile number is accepted here, unlike the login scene, which also takes
				// ID-style numbers. A failure shows text 42 and sends nothing.
				if ( !ResponseProtocol.isMobileNumber(phone = phoneInput.getValue()) ) {
					owner.showConfirmMenu(TextResources.getTitle(42));
					return;
				}
				
				// bit 0 of config byte 5 set means a registration is already running
				if ( (SystemConfig.getInstance().getByte(5) & 1) != 1 ) {
					UserConfig userStore;
					(userStore = UserConfig.getInstance()).setValue(1, phone);
					userStore.save();
					
					RequestProtocol request;
					(request = new RequestProtocol("regmanu")).putString("num", phone);
					// The reply comes back later through handleState, with the NetClient as the
					// source.
					NetClient.getInstance().sendRequest(this, request);
				} else
					owner.showConfirmMenu("正在进行注册，请稍候。");
			}else if( item == existingAccountButton){
				if( loginScene != null )
					owner.popScreen(); //回退到登录界面
			}else
				super.onSelect(item, screen);
		}
	}

	/**
	 * Ignores events whose source is not the NetClient. Response value 0 is the status, 1 the
	 * message and 17 the already-registered flag. Values 5, 6, 7 and 13 carry the mobile,
	 * password, uid and channel.
	 */
	public final void handleState(int type, Object source) {
		if (source == NetClient.getInstance()) {
			try {
				ResponseProtocol response;
				
				if ( (response = NetClient.getInstance().getResponse()) == null ) {
					owner.showConfirmMenu(TextResources.getTitle(150));

					return;
				}
				
				String message = response.getValue(1), status;

				if ( (status = response.getValue(0)).equals("0") ){
					String registered = response.getValue(17); //是否已注册过
					
					// A missing value 17 counts as not registered.
					if ( "true".equals(registered) ) {
						owner.showConfirmMenu("该手机已注册，请登录或找回密码。");

						return;
					}
					
					String mobile, password, uid;
					UserConfig userStore;
					
					String channel, handFreeValue;
					
					// When value 22 is present it alone decides the result, and the number check
					// below is skipped: "false" stores the account and shows success, while any
					// other text goes to SMS login.
					if( (handFreeValue = response.getValue(22)) != null && handFreeValue.length()>0 ){
						if(  handFreeValue.equals("false") ){
							mobile = response.getValue(5);
							password = response.getValue(6);
							uid = response.getValue(7);
							channel = response.getValue(13);
							(userStore = UserConfig.getInstance()).reset();

							// The uid fills both keys 3 and 4, the password key 2, the mobile key
							// 0 and the channel key 6. RegisterSuccessScene then shows keys 0, 2
							// and 4, and MemberPrivilegeScene parses key 6 as its VIP level.
							userStore.setValue(3, uid);
							userStore.setValue(4, uid);
							userStore.setValue(2, password);
							userStore.setValue(0, mobile);
							userStore.setValue(6, channel);
							userStore.save();
							// Up to five screens are dropped before the result screen is pushed,
							// so back navigation skips the register stack.
							owner.popScreens(5, false);
							
							if ( "true".equals(registered) ) {
								owner.pushScreens((new RegisterSuccessScene(owner, "登陆成功")).getItems());
							} else {
								owner.pushScreens((new RegisterSuccessScene(owner, "注册成功")).getItems());
							}
							
						} else {
							owner.popScreens(5, false);
							
							LoginScene smsLoginScene = new LoginScene(owner, 1);

							// Mode 9 has the value-8 bit (9 & 8 = 8), so setMode(9) reaches the
							// password-field branch while setMode(1) does not.
							smsLoginScene.setMode(1);
							smsLoginScene.setMode(9);

							owner.pushScreens(smsLoginScene.getItems());
							owner.showConfirmMenu("稍候你会收到短信验证码，请在登录中输入验证码登录,免费话费已到账。");
						}

						return;
					}
					
					// Without value 22, a valid number in value 5 means the account came back
					// directly. Anything else falls through to SMS login.
					if( (mobile = response.getValue(5)) != null && ResponseProtocol.isValidNumber(mobile) ){
						password = response.getValue(6);
						uid = response.getValue(7);
						channel = response.getValue(13);
						(userStore = UserConfig.getInstance()).reset();

						userStore.setValue(3, uid);
						userStore.setValue(4, uid);
						userStore.setValue(2, password);
						userStore.setValue(0, mobile);
						userStore.setValue(6, channel);
						userStore.save();
						owner.popScreens(5, false);
						
						if ( "true".equals(registered) ) {
							owner.pushScreens((new RegisterSuccessScene(owner, "登陆成功")).getItems());
						} else {
							owner.pushScreens((new RegisterSuccessScene(owner, "注册成功")).getItems());
						}
					}else{
						owner.popScreens(5, false);
						
						LoginScene smsLoginScene = new LoginScene(owner, 1);

						smsLoginScene.setMode(1);
						smsLoginScene.setMode(9);

						owner.pushScreens(smsLoginScene.getItems());
						// The server message is shown when isLengthBetween accepts it; otherwise
						// the fixed SMS notice is shown.
						if( ResponseProtocol.isLengthBetween(message, 0, Integer.MAX_VALUE) )
							owner.showConfirmMenu(message);
						else
							owner.showConfirmMenu("稍后你会收到短信验证码，请在登录中输入验证码登录,免费话费已到账。");
					}
				} else if ( status.equals("2") ) {
					// Status 2 opens ErrorTipScene with code 0.
					owner.pushScreens((new ErrorTipScene(owner, 0)).getItems());
				} else {
					// Other statuses show the server message when isLengthBetween accepts it, or
					// else the status code itself. For example, status 7 with no message shows
					// "unknow error code : 7". A status rejected by isLengthBetween falls back to
					// text 150.
					if( ResponseProtocol.isLengthBetween(status, 0, Integer.MAX_VALUE ) ){
						if( ResponseProtocol.isLengthBetween(message, 0, Integer.MAX_VALUE) )
							owner.showConfirmMenu(message);
						else
							owner.showConfirmMenu("unknow error code : ".concat(status) );
					}else
						owner.showConfirmMenu(TextResources.getTitle(150));
				}
			} catch ( Exception e ) {
				// Any exception while reading the reply is shown as its toString text instead of
				// propagating.
				owner.showConfirmMenu(e.toString());
			}
		}
	}
}
