package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Compose screen of the save-money SMS: a number and a text, sent as a phone SMS through
 * ConnectionUtil, the way RecommendScene sends its invitation.
 */
public final class SmsComposeScene extends BaseContainer {

    private PagedItemList form;

    private InputField numberField;

    private InputField textField;

    private SubMenuItem sendItem;

    /**
     * SMS sender reporting back to this scene
     */
    private ConnectionUtil sms = new ConnectionUtil(this);

    /**
     * Number and text kept for the worker thread, which sends them in handleState.
     */
    private String number;
    private String text;

    /**
     * @param manager Screen manager
     * @param number the number to prefill, or null for an empty field
     */
    public SmsComposeScene(final ScreenManager manager, final String number) {
        super(manager);
        this.numberField = new InputField(TextResources.getTitle(125), TextField.PHONENUMBER);
        this.numberField.setColors(16777215, 16777215);
        this.numberField.setHint(TextResources.getTitle(139));
        this.numberField.setContent(number == null ? "" : number);

        this.textField = new InputField("短信内容", TextField.ANY);
        this.textField.setColors(16777215, 16777215);
        this.textField.setHint("<请输入短信内容>");
        this.textField.setContent("");

        this.sendItem = new SubMenuItem("发送");

        this.form = new PagedItemList(-1);
        this.form.setTitle("省钱短信");
        this.form.addEntry(this.sendItem, 2);
        this.form.addItem(this.numberField);
        this.form.addItem(this.textField);
        this.form.setBackgroundColor(16777215);
        this.form.requestScroll(0);
        this.form.setListener(this);
        final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", "省钱短信");
        this.form.setMenu(tabbar);
        tabbar.setLayoutFlags(3);
        tabbar.setColors(16777215, 16777215);
        this.form.setParent(HomeScene.activeWidget);
        this.attachTo(this.form, TextResources.getTitle(12));
        this.setSingleItem(this.form, "SmsComposeScene");
    }

    public final void onSelect(Widget item, ScreenBase screen) {
        if (item != ScreenManager.emptyLabel) {
            if (item == this.sendItem) {
                this.number = this.numberField.getValue();
                this.text = this.textField.getValue();
                if (!ResponseProtocol.isMobileNumber(this.number)) {
                    this.owner.showConfirmMenu(TextResources.getTitle(42));
                } else if (this.text.length() == 0) {
                    this.owner.showConfirmMenu("请输入短信内容。");
                } else {
                    Dispatcher.register(this);
                }
            } else if (item == this.numberField) {
                this.owner.showInput(TextResources.getTitle(101), this.numberField);
            } else if (item == this.textField) {
                this.owner.showInputWithMaxSize(TextResources.getTitle(101), this.textField, 70);
            } else {
                super.onSelect(item, screen);
            }
        }
    }

    /**
     * Dispatcher event 0 sends the SMS on the worker thread behind a busy dialog. The sender
     * reports bit 2 when the message went out; any other result (failure or security) shows
     * text 55.
     */
    public final void handleState(int type, Object source) {
        if (source == Dispatcher.INSTANCE) {
            if (type == 0) {
                this.owner.showMenu(6144, -1, TextResources.getTitle(50), null);
                this.sms.sendSms(this.number, this.text);
            }
        } else if (source == this.sms) {
            if ((type & 2) == 2) {
                this.owner.showConfirmMenu("发送成功。");
            } else {
                this.owner.showConfirmMenu(TextResources.getTitle(55));
            }
        }
    }
}
