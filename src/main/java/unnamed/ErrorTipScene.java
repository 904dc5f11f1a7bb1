package unnamed;

/**
 * This class displays error or confirmation messages to the user.
 * It can be initialized in three different modes:
 * 1. Login error tip.
 * 2. Register error tip.
 * 3. Offline error tip (showing the log).
 */
public final class ErrorTipScene extends BaseContainer {

    /**
     * The screen form displaying the dialog box.
     */
    private TextPager form;

    /**
     * The confirm/submit button at the bottom.
     */
    private SubMenuItem confirmButton;

    /**
     * Tracks the type of message error being displayed:
     * 0 - Login Error.
     * 1 - Register Error.
     * 2 - Offline Error. */
    private int type = -1;

    /**
     * Constructor: Supports 3 types of error messages.
     * @param manager Screen manager.
     * @param type The type of error message to display (0=login, 1=register, 2=offline).
     */
    public ErrorTipScene(final ScreenManager manager, final int type) {
        super(manager);
        this.type = type;

        // A type other than 0, 1 or 2 builds no dialog. In that case form and confirmButton stay
        // null and setSingleItem is never called.
        switch(type) {
           case 0:
              // Login Error
              this.buildDialog(TextResources.getTitle(48), TextResources.getTitle(19), TextResources.getTitle(20), TextResources.getTitle(21));
              break;
           case 1:
              // Register Error
              this.buildDialog("提示", TextResources.getTitle(109), TextResources.getTitle(20), TextResources.getTitle(21));
              break;
           // The offline text is text 155, a newline, then the Logger contents as they are at
           // construction. Entries logged later do not appear.
           case 2:
              // Network Offline Error
              this.buildDialog(TextResources.getTitle(48), new StringBuffer(String.valueOf(TextResources.getTitle(155))).append("\n").append(Logger.INSTANCE.toString()).toString(), TextResources.getTitle(156), TextResources.getTitle(12));
        }

    }

    /**
     * Handles item selection events for the confirmation form.
     * @param item The selected item (the confirm button).
     * @param screen The parent screen containing the form.
     */
    public final void onSelect(Widget item, ScreenBase screen) {
        // Only selections from this scene's own form are handled. All others are dropped, not
        // passed to the base class.
        if (screen == this.form && item != ScreenManager.emptyLabel) {
            if (item == this.confirmButton) {
                switch(this.type) {
                   // The tip is popped before the next screen is pushed.
                   case 0:
                      // If login error, go to password retrieval scene.
                      this.owner.popScreens(1, false);
                      this.owner.pushScreens((new GetPasswordScene(this.owner)).getItems());
                      return;
                   case 1:
                      // If register error, go to the login form.
                      this.owner.popScreens(1, false);
                      this.owner.pushScreens((new LoginScene(this.owner, 1)).getItems());
                      return;
                   // Type 2 falls through to default and returns. The tip stays on screen while
                   // the balance query is sent.
                   case 2:
                      // If offline, send the query via the network client again.
                      NetClient.getInstance().sendBalanceQuery();
                   default:
                      return;
                }
            } else {
                // Any other item of the form, such as the title, goes to the base container.
                super.onSelect(item, screen);
            }
        }
    }

    /**
     * Helper method to initialize and attach a TextPager form for a modal dialog box.
     * @param title The title/header of the dialog.
     * @param text The message body content.
     * @param buttonText The text for the confirmation button.
     * @param name The label attached with the form.
     */
    private void buildDialog(final String title, final String text, final String buttonText, final String name) {
        // Only the constructor calls this, and at most once, so the button and form it sets stay
        // fixed for the life of the scene.
        this.confirmButton = new SubMenuItem(buttonText);
        this.form = new TextPager(null);
        this.form.setTitle(title);
        this.form.setText(text);
        this.form.addEntry(this.confirmButton, 2);
        this.attachTo(this.form, name);
        this.form.setListener(this);
        this.form.resetBackground(16777215);
        final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", title);
        tabbar.setLayoutFlags(3);
        tabbar.setColors(16777215, 16777215);
        this.form.setMenu(tabbar);
        this.form.setParent(HomeScene.activeWidget);
        this.setSingleItem(this.form, "ErrorTipScene");
    }
}
