package unnamed;

/**
 * This class displays the information stored in TipConfig entry 1.
 */
public final class SkillScene extends BaseContainer {

    /**
     * Main scene form containing the info tip
     */
    private PagedItemList form = new PagedItemList(-1);

    /**
     * Constructor: Loads the information from TipConfig.
     * @param manager Screen manager
     */
    public SkillScene(final ScreenManager manager) {
        super(manager);

        this.form.setTitle(TextResources.getTitle(2));

        byte[] vendorBytes;
        // Fetch the stored record for entry 1 in binary format. A saved empty slot reads as an
        // empty array and falls back to the bundled text.
        if ((vendorBytes = TipConfig.getInstance().getRaw(1)) != null && vendorBytes.length > 0) {
            final ProfileRecord record = new ProfileRecord();
            record.deserialize(vendorBytes);
            // An empty tag or code adds no title, so a record with both empty shows no text lines.
            if (record.tag != null && record.tag.length() > 0) {
                // 【标签】
                this.form.addTitle("\u3010" + record.tag + "\u3011", 3);
            }

            if (record.code != null && record.code.length() > 0) {
                this.form.addTitle(record.code, 3);
            }
        } else {
            // Otherwise decode the stored text for entry 1
            this.form.addTitle(Utf8Codec.decode(TipConfig.getInstance().getOrLoad(1)), 3);
        }

        this.form.setBackgroundColor(16777215);
        this.form.setListener(this);

        final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", TextResources.getTitle(2));
        this.form.setMenu(tabbar);
        tabbar.setLayoutFlags(3);
        tabbar.setColors(16777215, 16777215);
        this.form.setParent(HomeScene.activeWidget);
        this.attachTo(this.form, TextResources.getTitle(12));
        this.setSingleItem(this.form, "SkillScene");
    }
}
