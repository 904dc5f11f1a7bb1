package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * This class creates a form that lets the user submit a contact phone number
 * for the phone offer ("storemobile" request).
 */
public final class HandselMobileScene extends BaseContainer {

   /**
    * The form holding the labels, the phone field and the commands.
    */
   private PagedItemList menu = null;

   /**
    * Text input used for the phone number.
    */
   private InputField phoneField;

   /**
    * Menu item for the "I am interested" action.
    */
   private SubMenuItem interestCommand;

   /**
    * Menu item for the "not now" action.
    */
   private SubMenuItem laterCommand;

   // Six informational labels; the first five are shown above the phone number input field.

   /**
    * "Quality three guarantees" label.
    */
   private DecoratedItem qualityItem;

   /**
    * "Cash on delivery supported" label.
    */
   private DecoratedItem paymentItem;

   /**
    * "Brand MOTO XT316" label.
    */
   private DecoratedItem brandItem;

   /**
    * "Market price 1599 yuan" label.
    */
   private DecoratedItem marketItem;

   /**
    * "Only prepay 499 yuan" label.
    */
   private DecoratedItem reserveItem;

   /**
    * "600 yuan of call credit" label.
    */
   private DecoratedItem chargeItem;

   /**
    * Constructs the mobile request screen.
    *
    * <p>Displays promotional information labels (quality, payment, brand,
    * market price, reserve) followed by a phone number input field.
    * Provides "我感兴趣" (I am interested) and "下次再说" (later) buttons.
    *
    * @param manager the screen manager for this application
    */
   public HandselMobileScene(ScreenManager manager) {
      super(manager);

      this.menu = new PagedItemList(-1);
      // Informational labels with hardcoded Chinese strings.
      this.qualityItem = new DecoratedItem("质量三包");
      // Extra height is half the font height, a right shift by one: a 16-pixel font gets 8 pixels.
      // The same setup repeats for every label below.
      this.qualityItem.setExtraHeight(this.qualityItem.getFont().getHeight() >> 1);
      this.qualityItem.setColors(0, 16777215);
      this.qualityItem.setLayoutFlags(3);

      this.paymentItem = new DecoratedItem("支持货到付款");
      this.paymentItem.setExtraHeight(this.paymentItem.getFont().getHeight() >> 1);
      this.paymentItem.setColors(0, 16777215);
      this.paymentItem.setLayoutFlags(3);

      this.brandItem = new DecoratedItem("品牌MOTO XT316");
      this.brandItem.setExtraHeight(this.brandItem.getFont().getHeight() >> 1);
      this.brandItem.setColors(0, 16777215);
      this.brandItem.setLayoutFlags(3);

      this.marketItem = new DecoratedItem("市场价1599元");
      this.marketItem.setExtraHeight(this.marketItem.getFont().getHeight() >> 1);
      this.marketItem.setColors(0, 16777215);
      this.marketItem.setLayoutFlags(3);

      this.reserveItem = new DecoratedItem("只需预存499元");
      this.reserveItem.setExtraHeight(this.reserveItem.getFont().getHeight() >> 1);
      this.reserveItem.setColors(0, 16777215);
      this.reserveItem.setLayoutFlags(3);

      this.chargeItem = new DecoratedItem("到账600元话费");
      this.chargeItem.setExtraHeight(this.chargeItem.getFont().getHeight() >> 1);
      this.chargeItem.setColors(0, 16777215);
      this.chargeItem.setLayoutFlags(3);

      this.qualityItem.setBackground(null);
      this.paymentItem.setBackground(null);
      this.brandItem.setBackground(null);
      this.marketItem.setBackground(null);
      this.reserveItem.setBackground(null);
      this.chargeItem.setBackground(null);
      this.qualityItem.setFocusFrame(new FrameBox("/button.png"));
      this.paymentItem.setFocusFrame(new FrameBox("/button.png"));
      this.brandItem.setFocusFrame(new FrameBox("/button.png"));
      this.marketItem.setFocusFrame(new FrameBox("/button.png"));
      this.reserveItem.setFocusFrame(new FrameBox("/button.png"));
      this.chargeItem.setFocusFrame(new FrameBox("/button.png"));
      // Five labels are added here, in this order, before the phone field.
      this.menu.addItem(this.qualityItem);
      this.menu.addItem(this.paymentItem);
      this.menu.addItem(this.brandItem);
      this.menu.addItem(this.marketItem);
      this.menu.addItem(this.reserveItem);

      // --- Phone number input field ---
      // Initially empty; the hint "请填写您的联系电话" guides the user.
      this.phoneField = new InputField(null, TextField.PHONENUMBER);
      this.phoneField.setColors(16777215, 16777215);
      this.phoneField.setHint("请填写您的联系电话");
      this.phoneField.setContent("");
      this.menu.addItem(this.phoneField);
      this.menu.setBackgroundColor(16777215);
      // Information title displayed below the phone field.
      this.menu.addTitle("省钱通工作人员将电话联系您进行详细讲解。", ImageTextItem.halfBaseline);
      // "我感兴趣" — the user wants more information.
      this.interestCommand = new SubMenuItem("我感兴趣");
      this.laterCommand = new SubMenuItem("下次再说");
      this.menu.addEntry(this.interestCommand, 2);
      this.menu.addEntry(this.laterCommand, 1);
      final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", "存话费送手机");
      this.menu.setMenu(tabbar);
      tabbar.setLayoutFlags(3);
      tabbar.setColors(16777215, 16777215);
      // The shared HomeScene.activeWidget is this menu's backdrop, as in the other scenes.
      this.menu.setParent(HomeScene.activeWidget);
      this.menu.setListener(this);
      this.menu.setStopAtEnds(true, true);
      this.setSingleItem(this.menu, "HandselMobile");
   }

   /**
    * Handles item selection events from the menu.
    *
    * <ul>
    *   <li>Phone field tapped: opens the input dialog.</li>
    *   <li>"我感兴趣" button: if the focus is not on the phone field, moves it
    *       there. Otherwise, if a phone number is entered and looks like a valid
    *       mobile number, sends a "storemobile" request to the server; an
    *       invalid number shows an error, an empty one re-opens the input dialog.</li>
    *   <li>"下次再说" button: pops this screen and returns to the previous scene.</li>
    * </ul>
    *
    * @param item   the selected item
    * @param parent the parent screen that contains the selected item
    */
   public final void onSelect(Widget item, ScreenBase parent) {
      // A selection of ScreenManager.emptyLabel is ignored completely and never reaches the base
      // handler.
      if (item != ScreenManager.emptyLabel) {
         if (item == this.phoneField) {
            this.owner.showInput("本人号码", this.phoneField);
         } else if (item == this.interestCommand) {
            // Focus is not on the phone field yet: send seven navigation key events.
            if (this.menu.getSelected() != this.phoneField) {
               // The fixed count of key events does not check where focus lands. The request is
               // only sent on a later press, once getSelected() returns the phone field.
               this.menu.onKey(-2130706424, 0);
               this.menu.onKey(-2130706424, 0);
               this.menu.onKey(-2130706424, 0);
               this.menu.onKey(-2130706424, 0);
               this.menu.onKey(-2130706424, 0);
               this.menu.onKey(-2130706424, 0);
               this.menu.onKey(-2130706424, 0);
               // The menu is refreshed once, after all seven key events.
               this.menu.update();
            } else {
               final String number = this.phoneField.getValue();
               // A null or empty number reopens the input dialog instead of showing an error. A
               // non-empty number must pass isMobileNumber before any request is built.
               if (number != null && number.length() > 0) {
                  if (!ResponseProtocol.isMobileNumber(number)) {
                     this.owner.showConfirmMenu(TextResources.getTitle(42));
                     // Nothing is sent and the screen stays as it is.
                     return;
                  }

                  final RequestProtocol request = new RequestProtocol("storemobile");
                  request.putString("number", number);
                  // This scene is passed as the callback, so the reply comes back through
                  // handleState with NetClient as the source.
                  NetClient.getInstance().sendRequest(this, request);
               } else {
                  this.owner.showInput("本人号码", this.phoneField);
               }
            }
         } else if (item == this.laterCommand) {
            this.owner.popScreen();
         } else {
            // Items not handled above, such as the title, go to the base container.
            super.onSelect(item, parent);
         }
      }
   }

   /**
    * Handles async service responses for the mobile storage request.
    *
    * @param state  event type
    * @param source the event source
    */
   public final void handleState(int state, Object source) {
      if (source == NetClient.getInstance()) {
         try {
            // A null response shows text 150 and returns early, so the later button keeps its
            // label.
            final ResponseProtocol response = NetClient.getInstance().getResponse();
            if (response == null) {
               this.owner.showConfirmMenu(TextResources.getTitle(150));
               return;
            }

            // Field 1 holds the message and field 0 the code. A null code throws in equals below,
            // and the catch block then shows the exception text.
            final String msg = response.getValue(1);
            final String code = response.getValue(0);
            // Code "2" opens the login error tip (type 0). Code "0" shows the server message, or a
            // fixed text when it is empty.
            if (code.equals("2")) {
               this.owner.pushScreens(new ErrorTipScene(this.owner, 0).getItems());
            } else if (code.equals("0")) {
               this.owner.showConfirmMenu(ResponseProtocol.isLengthBetween(msg, 0, Integer.MAX_VALUE) ? msg : "提交成功。");
            } else if (ResponseProtocol.isLengthBetween(code, 0, Integer.MAX_VALUE)) {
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

         // This runs after every outcome above, caught exceptions included. It does not run after
         // the early return for a null response.
         this.laterCommand.setText("退出");
      } else {
         // Events from any other source go to the base container.
         super.handleState(state, source);
      }

   }
}
