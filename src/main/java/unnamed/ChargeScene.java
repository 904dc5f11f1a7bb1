package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * This class provides the UI to top-up (charge) the NdIpCall account 
 * using a top-up card (card number and password).
 *
 * The input fields handle entering the card number
 * and password, while the "submitCommand" button triggers the top-up
 * process via the network client.
 */
public final class ChargeScene extends BaseContainer {

   /**
    * Main card charging form.
    */
   private PagedItemList form;

   /**
    * Input field for the card/top-up number.
    */
   private InputField cardNumberField;

   /**
    * Input field for the card password.
    */
   private InputField passwordField;

   /**
    * Submit button for sending the top-up to the server.
    */
   private SubMenuItem submitCommand;

   /**
    * Constructs the charging screen and pushes it.
    *
    * Two input fields: card number and password.
    * Initialized with hint labels from TextResources.
    *
    * @param manager screen manager for this application
    */
   public ChargeScene(final ScreenManager manager, final String headerTitle, final String hint) {
      // Building this scene shows its form at once through pushScreen. It does not use
      // setSingleItem as the other scenes do.
      super(manager);
      this.form = new PagedItemList(-1);
      this.form.setTitle(headerTitle);
      // Card number input field, initially blank. A phone-number field, because a NUMERIC text
      // field may hold only int values and card numbers have 15 digits.
      this.cardNumberField = new InputField(TextResources.getTitle(74), TextField.PHONENUMBER);
      this.cardNumberField.setColors(16777215, 16777215);
      this.cardNumberField.setHint(TextResources.getTitle(141));
      this.cardNumberField.setContent("");

      // Password input field, initially blank
      this.passwordField = new InputField(TextResources.getTitle(75), TextField.NUMERIC);
      this.passwordField.setColors(16777215, 16777215);
      this.passwordField.setHint(TextResources.getTitle(142));
      this.passwordField.setContent("");

      this.submitCommand = new SubMenuItem(TextResources.getTitle(29));
      this.form.addItem(this.cardNumberField);
      this.form.addItem(this.passwordField);
      // If an info tip string was provided, show it as a title
      // (only if it has meaningful content — longer than 1 character).
      if (hint != null && hint.length() > 1) {
         this.form.addTitle(hint, ImageTextItem.halfBaseline);
         this.form.setBackgroundColor(16777215);
      }

      this.form.requestScroll(0);
      final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", headerTitle);
      this.form.setMenu(tabbar);
      tabbar.setLayoutFlags(3);
      tabbar.setColors(16777215, 16777215);
      this.form.addEntry(this.submitCommand, 2);
      this.attachTo(this.form, TextResources.getTitle(12));
      this.form.setListener(this);
      this.form.setParent(HomeScene.activeWidget);
      this.owner.pushScreen(this.form);
   }

   /**
    * Handles item selection events.
    *
    * <ul>
    *   <li>Input field selected: opens the input dialog for
    *       entering card number or password.</li>
    *   <li>Submit button: sends a "charge" protocol request with the
    *       card number and password to the server.
    *       Validates both fields are non-empty before submission.</li>
    * </ul>
    *
    * @param item   the selected item
    * @param parent the parent screen that contains the selected item
    */
   public final void onSelect(Widget item, ScreenBase parent) {
      // Only selections from this form are handled.
      if (parent == this.form && item != ScreenManager.emptyLabel) {
         if (item == this.cardNumberField) {
            this.owner.showInput(TextResources.getTitle(101), this.cardNumberField);
         } else if (item == this.passwordField) {
            this.owner.showInput(TextResources.getTitle(101), this.passwordField);
         } else if (item == this.submitCommand) {
            // --- Submit top-up to the server ---
            // Validate that both card number and password are non-empty.
            final String cardNumber = this.cardNumberField.getValue();
            final String password = this.passwordField.getValue();
            // The card number is checked first, so with both fields empty only text 76 is shown.
            if (cardNumber != null && !cardNumber.equals("")) {
               if (password != null && !password.equals("")) {
                  // Check that the user is not already in the register process.
                  // Bitflag 1 in SystemConfig indicates registration in progress.
                  if ((SystemConfig.getInstance().getByte(5) & 1) == 1) {
                     // 提示"正在进行注册，请稍候。"
                     this.owner.showConfirmMenu("\u6b63\u5728\u8fdb\u884c\u6ce8\u518c\uff0c\u8bf7\u7a0d\u5019\u3002");
                  } else {
                     // No request is made while bit 1 of config byte 5 is set.
                     final RequestProtocol request = new RequestProtocol("charge");
                     if (request.loadUser()) {
                        // The fields are read again. Nothing runs between the checks and here, so
                        // the values are the ones just validated.
                        request.putString("num", this.cardNumberField.getValue());
                        request.putString("pwd", this.passwordField.getValue());
                        // Pass the user's notification preference flag.
                        request.putString("notify", UserConfig.getInstance().getValue(3));
                        NetClient.getInstance().sendRequest(this, request);
                     } else {
                        // If no user loads, the register tip is shown and nothing is charged.
                        this.owner.pushScreens(new ErrorTipScene(this.owner, 1).getItems());
                     }
                  }
               } else {
                  this.owner.showConfirmMenu(TextResources.getTitle(77));
               }
            } else {
               this.owner.showConfirmMenu(TextResources.getTitle(76));
            }
         } else {
            super.onSelect(item, parent);
         }
      }
   }

   /**
    * Handles async service responses for the charge request.
    *
    * @param state  server response type
    * @param source the response source (NetClient)
    */
   public final void handleState(int state, Object source) {
      if (source == NetClient.getInstance()) {
         try {
            final ResponseProtocol response = NetClient.getInstance().getResponse();
            if (response == null) {
               this.owner.showConfirmMenu(TextResources.getTitle(150));
               return;
            }

            // A null code throws in equals, and the catch block shows the exception text.
            final String code = response.getValue(0);
            final String msg = response.getValue(1);
            if (code.equals("2")) {
               this.owner.pushScreens(new ErrorTipScene(this.owner, 0).getItems());
            } else if (code.equals("0")) {
               // On success the home status is refreshed before text 102 is shown. The server
               // message is not used here.
               HomeScene.getInstance().refreshStatus();
               this.owner.showConfirmMenu(TextResources.getTitle(102));
            } else if (ResponseProtocol.isLengthBetween(code, 0, Integer.MAX_VALUE)) {
               // Any other code shows the server message, or the code itself if the message fails
               // the length test.
               if (ResponseProtocol.isLengthBetween(msg, 0, Integer.MAX_VALUE)) {
                  this.owner.showConfirmMenu(msg);
               } else {
                  this.owner.showConfirmMenu("unknow error code : " + code);
               }
            } else {
               this.owner.showConfirmMenu(TextResources.getTitle(150));
            }
         } catch (Exception ex) {
            this.owner.showConfirmMenu(ex.toString());
         }
      }
   }
}
