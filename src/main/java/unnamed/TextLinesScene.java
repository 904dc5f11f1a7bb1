package unnamed;

/**
 * This class displays text lines under a tab bar title,
 * with a back command.
 * 
 * The form is built dynamically from an array of strings.
 */
public final class TextLinesScene extends BaseContainer {

    /**
     * The form showing the text lines.
     */
    private PagedItemList form = null;

    /**
     * The title shown in the tab bar.
     */
    private String tabTitle = null;

    /**
     * Array of strings to be displayed in the form.
     */
    private String[] lines = null;

    /**
     * Constructor: Initializes the screen.
     * @param manager Screen manager.
     * @param title The tab bar title text.
     * @param text The text line to display.
     */
    public TextLinesScene(final ScreenManager manager, final String title, final String text) {
        super(manager);
        this.tabTitle = title;
        // Only one line is ever stored, so the checks below always pass and the loop adds exactly
        // one title.
        this.lines = new String[1];
        this.lines[0] = text;

        this.form = new PagedItemList(-1);

        // Add each text line as a title.
        if (this.lines != null && this.lines.length > 0) {
            final int size = this.lines.length;
            for(int i = 0; i < size; ++i) {
                this.form.addTitle(this.lines[i], 3);
            }
        }

        this.form.setBackgroundColor(16777215); // White background
        this.form.setListener(this);
        this.form.setParent(HomeScene.activeWidget);

        // Add the tab bar
        final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", this.tabTitle);
        this.form.setMenu(tabbar);
        tabbar.setLayoutFlags(3);
        tabbar.setColors(16777215, 16777215);

        // The form is attached with a literal back label rather than a TextResources text.
        this.attachTo(this.form, "返回");
        this.setSingleItem(this.form, "account");
    }
}
