/*
 * Shows the account just stored by RegisterScene and sends the user back to a top-level screen.
 * The constructor reads user keys 0, 2 and 4 for the ID, password and bound-number lines. Every
 * selection first pops all levels, then selects screen 0 or 1 and redraws.
 */
package unnamed;

public final class RegisterSuccessScene extends BaseContainer {

	private PagedItemList form;
	private SubMenuItem loginButton, registerButton;
	
	private UserConfig info;
	
	public RegisterSuccessScene(ScreenManager screenManager, String title) {
		super(screenManager);
		
		info = UserConfig.getInstance();
		loginButton = new SubMenuItem(TextResources.getTitle(82));
		registerButton = new SubMenuItem(TextResources.getTitle(59));
		form = new PagedItemList(-1);
		form.setTitle(title);
		
		form.setBackgroundColor(0xffffff);
		// The values are read once here. A null key is appended by StringBuffer as the text null.
		form.addTitle(new StringBuffer("用户ID:").append(info.getValue(0)).toString(), ImageTextItem.halfBaseline );
		form.addTitle(new StringBuffer("用户密码:").append(info.getValue(2)).toString(), ImageTextItem.halfBaseline );
		form.addTitle(new StringBuffer("绑定号码:").append(info.getValue(4)).toString(), ImageTextItem.halfBaseline );
		
		form.addItem(new SizedLabel(SizedLabel.halfFontHeight));
		form.addEntry(loginButton, 2);
		form.addEntry(registerButton, 1);
		form.setListener(this);
		
		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", title);
		form.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(0xffffff, 0xffffff);
		form.setParent(HomeScene.activeWidget);

		setSingleItem(form, "RegsucScene");
	}

	public final void onSelect(Widget item, ScreenBase screen) {
		// Ignores other forms and the empty label.
		if ( screen == this.form && item != ScreenManager.emptyLabel ) {
			if( item == loginButton ){
				// Popping with the full level count clears the whole stack before the chosen
				// screen is selected and redrawn.
				owner.popScreens(owner.getLevelCount(), true);
				owner.selectScreen(0);
				owner.updateScreen();
			}else if( item == registerButton ){
				owner.popScreens(owner.getLevelCount(), true);
				owner.selectScreen(1);
				owner.updateScreen();
			} else {
				owner.popScreens(owner.getLevelCount(), true);
				owner.selectScreen(0);
				owner.pushScreens((new HandselMobileScene(owner)).getItems());
				owner.updateScreen();
			}
		}
	}
}
