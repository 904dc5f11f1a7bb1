/*
 * Builds the "Other" tab, a scrollable paged list of decorated entries under a tabbed header with
 * two soft-key entries, and handles what the user picks in it. onSelect turns a tapped entry, or
 * the tip soft key applied to the currently selected entry, into pushing a scene, dialing a number
 * or sending a "getbusiness" request. handleState then takes that request's reply from the shared
 * NetClient and, on success, stores a value in UserConfig and opens a result scene. It also ends
 * the MIDlet when the owner's exit menu answers. Both handlers compare against fields the
 * constructor fills, so they rely on it having run.
 */
package unnamed;

import sqt.j2me.main.NdIpCallMIDlet;

public final class MenuScreen extends BaseContainer {
    /**
     * The list that owns every entry; onSelect only acts on events whose screen is this list.
     */
    private PagedItemList menu = null;
    private DecoratedItem registerItem = null;
    private DecoratedItem queryItem = null;
    private DecoratedItem balanceItem = null;
    private DecoratedItem callerIdItem = null;
    private DecoratedItem packageItem = null;
    private DecoratedItem smsItem = null;
    private DecoratedItem helpItem = null;
    private DecoratedItem settingsItem = null;
    private DecoratedItem accountItem = null;
    private DecoratedItem topUpItem = null;
    /**
     * Soft-key entry that carries no action of its own: onSelect runs the action of whichever list
     * entry is currently selected.
     */
    private SubMenuItem tipLabel = null;
    /**
     * Soft-key entry that opens the exit confirmation menu.
     */
    private SubMenuItem exitLabel = null;
    /**
     * Singleton taken once at construction; handleState writes key 8 into it and saves it after a
     * successful getbusiness reply.
     */
    private UserConfig prefs = UserConfig.getInstance();

    public MenuScreen(ScreenManager owner) {
        super(owner);

        menu = new PagedItemList(-1);

        registerItem = new DecoratedItem(TextResources.getTitle(22));
        // Extra height is half the font height, so a 16-pixel font gives each entry 8 extra
        // pixels; every entry below repeats this setup.
        registerItem.setExtraHeight(registerItem.getFont().getHeight() >> 1);
        // Every entry shares the same static end icon taken from AccountScene.
        registerItem.setEndIcon(AccountScene.separatorItem);
        registerItem.setColors(0, 16777215);
        registerItem.setLayoutFlags(3);

        queryItem = new DecoratedItem(TextResources.getTitle(37));
        queryItem.setExtraHeight(queryItem.getFont().getHeight() >> 1);
        queryItem.setEndIcon(AccountScene.separatorItem);
        queryItem.setColors(0, 16777215);
        queryItem.setLayoutFlags(3);

        balanceItem = new DecoratedItem(TextResources.getTitle(27));
        balanceItem.setExtraHeight(balanceItem.getFont().getHeight() >> 1);
        balanceItem.setEndIcon(AccountScene.separatorItem);
        balanceItem.setColors(0, 16777215);
        balanceItem.setLayoutFlags(3);

        packageItem = new DecoratedItem(TextResources.getTitle(4));
        packageItem.setExtraHeight(packageItem.getFont().getHeight() >> 1);
        packageItem.setEndIcon(AccountScene.separatorItem);
        packageItem.setColors(0, 16777215);
        packageItem.setLayoutFlags(3);

        smsItem = new DecoratedItem("发送短信");
        smsItem.setExtraHeight(smsItem.getFont().getHeight() >> 1);
        smsItem.setEndIcon(AccountScene.separatorItem);
        smsItem.setColors(0, 16777215);
        smsItem.setLayoutFlags(3);

        helpItem = new DecoratedItem(TextResources.getTitle(5));
        helpItem.setExtraHeight(helpItem.getFont().getHeight() >> 1);
        helpItem.setEndIcon(AccountScene.separatorItem);
        helpItem.setColors(0, 16777215);
        helpItem.setLayoutFlags(3);

        accountItem = new DecoratedItem(TextResources.getTitle(8));
        accountItem.setExtraHeight(accountItem.getFont().getHeight() >> 1);
        accountItem.setEndIcon(AccountScene.separatorItem);
        accountItem.setColors(0, 16777215);
        accountItem.setLayoutFlags(3);

        settingsItem = new DecoratedItem(TextResources.getTitle(9));
        settingsItem.setExtraHeight(settingsItem.getFont().getHeight() >> 1);
        settingsItem.setEndIcon(AccountScene.separatorItem);
        settingsItem.setColors(0, 16777215);
        settingsItem.setLayoutFlags(3);

        callerIdItem = new DecoratedItem("去电显号");
        callerIdItem.setExtraHeight(callerIdItem.getFont().getHeight() >> 1);
        callerIdItem.setEndIcon(AccountScene.separatorItem);
        callerIdItem.setColors(0, 16777215);
        callerIdItem.setLayoutFlags(3);

        topUpItem = new DecoratedItem("存话费送手机");
        topUpItem.setExtraHeight(topUpItem.getFont().getHeight() >> 1);
        topUpItem.setEndIcon(AccountScene.separatorItem);
        topUpItem.setColors(0, 16777215);
        topUpItem.setLayoutFlags(3);


        registerItem.setBackground(null);
        queryItem.setBackground(null);
        balanceItem.setBackground(null);
        packageItem.setBackground(null);
        smsItem.setBackground(null);
        helpItem.setBackground(null);
        accountItem.setBackground(null);
        settingsItem.setBackground(null);
        callerIdItem.setBackground(null);
        topUpItem.setBackground(null);

        // Each entry gets its own FrameBox instance, all loaded from the same image, as its focus
        // highlight.
        registerItem.setFocusFrame(new FrameBox("/button.png"));
        queryItem.setFocusFrame(new FrameBox("/button.png"));
        balanceItem.setFocusFrame(new FrameBox("/button.png"));
        packageItem.setFocusFrame(new FrameBox("/button.png"));
        smsItem.setFocusFrame(new FrameBox("/button.png"));
        helpItem.setFocusFrame(new FrameBox("/button.png"));
        accountItem.setFocusFrame(new FrameBox("/button.png"));
        settingsItem.setFocusFrame(new FrameBox("/button.png"));
        callerIdItem.setFocusFrame(new FrameBox("/button.png"));
        topUpItem.setFocusFrame(new FrameBox("/button.png"));

        // The order of addItem calls sets the on-screen order, so the caller-ID entry sits fourth
        // although it is built later.
        menu.setTitle("其他");
        menu.addItem(registerItem);
        menu.addItem(queryItem);
        menu.addItem(balanceItem);
        menu.addItem(callerIdItem);
        menu.addItem(packageItem);
        menu.addItem(topUpItem);
        menu.addItem(helpItem);
        menu.addItem(accountItem);
        menu.addItem(settingsItem);
        menu.setScrollable(true);
        menu.setListener(this);

        menu.indexOfItem(registerItem);

        // The shared home widget is the list's backdrop, and the header is its tab button.
        menu.setParent(HomeScene.activeWidget);
        final CaptionedItem header = new CaptionedItem("/tabbar.png",
                null);
        TiledImage titleIcons = new TiledImage("/title.png", 1, 4);
        header.setEmptyIcon(titleIcons);
        header.setIconIndices(3, 3);
        header.setOverlay(new TiledImage("/titleselect.png"));
        // Overlay offset is half the space the tab height leaves below one icon frame, e.g. tab
        // height 39 and frame height 31 give 4.
        header.setOverlayOffset((ScreenManager.statusBarGap - titleIcons.getBounds().height) >> 1);
        // The captioned header becomes the list's tab button, with its icon taken from frame 3 of
        // the four-frame title strip.
        menu.setMenu(header);

        tipLabel = new SubMenuItem(TextResources.getTitle(16));
        exitLabel = new SubMenuItem(TextResources.getTitle(13));

        // The tip and exit entries are registered as soft-key entries rather than list rows, so
        // they are reached through the list's entries and not by scrolling.
        menu.addEntry(tipLabel, 2);
        menu.addEntry(exitLabel, 1);
        menu.setListener(this);
        // Registers the list as this container's only item under the "Other" key.
        setSingleItem(menu, "Other");
    }

    /**
     * Dispatches selections from the list; each branch matches either the entry itself or the tip
     * soft key pressed while that entry is selected, and the first matching branch wins.
     */
    public final void onSelect(final Widget item, final ScreenBase screen) {
        if (screen == menu) {
            if (item == registerItem || (tipLabel == item && menu.getSelected() == registerItem)) {
                owner.pushScreens(new ChangePasswordScene(owner).getItems());
            } else if (queryItem == item || (tipLabel == item && menu.getSelected() == queryItem)) {
                owner.pushScreens(new LoginScene(owner, 0).getItems());
            } else if (balanceItem == item || (tipLabel == item && menu.getSelected() == balanceItem)) {
                owner.pushScreens(new GetPasswordScene(owner).getItems());
            } else if (callerIdItem == item || (tipLabel == item && menu.getSelected() == callerIdItem)) {
                // 这里开始注册
                byte status = SystemConfig.getInstance().getByte(5);
                // Bit 0 of system config byte 5 marks a request already in progress; the user just
                // gets a wait notice and nothing is sent.
                if ((status & 1) == 1) {
                    owner.showConfirmMenu("正在进行注册，请稍候。");
                } else {
                    // A "getbusiness" request with m=1 is sent only when loadUser succeeds;
                    // otherwise the same error tip scene opens that a "2" reply code opens in
                    // handleState.
                    RequestProtocol request = new RequestProtocol("getbusiness");
                    if (request.loadUser()) {
                        request.putString("m", "1");
                        // Passing this makes NetClient report completion through handleState
                        // below.
                        NetClient.getInstance().sendRequest(this, request);
                    } else {
                        owner.pushScreens(new ErrorTipScene(owner, 1).getItems());
                    }
                }
            } else if (topUpItem == item || (tipLabel == item && menu.getSelected() == topUpItem)) {
                owner.pushScreens(new HandselMobileScene(owner).getItems());
            } else if (packageItem == item || (tipLabel == item && menu.getSelected() == packageItem)) {
                owner.pushScreens(new RecommendScene(owner).getItems());
            } else if (helpItem == item || (tipLabel == item && menu.getSelected() == helpItem)) {
                ScreenManager.openUrl("tel:0000000000");
            } else if (accountItem == item || (tipLabel == item && menu.getSelected() == accountItem)) {
                owner.pushScreens(new HelpScene(owner).getItems());
            } else if (settingsItem == item || (tipLabel == item && menu.getSelected() == settingsItem)) {
                owner.pushScreens(new AboutScene(owner).getItems());
            } else if (item == exitLabel) {
                // Exit only asks for confirmation here, with this as listener; the answer comes
                // back to handleState with the owner's menu as source.
                owner.showMenu(3072, -1, TextResources.getTitle(100), this);
            }
        }
        // Called for every selection, even ones on other screens, always passing the list as the
        // screen.
        super.onSelect(item, menu);
    }

    /**
     * Handles two sources: replies from the shared NetClient, and the answer from the owner's menu
     * opened by the exit entry.
     */
    public final void handleState(final int state, final Object source) {
        if (source == NetClient.getInstance()) {
            try {
                final ResponseProtocol response = NetClient.getInstance().getResponse();

                // A missing response shows the generic text resource 150 and stops.
                if (response == null) {
                    owner.showConfirmMenu(TextResources.getTitle(150));
                    return;
                }
                final String value = response.getValue(4);
                final String errorlog = response.getValue(1);
                final String reqcode = response.getValue(0);
                // Reply fields are read by index: 0 is the result code, 1 an error text, 4 the
                // request name. The code is checked with isLengthBetween over the full int range
                // before use.
                if (ResponseProtocol.isLengthBetween(reqcode, 0, Integer.MAX_VALUE)) {
                    // Code "0" is success. For a getbusiness reply, field 10 is saved to user key
                    // 8 and field 9 becomes the text shown by ShowNumberScene; any other request
                    // shows field 8.
                    if (reqcode.equals("0")) {
                        if (value.equals("getbusiness")) {
                            String savedValue = response.getValue(10);
                            String description = response.getValue(9);
                            prefs.setValue(8, savedValue);
                            prefs.save();
                            owner.pushScreens(new ShowNumberScene(owner, description).getItems());
                        } else {
                            owner.showConfirmMenu(response.getValue(8));
                        }
                    } else if (reqcode.equals("2")) {
                        owner.pushScreens(new ErrorTipScene(owner, 1).getItems());
                    } else if (ResponseProtocol.isLengthBetween(errorlog, 0, Integer.MAX_VALUE)) {
                        owner.showConfirmMenu(errorlog);
                    } else {
                        owner.showConfirmMenu("unknow error code : " + reqcode);
                    }
                } else {
                    owner.showConfirmMenu(TextResources.getTitle(150));
                }
            } catch (Exception e) {
                owner.showConfirmMenu(e.toString());
            }
        } else if (source == owner.getMenu()) {
            // Only a menu answer with bit 4 set ends the MIDlet; any other answer leaves the
            // screen as it is.
            if ((state & 4) == 4) {
                NdIpCallMIDlet.exit();
            }
        }
    }
}
