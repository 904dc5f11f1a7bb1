package unnamed;

import sqt.j2me.main.NdIpCallMIDlet;

/**
 * This class represents a scene that allows users to toggle
 * their "去电显号" (Show Real Number) setting, which affects their
 * phone number display when dialing.
 *
 * The choice is communicated to the server via "setbusiness";
 * the current value is read from UserConfig.
 */
public final class ShowNumberScene extends BaseContainer {

   /**
    * Menu form which displays the setting radio buttons and bottom tab bar.
    */
   private PagedItemList form;

   /**
    * The confirmation button to save the selected setting.
    */
   private SubMenuItem confirmCommand;

   /**
    * Radio button for "显示我的真实号码" (show actual number).
    */
   private ImageTextItem showRealOption;

   /**
    * Radio button for "关闭此功能（显示随机号码）" (hide / random number).
    */
   private ImageTextItem hideRealOption;

   /**
    * User configuration storage (read for the current value).
    */
   private UserConfig settings;

   /**
    * The value sent by the last setbusiness request, stored in config value 8 on success.
    */
   private String sentValue;

   /**
    * The description is optional. Null or empty adds no title.
    */
   public ShowNumberScene(final ScreenManager manager, final String description) {
      super(manager);
      this.settings = UserConfig.getInstance();
      this.form = new PagedItemList(-1);
      this.form.setTitle("去电显号");

      // Radio button 1: show the user's real phone number
      this.showRealOption = new ImageTextItem("显示我的真实号码");
      // Radio button 2: hide real number (use a random one)
      this.hideRealOption = new ImageTextItem("关闭此功能（显示随机号码）");

      // Remove background from both items
      this.showRealOption.setBackground(null);
      this.hideRealOption.setBackground(null);

      // Set the radio-button image pair:
      //   - Off state: "/unselected.png"
      //   - On state:  "/selected.png"
      this.showRealOption.setImagePair("/unselected.png", "/selected.png");
      this.hideRealOption.setImagePair("/unselected.png", "/selected.png");

      this.showRealOption.setColors(16777215, 16777215);
      this.hideRealOption.setColors(16777215, 16777215);

      this.form.addItem(this.showRealOption);
      this.form.addItem(this.hideRealOption);
      // Add descriptive text as a title
      if (description != null && description.length() > 0) {
         this.form.addTitle(description, ImageTextItem.halfBaseline);
      }

      // White background
      this.form.setBackgroundColor(16777215);

      // Config value 8 holds the setting: "1" = show real number, "0" = hide (random number).
      final String savedValue = this.settings.getValue(8);
      // getValue(8) must not be null here, because equals is called on it directly.
      if (savedValue.equals("1")) {
         // Pre-select the "show real number" radio button
         this.form.indexOfItem(this.showRealOption);
      } else if (savedValue.equals("0")) {
         // Pre-select the "hide real number" radio button
         this.form.indexOfItem(this.hideRealOption);
      } else {
         // 读到未知值时默认为隐藏真实号码
         this.form.indexOfItem(this.hideRealOption);
      }

      // The same command object is the left soft-key entry and the item reported on FIRE.
      // onSelect compares by identity, so both are handled the same way.
      this.confirmCommand = new SubMenuItem(TextResources.getTitle(16));
      this.form.addEntry(this.confirmCommand, 2);
      this.form.setReportedItem(this.confirmCommand);
      this.attachTo(this.form, TextResources.getTitle(12));
      this.form.setListener(this);
      final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", "去电显号");
      tabbar.setLayoutFlags(3);
      tabbar.setColors(16777215, 16777215);
      this.form.setMenu(tabbar);
      this.form.setParent(HomeScene.activeWidget);
      this.setSingleItem(this.form, "ShowNumberScene");
   }

   public final void onSelect(final Widget item, final ScreenBase screen) {
      if (screen == this.form && item != ScreenManager.emptyLabel) {
         if (item == this.confirmCommand) {
            // Determine which radio button is selected and send the choice
            final ImageTextItem selected = this.form.getSelected();
            // Any other selection sends nothing and shows no message.
            if (selected == this.showRealOption) {
               this.saveSetting("1");
            } else if (selected == this.hideRealOption) {
               this.saveSetting("0");
            }
         } else if (item == this.title) {
            // Only the title reaches the base container. Other items of this form are ignored.
            super.onSelect(item, screen);
         }
      }
   }

   public final void handleState(final int state, final Object source) {
      // Only bit 4 of the menu state acts here. Other bits are ignored.
      if (source == this.owner.getMenu()) {
         // Bit 0x4 of the menu state: exit the application
         if ((state & 4) == 4) {
            NdIpCallMIDlet.exit();
         }
      } else if (source == NetClient.getInstance()) {
         try {
            final ResponseProtocol response = NetClient.getInstance().getResponse();
            if (response == null) {
               this.owner.showConfirmMenu(TextResources.getTitle(150));
               return;
            }

            final String msg = response.getValue(1);
            final String code = response.getValue(0);
            // Here code "2" opens the register tip (type 1). The other scenes open the login tip
            // (type 0) for the same code.
            if (code.equals("2")) {
               this.owner.pushScreens(new ErrorTipScene(this.owner, 1).getItems());
            } else if (code.equals("0")) {
               // The new setting becomes the stored one, so the next visit preselects it.
               this.settings.setValue(8, this.sentValue);
               this.settings.save();
               // Success: show server message, fallback to the response message, or default message
               final String message = response.getValue(24);
               // On success field 24 is preferred over field 1. The fixed text is used when both
               // fail the length test.
               if (ResponseProtocol.isLengthBetween(message, 0, Integer.MAX_VALUE)) {
                  this.owner.showConfirmMenu(message);
               } else if (ResponseProtocol.isLengthBetween(msg, 0, Integer.MAX_VALUE)) {
                  this.owner.showConfirmMenu(msg);
               } else {
                  this.owner.showConfirmMenu("\u8bbe\u7f6e\u6210\u529f\u3002");
               }
            } else if (ResponseProtocol.isLengthBetween(code, 0, Integer.MAX_VALUE)) {
               // Server returned an error code with a message
               if (ResponseProtocol.isLengthBetween(msg, 0, Integer.MAX_VALUE)) {
                  this.owner.showConfirmMenu(msg);
               } else {
                  this.owner.showConfirmMenu("unknow error code : " + code);
               }
            } else {
               this.owner.showConfirmMenu(TextResources.getTitle(150));
            }
         } catch (Exception ex) {
            // Any exception while reading the response is shown as its own text.
            this.owner.showConfirmMenu(ex.toString());
         }
      }
   }

   /**
    * Sends the chosen setting to the server via the "setbusiness" protocol.
    *
    * The request is built with:
    * - "m": "1"
    * - "s": the setting value ("1" = show real number, "0" = hide / random)
    *
    * @param settingValue "1" to show real number, "0" to hide it
    */
   private void saveSetting(final String settingValue) {
      // "m" is always "1" and only "s" varies. Config value 8 takes the value once the server
      // accepts it.
      this.sentValue = settingValue;
      final RequestProtocol request = new RequestProtocol("setbusiness");
      // If no user loads, the register tip is shown and no request is made.
      if (request.loadUser()) {
         request.putString("m", "1");
         request.putString("s", settingValue);
         NetClient.getInstance().sendRequest(this, request);
      } else {
         this.owner.pushScreens(new ErrorTipScene(this.owner, 1).getItems());
      }
   }
}
