package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * This class represents the recommendation screen. 
 * It allows users to recommend friends by sending an SMS invitation
 * and reporting the recommendation to the server.
 */
public final class RecommendScene extends BaseContainer {

    /**
     * Main scene form
     */
    private PagedItemList form;

    /**
     * Add friend button
     */
    private SubMenuItem recommendButton;

    /**
     * Label placed above the phone field
     */
    private SizedLabel spacer;

    /**
     * Phone text field input
     */
    private InputField phoneField;

    /**
     * SMS sender reporting back to this scene
     */
    private ConnectionUtil smsSender = new ConnectionUtil(this);

    /**
     * Holds the friend's number
     */
    private String friendNumber;

    /**
     * Constructor: Initializes the recommendation screen.
     * @param manager Screen manager
     */
    public RecommendScene(final ScreenManager manager) {
        super(manager);
        this.spacer = new SizedLabel(SizedLabel.halfFontHeight);
        this.phoneField = new InputField(null, TextField.PHONENUMBER);
        this.phoneField.setColors(16777215, 16777215);
        this.phoneField.setHint(TextResources.getTitle(139));
        this.phoneField.setContent("");
        this.recommendButton = new SubMenuItem(TextResources.getTitle(16));


        this.form = new PagedItemList(-1);
        this.form.setTitle(TextResources.getTitle(4));
        this.form.addEntry(this.recommendButton, 2);
        this.form.addItem(this.spacer);
        this.form.addItem(this.phoneField);
        this.form.addTitle(TextResources.getTitle(40), ImageTextItem.halfBaseline);
        this.form.setBackgroundColor(16777215);
        this.form.requestScroll(0);
        this.form.setListener(this);
        final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", TextResources.getTitle(4));
        this.form.setMenu(tabbar);
        tabbar.setLayoutFlags(3);
        tabbar.setColors(16777215, 16777215);
        this.form.setParent(HomeScene.activeWidget);
        this.attachTo(this.form, TextResources.getTitle(12));
        this.setSingleItem(this.form, "RecommandScene");
    }

    /**
     * Handles item selection events.
     * @param item The selected menu item.
     * @param screen The parent scene.
     */
    public final void onSelect(Widget item, ScreenBase screen) {
        if (item != ScreenManager.emptyLabel) {
            if (item == this.recommendButton) {
                // The number is kept in a field because the SMS and the server report happen
                // later, in handleState.
                this.friendNumber = this.phoneField.getValue();
                // Only a number that passes isMobileNumber starts the dispatch. Anything else
                // shows text 42 and keeps the entry.
                if (ResponseProtocol.isMobileNumber(this.friendNumber)) {
                    Dispatcher.register(this);
                } else {
                    this.owner.showConfirmMenu(TextResources.getTitle(42));
                }
            } else if (item == this.phoneField) {
                this.owner.showInput(TextResources.getTitle(101), this.phoneField);
            } else {
                super.onSelect(item, screen);
            }
        }
    }

    /**
     * Handles asynchronous state events.
     * @param type Event type.
     * @param source Event source object.
     */
    public final void handleState(int type, Object source) {
        // Type -1 does nothing, and types other than 0 are ignored.
        if (source == Dispatcher.INSTANCE) {
            switch(type) {
            case -1:
               break;
            case 0:
               // Show a waiting menu and send the SMS.
               this.owner.showMenu(6144, -1, TextResources.getTitle(50), null);
               this.smsSender.sendSms(this.friendNumber, TextResources.getTitle(41));
            }
        } else if (this.smsSender == source) {
            // SMS sent
            if ((type & 2) == 2) {
                // If in register process
                if ((SystemConfig.getInstance().getByte(5) & 1) == 1) {
                    // 提示"正在进行注册，请稍候。"
                    this.owner.showConfirmMenu("\u6b63\u5728\u8fdb\u884c\u6ce8\u518c\uff0c\u8bf7\u7a0d\u5019\u3002");
                } else {
                    // The server is told only after the SMS listener reports bit 2, and not while
                    // bit 1 of config byte 5 is set.
                    final RequestProtocol request = new RequestProtocol("recommend");
                    // If no user loads, no request is made and the register error tip (type 1) is
                    // shown.
                    if (request.loadUser()) {
                        request.putObject("friend", this.friendNumber);
                        NetClient.getInstance().sendRequest(this, request);
                    } else {
                        this.owner.pushScreens(new ErrorTipScene(this.owner, 1).getItems());
                    }
                }
            } else if ((type & 4) == 4) {
                // Bit 4 is only tested when bit 2 is clear. A state with both bits set sends the
                // report.
                this.owner.showConfirmMenu(TextResources.getTitle(55));
            }
        } else if (source == NetClient.getInstance()) {
            try {
                // A null response shows text 150. A null code throws in equals and the catch block
                // shows the exception text.
                final ResponseProtocol response = NetClient.getInstance().getResponse();
                if (response == null) {
                    this.owner.showConfirmMenu(TextResources.getTitle(150));
                    return;
                }

                final String message = response.getValue(1);
                final String code = response.getValue(0);
                // Code "2" opens the login error tip. Code "0" shows the server message, or a fixed
                // text when it is empty, so the busy dialog always ends.
                if (code.equals("2")) {
                    this.owner.pushScreens(new ErrorTipScene(this.owner, 0).getItems());
                } else if (code.equals("0")) {
                    this.owner.showConfirmMenu(ResponseProtocol.isLengthBetween(message, 0, Integer.MAX_VALUE) ? message : "推荐成功。");
                } else if (ResponseProtocol.isLengthBetween(code, 0, Integer.MAX_VALUE)) {
                    // Any other code shows the server message, or the code itself if the message
                    // fails the length test.
                    if (ResponseProtocol.isLengthBetween(message, 0, Integer.MAX_VALUE)) {
                        this.owner.showConfirmMenu(message);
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
