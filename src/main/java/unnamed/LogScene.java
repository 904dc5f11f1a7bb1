package unnamed;

/**
 * This class represents the developer log viewing and debugging panel. 
 * It displays system logs, allows clearing them, logging memory info, 
 * toggling full-screen mode, and changing test server configurations.
 */
public final class LogScene extends BaseContainer {

    /**
     * Title form for the logs
     */
    private TextPager form = new TextPager(null);

    /**
     * Button that sends the log with a balance query
     */
    private SubMenuItem sendLogButton = new SubMenuItem(TextResources.getTitle(153));

    /**
     * Clear logs button
     */
    private SubMenuItem clearLogButton = new SubMenuItem(TextResources.getTitle(134));

    /**
     * Force Garbage Collection button
     */
    private SubMenuItem gcButton = new SubMenuItem(TextResources.getTitle(88));

    /**
     * Full screen toggle menu
     */
    private SubMenuItem fullScreenButton = new SubMenuItem(TextResources.getTitle(30));

    /**
     * Submenu with additional options
     */
    private SubMenuItem contactsMenu;

    /**
     * Option one (passes 1 to the contact scene)
     */
    private SubMenuItem exportContactsButton;

    /**
     * Option two (passes 2 to the contact scene)
     */
    private SubMenuItem importContactsButton;

    /**
     * Set new network agent (testing/prod mode)
     */
    private SubMenuItem agentButton;

    /**
     * Contact selection scene
     */
    private SmsContactScene contactScene;

    /**
     * Configuration settings pointer
     */
    private SystemConfig config = SystemConfig.getInstance();

    /**
     * Constructor: Initializes the log viewing screen.
     * @param manager Screen manager.
     */
    public LogScene(final ScreenManager manager) {
        super(manager);

        // Initialize menu options and layouts
        this.contactScene = new SmsContactScene(manager, null);
        this.contactsMenu = new SubMenuItem(TextResources.getTitle(32));
        this.exportContactsButton = new SubMenuItem(TextResources.getTitle(135));
        this.importContactsButton = new SubMenuItem(TextResources.getTitle(136));
        this.agentButton = new SubMenuItem("agen");
        // The three children appear in this order under the submenu entry.
        this.contactsMenu.setChildren(new SubMenuItem[]{this.exportContactsButton, this.importContactsButton, this.agentButton}, "/subMenu.png");

        this.form.setTitle("NdIpCall_2.4.6.0_Release");
        // The text is a snapshot taken here. Nothing in this class calls setText again, even after
        // the log is cleared.
        this.form.setText(Logger.INSTANCE.toString());
        this.form.addEntry(this.sendLogButton, 2);
        this.form.addEntry(this.clearLogButton, 2);
        this.form.addEntry(this.gcButton, 2);
        this.form.addEntry(this.contactsMenu, 2);
        this.form.addEntry(this.fullScreenButton, 2);
        this.attachTo(this.form, TextResources.getTitle(12));
        this.form.setListener(this);
        this.setSingleItem(this.form, "LogScene");
    }

    /**
     * Handles item selection events for the log panel.
     * @param item The selected item.
     * @param screen The parent screen.
     */
    public final void onSelect(Widget item, ScreenBase screen) {
        // Only selections from this scene's form are handled. Others are dropped.
        if (screen == this.form && item != ScreenManager.emptyLabel) {
            if (item == this.sendLogButton) {
                // Trigger a balance query
                NetClient.getInstance().sendBalanceQuery();
            } else if (item == this.clearLogButton) {
                // Clear the cached system logs
                Logger.clear();
            } else if (item == this.gcButton) {
                // Log memory usage and force garbage collector
                final Runtime runtime = Runtime.getRuntime();
                // The figures are logged before System.gc() runs, so they show free and total heap
                // before collection, for example "GC 102400:524288".
                Logger.log(0, "GC " + Long.toString(runtime.freeMemory()) + ":" + Long.toString(runtime.totalMemory()), null, 0);
                System.gc();
            } else if (item == this.exportContactsButton) {
                // Both options need Compressor.isAvailable(). Without it, text 137 is shown and no
                // contact is picked.
                if (Compressor.isAvailable()) {
                    this.contactScene.transferContacts(1);
                } else {
                    this.owner.showConfirmMenu(TextResources.getTitle(137));
                }
            } else if (item == this.importContactsButton) {
                if (Compressor.isAvailable()) {
                    this.contactScene.transferContacts(2);
                } else {
                    this.owner.showConfirmMenu(TextResources.getTitle(137));
                }
            } else if (item == this.fullScreenButton) {
                // Toggle bit 0x10 of config byte 1 and switch the canvas full-screen mode accordingly
                int flags;
                // If bit 0x10 is set, it is cleared and full screen is turned on. If it is clear,
                // it is set and full screen is turned off. -17 is ~0x10, so 0x13 becomes 0x03.
                if (((flags = this.config.getByte(1)) & 0x10) == 0x10) {
                    flags &= -17;
                    this.owner.setCanvasFullScreen(true);
                } else {
                    flags |= 0x10;
                    this.owner.setCanvasFullScreen(false);
                }

                // The cast keeps the low eight bits. save() makes the next toggle start from the
                // stored value.
                this.config.setByte(1, (byte)flags);
                this.config.save();
            } else if (item == this.agentButton) {
                // Toggle between the testing server and production server.
                final NetClient client = NetClient.getInstance();
                // Each press flips the mode. No message reports which mode is now active.
                client.setTestMode(!client.isTestMode());
            } else {
                super.onSelect(item, screen);
            }
        }
    }
}
