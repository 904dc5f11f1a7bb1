/*
 * Singleton that owns the game canvas and a stack of screens. The stack has 7 levels; each level
 * is a row of sibling slots, screenIndices picks the visible slot of each level, and stackPos is
 * the top level. Pushes, pops and slot changes end in updateScreen, which calls layout to place
 * the status bar, the tab buttons, the soft-key bar at the bottom and the screen. paintScreen then
 * draws them. Key and pointer input goes first to the soft-key bar and its popups (a main list and
 * at most one submenu), then to the tabs, then to the current screen. Event 0 from Dispatcher
 * builds the menu, the bar items and the title label, so it must arrive before any screen is
 * shown. Text entry swaps in a native Form until commandAction switches back to the canvas.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class ScreenManager implements Listener, SelectListener, CommandListener
{

    /**
     * The given screen fills the whole canvas and becomes slot 0 of level 0. A null screen leaves
     * that slot empty, and updateScreen then does nothing.
     */
    private ScreenManager(ScreenBase screen, Listener listener)
    {
        // Each row starts with 5 slots. pushScreens and setScreens replace whole rows with the
        // caller's arrays, so row lengths can differ from 5; pushScreen, for example, stores a
        // 1-element row.
        screens = new ScreenBase[7][5];
        screenIndices = new int[7];
        stackPos = 0;
        popups = new PagedItemList[2];
        popupPos = 0;
        menuText = "Menu";
        confirmText = "Confirm";
        cancelText = "Cancel";
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        keepMenus = true;
        buttons = null;
        buttonCount = 0;
        screenBounds = new Rect();
        connectivity = null;
        canvas = new GameView(this);
        current = canvas;
        screenBounds.width = canvas.getWidth();
        screenBounds.height = canvas.getHeight();
        if(screen != null)
        {
            screen.setPosition(screenBounds.x, screenBounds.y);
            screen.setSize(screenBounds.width, screenBounds.height);
        }
        this.listener = listener;
        screens[stackPos][screenIndices[stackPos]] = screen;
    }

    /**
     * Only the first call builds the manager. Later calls ignore both arguments and return the
     * existing instance.
     */
    public static final ScreenManager getInstance(ScreenBase screen, Listener listener)
    {
        if(ScreenManager.instance == null)
        {
            Dispatcher.register(ScreenManager.instance = new ScreenManager(screen, listener));
        }
        return ScreenManager.instance;
    }

    public final String toString()
    {
        if(screenIndices == null)
        {
            return "";
        }
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("Screen Stack:\n");
        stringbuffer.append((new StringBuffer("current:")).append(stackPos).append(",").append(screenIndices[stackPos]).toString());
        stringbuffer.append("\n");
        // Levels are listed from index 6 down to 0 and slots from last to first. Only non-null
        // entries appear, so popped levels whose rows still hold screens are listed too.
        for(int i = screens.length - 1; i >= 0; i--)
        {
            if(screens[i] != null)
            {
                for(int j = screens[i].length - 1; j >= 0; j--)
                {
                    if(screens[i][j] != null)
                    {
                        stringbuffer.append(i);
                        stringbuffer.append(",");
                        stringbuffer.append(j);
                        stringbuffer.append(":");
                        stringbuffer.append(screens[i][j].toString());
                        stringbuffer.append("\n");
                    }
                }

            }
        }

        return stringbuffer.toString();
    }

    public final CompositeBar getStatusBar()
    {
        return statusBar;
    }

    public final void setStatusBar(CompositeBar statusbar)
    {
        statusBar = statusbar;
    }

    public final void setConnectivity(Connectivity connectivity)
    {
        this.connectivity = connectivity;
    }

    public final void setCanvasFullScreen(boolean fullScreen)
    {
        canvas.setCanvasFullScreen(fullScreen);
    }

    public final void notifyCanvasHidden()
    {
        canvas.hideNotify();
    }

    /**
     * Clearing instance makes the next getInstance build a fresh manager. The static bar fields
     * and headerBounds keep their values until event 0 runs again.
     */
    public static void destroy()
    {
        Dispatcher.unregister();
        GameView.stopLoop();
        ScreenManager.instance = null;
    }

    /**
     * Bit 0x800 of flags adds the cancel entry and bit 0x400 adds the confirm entry. Does nothing for
     * null or empty text, or before event 0 has created the menu. The current screen supplies the
     * menu's title and content.
     */
    public final void showMenu(int flags, int maxProgress, String text, Listener listener)
    {
        if(text == null || text.length() == 0 || ScreenManager.instance == null || ScreenManager.instance.menu == null)
        {
            return;
        }
        menu.setMessage(flags, text);
        menu.setMaxProgress(maxProgress);
        menu.setListener(listener);
        // Entries are rebuilt on every call, so cancel and confirm entries from an earlier call do
        // not pile up.
        menu.clearChildren();
        // 0x800 is 2048 and 0x400 is 1024, so each test is true exactly when its bit is set.
        if((flags & 0x800) == 2048)
        {
            menu.addEntry(cancelItem, 1);
        }
        if((flags & 0x400) == 1024)
        {
            confirmItem.setText(confirmText);
            menu.addEntry(confirmItem, 2);
        }
        // When the menu is already the current screen, or the slot is empty, only updateScreen
        // runs. Otherwise the menu wraps the current screen and is pushed as a new level.
        if(screens[stackPos][screenIndices[stackPos]] != null && menu != screens[stackPos][screenIndices[stackPos]])
        {
            menu.setTitle(screens[stackPos][screenIndices[stackPos]].getTitle());
            menu.setContent(screens[stackPos][screenIndices[stackPos]]);
            ScreenManager.instance.pushScreen(menu);
        } else
        {
            ScreenManager.instance.updateScreen();
        }
    }

    public final void showConfirmMenu(String text)
    {
        // Flags 1024 add only the confirm entry. -1 is passed as the maximum progress and no
        // listener is set.
        showMenu(1024, -1, text, null);
    }

    /**
     * The three items exist only after event 0. The native form commands keep the texts they were
     * created with.
     */
    public final void setButtonTexts(String menu, String cancel, String confirm)
    {
        menuText = menu;
        cancelText = cancel;
        confirmText = confirm;
        cancelItem.setText(cancel);
        leftItem.setText(menu);
        confirmItem.setText(confirm);
    }

    public final LoadingPanel getMenu()
    {
        return menu;
    }

    public final int getLevelCount()
    {
        // The outer array is never replaced, so this is always 7.
        return screens.length;
    }

    public final void pushScreen(ScreenBase screen)
    {
        pushScreens(new ScreenBase[] {
            screen
        });
    }

    /**
     * Adds level as a new top level and shows its slot 0.
     */
    public final void pushScreens(ScreenBase level[])
    {
        if(level == null || level.length == 0)
        {
            return;
        }
        // A menu on top is popped without repainting, so the new level takes its place instead of
        // stacking above it.
        if(screens[stackPos][screenIndices[stackPos]] == menu)
        {
            popScreens(1, false);
        }
        int count = level.length;
        // Only rows of 1 to 4 screens are pushed; an empty or null array has already returned.
        if(count >= 0 && count < 5)
        {
            // Level 6 is the highest. A push past it restores stackPos before throwing, so the
            // stack is unchanged.
            stackPos++;
            if(stackPos == 7)
            {
                stackPos--;
                throw new RuntimeException((new StringBuffer("screens must less than ")).append(count).toString());
            }
            // The new level opens on slot 0. If level[0] is null, updateScreen returns without
            // laying anything out.
            screenIndices[stackPos] = 0;
            screens[stackPos] = level;
            updateScreen();
        }
    }

    /**
     * Empties every level's slots in place and makes level the new level 0. Does not repaint.
     * Arrays passed earlier to pushScreens are emptied too, because they are stored by reference.
     */
    public final void setScreens(ScreenBase level[])
    {
        for(int i = 0; i < 7; i++)
        {
            screenIndices[i] = 0;
            for(int j = 0; j < screens[i].length; j++)
            {
                screens[i][j] = null;
            }

        }

        stackPos = 0;
        // Rows 1 to 6 keep their emptied arrays until a push replaces them.
        screens[0] = level;
    }

    public final void popScreen()
    {
        // At level 0 nothing happens, and no repaint is made.
        if(stackPos > 0)
        {
            popScreens(1, true);
        }
    }

    /**
     * Pops count levels but stops at level 0, which is never removed. Pass repaint false to skip
     * the repaint when a push follows straight away.
     */
    public final void popScreens(int count, boolean repaint)
    {
        // Example: with stackPos 3, a count of 2 gives level 1 and a count of 5 gives level 0.
        // Lower levels keep their screenIndices, so the slot that was visible before the push
        // comes back.
        if(stackPos > count)
        {
            stackPos -= count;
        } else
        {
            stackPos = 0;
        }
        if(repaint)
        {
            updateScreen();
        }
    }

    /**
     * Must run before openUrl or showInput, which use the stored MIDlet.
     */
    public final void startApp(MIDlet app)
    {
        ScreenManager.midlet = app;
        // The canvas background takes the display's background colour.
        canvas.setBackgroundColor(Display.getDisplay(app).getColor(Display.COLOR_BACKGROUND));
        Display.getDisplay(app).setCurrent(current);
    }

    public final int getCanvasWidth()
    {
        return canvas.getWidth();
    }

    public final int getCanvasHeight()
    {
        return canvas.getHeight();
    }

    public static void openUrl(String url)
    {
        // Before startApp no midlet is stored and the request is skipped. A failing
        // platformRequest is logged, not thrown.
        if(ScreenManager.midlet == null)
        {
            return;
        }
        try
        {
            ScreenManager.midlet.platformRequest(url);
        }
        catch(Exception exception)
        {
            Logger.log(0, url, exception, 0);
        }
    }

    public final void setLayoutMode(int mode)
    {
        layoutMode = mode;
    }

    public final void showInput(String title, InputField field)
    {
        // Text entry is limited to 50 characters.
        showInputWithMaxSize(title, field, 50);
    }

    /**
     * Replaces the canvas with a native Form for text entry, and commandAction switches back. The
     * two commands are created once, with the texts current at that moment.
     * An empty field text gives the TextField no label.
     */
    public final void showInputWithMaxSize(String title, InputField field, int maxSize)
    {
        inputHandler = field;
        // The first call adds the commands to the placeholder form from event 0. Every call then
        // adds the same two Command objects to its new form.
        if(okCommand == null)
        {
            okCommand = new Command(confirmText, Command.OK, 0);
            form.addCommand(okCommand);
        }
        if(cancelCommand == null)
        {
            cancelCommand = new Command(cancelText, Command.CANCEL, 0);
            form.addCommand(cancelCommand);
        }
        // MicroEmulator focuses a form's text field only on its first showing, so each entry gets a new form
        form = new Form(title);
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
        form.setTitle(title);
        String label = field.getText();
        if(label.length() <= 0)
        {
            label = null;
        }
        // A null initial text leaves the field empty until setString below.
        textField = new TextField(label, null, maxSize, field.getConstraints());
        try
        {
            textField.setString(field.getValue());
        }
        catch(IllegalArgumentException exception)
        {
            // A numeric field rejects the initial text: fall back to a decimal field left empty
            if((textField.getConstraints() & TextField.NUMERIC) == TextField.NUMERIC)
            {
                textField.setConstraints(TextField.DECIMAL);
                textField.setString("");
            } else
            {
                // Any other rejected text is rethrown before the canvas is suspended or the
                // display is switched, so the canvas stays on screen.
                throw exception;
            }
        }
        // The canvas stays suspended and hidden while the form is shown. commandAction calls
        // showNotify when it switches back.
        canvas.suspend();
        form.deleteAll();
        form.append(textField);
        current = form;
        Display.getDisplay(midlet).setCurrent(current);
        canvas.hideNotify();
    }

    public final void onSelect(Widget item, ScreenBase screen)
    {
        // emptyLabel is the placeholder that updateScreen sends through notifyListener, so it
        // never acts.
        if(item == ScreenManager.emptyLabel)
        {
            return;
        }
        // Only the cancel and confirm entries of a menu that is on top are handled. Other items
        // are left to the menu's own listener.
        if(screen == menu && screens[stackPos][screenIndices[stackPos]] == menu)
        {
            if(cancelItem == item)
            {
                // The menu is popped before its callback runs, so the callback sees the screen
                // beneath as current and can push a new screen.
                ScreenManager.instance.popScreen();
                menu.onCancel();
            } else
            if(confirmItem == item)
            {
                ScreenManager.instance.popScreen();
                menu.onConfirm();
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Commands from other displayables are ignored.
        if(displayable == form)
        {
            // Cancel discards the text. Both branches then drop the field and return to the canvas
            // below.
            if(command == cancelCommand)
            {
            } else
            if(command == okCommand)
            {
                inputHandler.setContent(textField.getString());
                inputHandler.update();
            }
            textField = null;
            form.deleteAll();
            current = canvas;
            Display.getDisplay(midlet).setCurrent(current);
            canvas.showNotify();
        }
    }

    /**
     * Returns a new Rect, so callers can change it without moving screenBounds.
     */
    public final Rect getScreenBounds()
    {
        Rect rect = new Rect(screenBounds.x, screenBounds.y, screenBounds.width, screenBounds.height);
        if(statusVisible)
        {
            // The statusBarGap pixels under the status bar are left for the tab row. Example: a
            // status bar at y 0 and 20 px high gives a top of 0 + 20 + 39 = 59.
            rect.y = statusBar.getBounds().y + statusBar.getBounds().height + statusBarGap;
        }
        if(barVisible)
        {
            // Uses the top computed just above. Example: a 320 px screen with a 24 px bar and a
            // top of 59 gives 320 - 24 - 59 = 237.
            rect.height = screenBounds.height - headerBounds.height - rect.y;
        }
        return rect;
    }

    /**
     * Events whose object is not Dispatcher.INSTANCE are dropped and not forwarded. Event 0 builds the
     * menu, the items, the form and the title label. It must come before showMenu, setButtonTexts
     * or any screen update. Every accepted event then goes to the listener.
     */
    public final void onEvent(int event, Object source)
    {
        if(source != Dispatcher.INSTANCE)
        {
            return;
        }
        switch(event)
        {
        case 0:
        {
            // A tile width under 2 px switches to a plain gradient fill.
            background = new FrameBox("/menu-bg.png");
            if(((FrameBox)background).getTiles().getBounds().width < 2)
            {
                background = new GradientFill(0x380100, 0x380100, 0);
            }
            menu = new LoadingPanel(1, -1);
            // The same width check decides whether LoadingPanel gets a tip frame or null.
            FrameBox tipFrame = new FrameBox("/tipS.png");
            if(tipFrame.getTiles().getBounds().width < 2)
            {
                tipFrame = null;
            }
            LoadingPanel.setTipFrame(tipFrame);
            LoadingPanel.setBackFrame(new FrameBox("/black.png"));
            menu.setListener((SelectListener)this);
            leftItem = new SubMenuItem(menuText);
            leftItem.setFocused(true);
            leftItem.setBackground(null);
            cancelItem = new SubMenuItem(cancelText);
            confirmItem = new SubMenuItem(confirmText);
            // Placeholder form and field; showInputWithMaxSize makes a new form for each entry.
            form = new Form("");
            textField = new TextField("", "", 255, TextField.ANY);
            form.append(textField);
            form.setCommandListener(this);
            titleLabel = new ImageTextItem("");
            titleLabel.setPadding(0);
            titleLabel.setFocused(true);
            titleLabel.setBackground(null);
            titleLabel.setParent(new GradientFill(0xffffff, 0xc0c0c0, 1));
            titleLabel.setLayoutFlags(3);
            // updateScreen writes to titleLabel, so no screen can be shown before this point.
            updateScreen();
            break;
        }

        default:
            break;
        }
        if(listener != null)
        {
            listener.onEvent(event, source);
        }
    }

    /**
     * Makes the current slot's screen visible. An empty slot returns before any state changes.
     */
    public final void updateScreen()
    {
        ScreenBase screen = screens[stackPos][screenIndices[stackPos]];
        if(screen == null)
        {
            return;
        }
        // Later selections from the bar, the popups and the tabs go to this listener through
        // notifyListener.
        focusListener = screen.getListener();
        titleLabel.setText(screen.getDescription());
        // A non-empty title turns on both the status bar and the soft-key bar. This class never
        // turns them off.
        if(screen.getTitle().length() > 0)
        {
            statusVisible = true;
            barVisible = statusVisible;
        }
        // emptyLabel is not null, so the screen's listener is called with it. onSelect in this
        // class ignores it.
        notifyListener(ScreenManager.emptyLabel);
        screens[stackPos][screenIndices[stackPos]] = screen;
        layout(screenBounds.width, screenBounds.height);
    }

    /**
     * Rebuilds the soft-key bar from the current screen. The right item is the screen's focus
     * item, and the left item and the main popup come from its children.
     */
    public final void layoutPopups()
    {
        // An open popup is closed without reporting, because its items are about to be replaced.
        if(popupOpen)
        {
            closePopup(false);
        }
        if(screens[stackPos][screenIndices[stackPos]] == null)
        {
            return;
        }
        rightItem = screens[stackPos][screenIndices[stackPos]].getFocus();
        Vector children = screens[stackPos][screenIndices[stackPos]].getChildren();
        String label = null;
        if(children != null)
        {
            // The children are cast to SubMenuItem. More than one child puts them all in the main
            // popup under the menu text. Exactly one child makes the left item show that child's
            // text, and the key and pointer handlers then send that child straight to the
            // listener.
            itemCount = children.size();
            if(popups[0] == null)
            {
                popups[0] = new PagedItemList(-1);
            }
            popups[0].reset();
            popups[0].setVisibleCount(itemCount);
            popups[0].setParent(popupBackground);
            // An empty Vector leaves label null, and itemCount 0 keeps the left item from being
            // painted.
            if(itemCount > 1)
            {
                label = menuText;
                SubMenuItem items[] = new SubMenuItem[itemCount];
                children.copyInto(items);
                layoutMenuItems(popups[0], items, itemCount);
            } else
            if(itemCount == 1)
            {
                label = ((SubMenuItem)children.firstElement()).getText();
            }
            leftItem.setText(label);
        } else
        {
            // With no Vector, the left item keeps its old text but is not painted.
            itemCount = 0;
        }
        layoutHeader();
        if(popups != null)
        {
            for(int i = popups.length - 1; i >= 0; i--)
            {
                if(popups[i] != null)
                {
                    popups[i].update();
                }
            }

        }
        if(leftItem != null)
        {
            leftItem.update();
        }
        if(rightItem != null)
        {
            rightItem.update();
        }
    }

    /**
     * Sizes the status bar and the 24 px bar, rebuilds the tabs, sizes the current screen, lays
     * out the bar and then refreshes everything.
     */
    protected final void layout(int width, int height)
    {
        screenBounds.width = width;
        screenBounds.height = height;
        if(statusVisible)
        {
            font.getHeight();
            int statusHeight = statusBar.getBounds().height;
            // The bar is fixed at 24 px and sits at the bottom. Example: a height of 320 puts
            // headerBounds at y 296.
            int barHeight = 24;
            background.setSize(canvas.getWidth(), barHeight);
            headerBounds.x = 0;
            headerBounds.y = screenBounds.height - barHeight;
            headerBounds.width = screenBounds.width;
            headerBounds.height = barHeight;
            background.setSize(width, barHeight);
            statusBar.setSize(width, statusHeight);
        }
        // Unless the menu is on top, the tabs are rebuilt from each slot's getMenu(). buttons is
        // indexed by slot number, so a tab's index is the slot it selects.
        if(screens[stackPos][screenIndices[stackPos]] == null || screens[stackPos][screenIndices[stackPos]] != menu)
        {
            ScreenBase level[] = screens[stackPos];
            int count = level.length;
            buttonCount = 0;
            buttons = new CaptionedItem[5];
            for(int index = 0; index < count; index++)
            {
                if(level[index] == null)
                {
                    continue;
                }
                CaptionedItem button = level[index].getMenu();
                if(button != null)
                {
                    buttonCount++;
                    buttons[index] = button;
                }
            }

            if(buttons == null || buttonCount == 0)
            {
                if(!keepMenus)
                {
                    buttons = null;
                }
            } else
            if(keepMenus)
            {
                // keepMenus is set true in the constructor and not changed in this class, so tabs
                // are laid out with the current slot marked.
                layoutButtons(true);
            } else
            {
                buttons = null;
            }
        } else
        {
            // With the menu on top, the previous tabs are kept and resized, and their selection
            // marks are left as they were.
            layoutButtons(false);
        }
        if(screens[stackPos][screenIndices[stackPos]] != null)
        {
            Rect rect = getScreenBounds();
            screens[stackPos][screenIndices[stackPos]].setPosition(rect.x, rect.y);
            // The screen gets the full width; only its top and height come from getScreenBounds.
            screens[stackPos][screenIndices[stackPos]].setSize(width, rect.height);
        }
        if(barVisible)
        {
            layoutPopups();
        }
        refresh();
    }

    /**
     * Paint order sets overlap: screen, status bar, tab buttons, bar background, bar items, header
     * label, and the popups last so they cover the rest. connectivity is updated after every
     * paint.
     */
    protected final void paintScreen(Graphics g)
    {
        if(screens[stackPos][screenIndices[stackPos]] != null)
        {
            screens[stackPos][screenIndices[stackPos]].paint(g);
        }
        if(statusVisible)
        {
            statusBar.paint(g);
        }
        if(buttons != null)
        {
            for(int i = buttons.length - 1; i >= 0; i--)
            {
                CaptionedItem button;
                if((button = buttons[i]) != null)
                {
                    button.paint(g);
                }
            }

        }
        if(barVisible)
        {
            background.setPosition(headerBounds.x, headerBounds.y);
            background.paint(g);
            g.setColor(0xffffff);
            // The left item is drawn only when the screen has children. The right item is drawn
            // whenever it exists.
            if(itemCount > 0)
            {
                leftItem.paint(g);
            }
            if(rightItem != null)
            {
                rightItem.paint(g);
            }
            if(headerShown)
            {
                titleLabel.paint(g);
            }
            if(popupOpen)
            {
                for(int i = 0; i < 2; i++)
                {
                    if(popups[i] != null)
                    {
                        popups[i].paint(g);
                    }
                }

            }
        }
        if(connectivity != null)
        {
            connectivity.update();
        }
    }

    /**
     * Events with bit 0x1000000 are first offered to the soft-key bar when it is visible. Any
     * event the bar does not consume goes to the current screen.
     */
    protected final void handleKey(int event, int type)
    {
        if(barVisible && (event & 0x1000000) == 0x1000000)
        {
            // While a popup is open, bit 1 closes the top popup, bit 2 opens a submenu, and bits 4
            // and 8 move within the top list.
            if(popupOpen)
            {
                if((event & 1) == 1)
                {
                    closeTopPopup(false);
                    return;
                }
                if((event & 2) == 2)
                {
                    openSubPopup();
                    return;
                }
                if((event & 4) == 4 || (event & 8) == 8)
                {
                    popups[popupPos].onKey(event, 0);
                    return;
                }
            }
            // Bit 0x20 acts like the left bar item. With several children it opens the popup, or
            // confirms inside it; with one child it sends that child.
            if((event & 0x20) == 32)
            {
                if(itemCount > 1)
                {
                    if(popupOpen)
                    {
                        if(!openSubPopup())
                        {
                            closeTopPopup(true);
                        }
                    } else
                    {
                        openPopup();
                    }
                    return;
                }
                if(itemCount == 1)
                {
                    notifyListener((SubMenuItem)screens[stackPos][screenIndices[stackPos]].getChildren().firstElement());
                    return;
                }
            } else
            if((event & 0x40) == 64)
            {
                // Bit 0x40 acts like the right bar item. It closes the top popup when one is open,
                // and otherwise sends the right item to the listener.
                if(rightItem != null)
                {
                    if(popupOpen)
                    {
                        closeTopPopup(false);
                        return;
                    }
                    notifyListener(rightItem);
                    return;
                }
            } else
            {
                // Bit 0x10 confirms only inside a popup. A submenu opens if the item has one;
                // otherwise the selection is reported.
                if((event & 0x10) == 16 && popupOpen)
                {
                    if(!openSubPopup())
                    {
                        closeTopPopup(true);
                    }
                    return;
                }
                // Left/right switch between the screens of the current stack level
                if((event & 1) == 1)
                {
                    // Wraps backwards. With 5 slots, (0 - 1 + 5) % 5 = 4. Empty slots are passed over.
                    do
                    {
                        screenIndices[stackPos] = (screenIndices[stackPos] - 1 + screens[stackPos].length) % screens[stackPos].length;
                    } while(screens[stackPos][screenIndices[stackPos]] == null);
                    updateScreen();
                    return;
                }
                if((event & 2) == 2)
                {
                    // Wraps forwards. With 5 slots, slot 4 goes to 5 % 5 = 0. Empty slots are passed over.
                    do
                    {
                        screenIndices[stackPos] = ++screenIndices[stackPos] % screens[stackPos].length;
                    } while(screens[stackPos][screenIndices[stackPos]] == null);
                    updateScreen();
                    return;
                }
            }
        }
        // Reached by events without the bar bit, by events the bar left unhandled, and by every
        // key when the bar is hidden.
        if(screens[stackPos][screenIndices[stackPos]] != null)
        {
            screens[stackPos][screenIndices[stackPos]].onKey(event, 0);
        }
    }

    /**
     * Actions run only when bit 0x40000000 of event is set. While a popup is open, it takes every
     * pointer event, even those that hit nothing.
     */
    protected final void handlePointer(int x, int y, int event)
    {
        if(barVisible)
        {
            if(popupOpen)
            {
                // The top popup gets the event before any tap is checked. Result 2 is treated as a
                // selection, and result 0, when no bar item was hit, closes the top popup without
                // reporting.
                int result = popups[popupPos].onPointer(x, y, event);
                if((event & 0x40000000) == 0x40000000)
                {
                    if(result == 2)
                    {
                        if(!openSubPopup())
                        {
                            closeTopPopup(true);
                        }
                    } else
                    if(leftItem.getBounds().contains(x, y))
                    {
                        if(!openSubPopup())
                        {
                            closeTopPopup(true);
                        }
                    } else
                    if(rightItem.getBounds().contains(x, y))
                    {
                        closeTopPopup(false);
                    } else
                    if(result == 0)
                    {
                        closeTopPopup(false);
                    }
                }
                return;
            }
            if((event & 0x40000000) == 0x40000000)
            {
                if(itemCount > 0 && leftItem.getBounds().contains(x, y))
                {
                    // This uses the main popup's item count. With one child, the child is sent
                    // directly.
                    if(popups[0].getItemCount() > 1)
                    {
                        openPopup();
                    } else
                    {
                        notifyListener((SubMenuItem)screens[stackPos][screenIndices[stackPos]].getChildren().firstElement());
                    }
                    return;
                }
                if(rightItem != null && rightItem.getBounds().contains(x, y))
                {
                    notifyListener(rightItem);
                    return;
                }
            }
        }
        // Tabs exist only for non-null slots, so the slot a tab selects always holds a screen.
        if(buttons != null && buttonCount > 0)
        {
            for(int index = buttons.length - 1; index >= 0; index--)
            {
                if(buttons[index] != null && buttons[index].getBounds().contains(x, y))
                {
                    screenIndices[stackPos] = index;
                    updateScreen();
                    return;
                }
            }

        }
        if(screens[stackPos][screenIndices[stackPos]] != null)
        {
            screens[stackPos][screenIndices[stackPos]].onPointer(x, y, event);
        }
    }

    /**
     * Updates the status bar, the current screen and the title label. An empty description hides
     * the label, and paintScreen then skips it.
     */
    protected final synchronized void refresh()
    {
        if(statusBar != null && statusVisible)
        {
            statusBar.update();
        }
        if(screens[stackPos][screenIndices[stackPos]] != null)
        {
            screens[stackPos][screenIndices[stackPos]].update();
        }
        if(titleLabel != null)
        {
            if(titleLabel.getText().length() == 0)
            {
                headerShown = false;
            } else
            {
                headerShown = true;
                titleLabel.update();
            }
        }
    }

    /**
     * Tabs split the width equally. Example: 240 px and 3 buttons give 80 px each, at x 0, 80 and
     * 160. Each tab is statusBarGap high and sits right under the status bar, inside the gap that
     * getScreenBounds leaves. Zero buttons, or a zero width, drop the buttons. markSelected true marks
     * the current slot's tab as selected.
     */
    private void layoutButtons(boolean markSelected)
    {
        if(buttonCount == 0)
        {
            buttons = null;
            return;
        }
        int tabWidth = screenBounds.width / buttonCount;
        if(tabWidth == 0)
        {
            buttons = null;
            return;
        }
        // Without a status bar, the tabs start at y 0.
        int tabY = 0;
        if(statusVisible)
        {
            tabY = statusBar.getBounds().y + statusBar.getBounds().height;
        }
        if(buttons != null)
        {
            int x = 0;
            for(int k = 0; k < buttons.length; k++)
            {
                // A slot whose screen has no tab leaves no gap in the row.
                if(buttons[k] == null)
                {
                    continue;
                }
                if(markSelected)
                {
                    if(k == screenIndices[stackPos])
                    {
                        buttons[k].setFocused(true);
                    } else
                    {
                        buttons[k].setFocused(false);
                    }
                }
                buttons[k].setSize(tabWidth, ScreenManager.statusBarGap);
                buttons[k].setPosition(x, tabY);
                x += tabWidth;
                buttons[k].update();
            }

        }
    }

    /**
     * Styles each item by its enabled state, gives it the shared orange background and adds it to
     * list. The list is then sized to fit. Width example: on a 240 px screen, items with content
     * widths 50 and 120 and saved width 60 give 60 after the first item and 120 after the second.
     */
    private void layoutMenuItems(PagedItemList list, SubMenuItem items[], int count)
    {
        int maxWidth = 0;
        int contentHeight = 0;
        int savedHeight = 0;
        for(int index = 0; index < count; index++)
        {
            SubMenuItem item = items[index];
            item.setFocused(false);
            if(item.getEnabled())
            {
                item.setColors(0x4c4243, 0x4c4243);
            } else
            {
                item.setColors(0xc8c8c8, 0xc8c8c8);
            }
            item.setBackground(ScreenManager.defaultWidget);
            list.addItem(item);
            // Widest item, capped to the screen width but never narrower than the item's saved width
            int itemWidth = item.getContentBounds().width;
            maxWidth = maxWidth <= itemWidth ? itemWidth : maxWidth;
            maxWidth = maxWidth > screenBounds.width ? screenBounds.width : maxWidth;
            maxWidth = maxWidth < item.getSavedBounds().width ? item.getSavedBounds().width : maxWidth;
            contentHeight += item.getContentBounds().height;
            savedHeight += item.getSavedBounds().height;
        }

        // Example: a 320 px screen with a 24 px bar leaves 296. Three items with content height 30
        // and saved height 20 give 90 and 60, and 90 fits, so the list is 90 high. If the content
        // height were 400, the saved height of 60 would be used.
        int available = screenBounds.height - headerBounds.height;
        int height;
        if(available > savedHeight)
        {
            height = contentHeight > available ? savedHeight : contentHeight;
        } else
        {
            height = savedHeight;
        }
        list.setSize(maxWidth, height);
    }

    /**
     * Places the bar items in headerBounds: the right item flush right, the left item at the left,
     * and the title label in the space between.
     */
    private void layoutHeader()
    {
        int rightWidth = 0;
        Rect rect = new Rect(headerBounds);
        if(rightItem != null)
        {
            rightWidth = rightItem.getContentBounds().width;
            // The right item takes exactly its content width.
            rightItem.setPosition((screenBounds.x + screenBounds.width) - rightWidth, headerBounds.y);
            rightItem.setSize(rightWidth, headerBounds.height);
            rightItem.setLayoutFlags(9);
            rect.width -= rightWidth;
            rightItem.setColors(0xffffff, 0xffffff);
            rightItem.update();
        }
        if(itemCount > 0)
        {
            // The left width is at most the space the right item leaves, but never less than the
            // saved width. Example: a 240 px screen, a 60 px right item, content 80 and saved 40
            // give 80, so the title starts at x 81 and is 240 - 60 - 80 - 2 = 98 wide.
            int contentWidth = leftItem.getContentBounds().width;
            int savedWidth = leftItem.getSavedBounds().width;
            int width = screenBounds.width - rightWidth;
            width = ((width >= contentWidth) ? contentWidth : width);
            width = ((width <= savedWidth) ? savedWidth : width);
            leftItem.setPosition(headerBounds.x, headerBounds.y);
            leftItem.setSize(width, headerBounds.height);
            leftItem.setLayoutFlags(5);
            leftItem.setColors(0xffffff, 0xffffff);
            rect.x += width;
            rect.width -= width;
        }
        if(titleLabel != null)
        {
            // The title label is inset 1 px from each neighbour.
            rect.x++;
            rect.width -= 2;
            titleLabel.setSize(rect.width, rect.height);
            titleLabel.setPosition(rect.x, rect.y);
        }
    }

    /**
     * Closes any submenu first, then restores the label and the right item that openPopup
     * replaced. report true reports the main popup's selection.
     */
    private void closePopup(boolean report)
    {
        if(popupPos != 0)
        {
            closeTopPopup(false);
        }
        popupPos = 0;
        popupOpen = false;
        leftItem.setText(menuText);
        leftItem.update();
        rightItem = savedRightItem;
        layoutHeader();
        popups[0].stopScroll();
        if(report)
        {
            notifyListener(popups[0].getItem(popups[0].validateFocus()));
        }
    }

    /**
     * Needs popups[0], which layoutPopups builds. The left item becomes the confirm item and a new
     * cancel item replaces the right item. The old right item is saved for closePopup.
     */
    private final void openPopup()
    {
        popupOpen = true;
        leftItem.setText(confirmText);
        savedRightItem = rightItem;
        rightItem = new SubMenuItem(cancelText);
        layoutHeader();
        popups[0].setAnchor(headerBounds.x, headerBounds.y, 10);
        popups[0].update();
        rightItem.update();
        leftItem.update();
    }

    /**
     * Only one submenu level exists. It returns false when a submenu is already open or the
     * focused item has no children, and callers then close the popup with a report.
     */
    private final boolean openSubPopup()
    {
        if(popupPos != 0)
        {
            return false;
        }
        SubMenuItem parentItem = (SubMenuItem)popups[popupPos].getItem(popups[popupPos].validateFocus());
        SubMenuItem subItems[] = parentItem.getChildren();
        if(subItems == null)
        {
            return false;
        }
        if(popups[1] == null)
        {
            popups[1] = new PagedItemList(-1);
        }
        popups[1].reset();
        popups[1].setVisibleCount(subItems.length);
        popups[1].setParent(popupBackground);
        layoutMenuItems(popups[1], subItems, subItems.length);
        // Places the submenu beside the selected item, inside the area above the soft-key bar
        Rect itemBounds = parentItem.getBounds();
        int popupWidth = popups[1].getBounds().width;
        int popupHeight = popups[1].getBounds().height;
        int itemX = itemBounds.x;
        int itemY = itemBounds.y;
        int itemWidth = itemBounds.width;
        int itemHeight = itemBounds.height;
        int top = screenBounds.y;
        int width = screenBounds.width;
        int areaHeight = screenBounds.height - headerBounds.height;
        // The usable area runs from screenBounds.y down to the bar.
        int spaceBelow = top + areaHeight - itemY;
        int spaceRight = width - itemWidth;
        int anchorY;
        int anchor;
        // Vertical example: a 296 px area and an item at y 276 that is 20 px high leave exactly
        // the item's height below it, so the bottom anchor is used. An item at y 200 leaves 96 px;
        // a 150 px popup is lifted to 296 - 150 = 146, while a smaller one starts at y 200.
        if(spaceBelow == itemHeight)
        {
            anchorY = top + areaHeight;
            anchor = 10;
        } else
        {
            if(spaceBelow < popupHeight)
            {
                anchorY = top + areaHeight - popupHeight;
            } else
            {
                anchorY = itemY;
            }
            anchor = 9;
        }
        // Horizontal example: a 240 px width and a 100 px item give maxWidth 190. A 200 px popup
        // is narrowed to 190 and starts at the item's centre. A 150 px popup does not fit the 140
        // px to the right and starts at itemX + 90. A 120 px popup starts at the item's right
        // edge.
        int maxWidth = width - (itemWidth >> 1);
        int anchorX;
        if(popupWidth > maxWidth)
        {
            popups[1].setSize(maxWidth, popups[1].getBounds().height);
            anchorX = itemX + (itemWidth >> 1);
        } else
        if(popupWidth > spaceRight)
        {
            anchorX = itemX + (width - popupWidth);
        } else
        {
            anchorX = itemX + itemWidth;
        }
        popups[1].setAnchor(anchorX, anchorY, anchor);
        popups[1].update();
        // From here on, key and pointer events go to the submenu.
        popupPos = 1;
        return true;
    }

    /**
     * With a submenu open, only the submenu closes. report true also closes the main popup, then
     * reports the submenu's selection; it is read before popups[1] is cleared. Otherwise this
     * closes the main popup.
     */
    private final void closeTopPopup(boolean report)
    {
        if(popupPos == 1)
        {
            popups[1].stopScroll();
            // The main popup stays open beneath the submenu.
            popupPos--;
            if(report)
            {
                closePopup(false);
                notifyListener(popups[1].getItem(popups[1].validateFocus()));
            }
            popups[1] = null;
        } else
        {
            closePopup(report);
        }
    }

    /**
     * Null items are dropped. Otherwise the item goes to the current screen's listener together
     * with that screen.
     */
    private void notifyListener(ImageTextItem item)
    {
        if(item == null)
        {
            return;
        }
        if(focusListener != null)
        {
            focusListener.onSelect(item, screens[stackPos][screenIndices[stackPos]]);
        }
    }

    /**
     * An empty slot is ignored. There is no repaint, so the caller has to call updateScreen. An
     * index beyond the row's length throws ArrayIndexOutOfBoundsException.
     */
    public final void selectScreen(int index)
    {
        if(screens[stackPos][index] != null)
        {
            screenIndices[stackPos] = index;
        }
    }


    /**
     * Placeholder selection that updateScreen sends through notifyListener and that onSelect
     * ignores.
     */
    public static final ImageTextItem emptyLabel = new ImageTextItem(null);
    private LoadingPanel menu;
    private SubMenuItem cancelItem;
    private SubMenuItem confirmItem;
    private InputField inputHandler;
    private Form form;
    private TextField textField;
    private Command cancelCommand;
    private Command okCommand;
    private CompositeBar statusBar;
    private ImageTextItem titleLabel;
    public boolean statusVisible;
    /**
     * Row of slots per level. Rows above stackPos keep their arrays after a pop.
     */
    private ScreenBase screens[][];
    private int screenIndices[];
    private int stackPos;
    private PagedItemList popups[];
    /**
     * 0 while only the main popup is open, and 1 while the submenu is open.
     */
    private int popupPos;
    /**
     * The bar items, itemCount and headerBounds are static, so all instances share them and they
     * survive destroy.
     */
    private static SubMenuItem leftItem;
    private static int itemCount;
    private static SubMenuItem rightItem;
    private String menuText;
    private String confirmText;
    private String cancelText;
    private SubMenuItem savedRightItem;
    private Font font;
    private boolean headerShown;
    private static Rect headerBounds = new Rect();
    private boolean barVisible;
    private boolean popupOpen;
    private Widget background;
    private boolean keepMenus;
    /**
     * Indexed by slot, with null for slots that have no tab. The array is null when there are no
     * tabs.
     */
    private CaptionedItem[] buttons;
    private int buttonCount;
    /**
     * Height of the tab row and of the gap that getScreenBounds leaves under the status bar.
     */
    public static int statusBarGap = 39;
    public static final Widget defaultWidget = new FilledWidget();
    /**
     * Shared parent of both popup lists.
     */
    private final Widget popupBackground = new BorderedWidget(this);
    private static ScreenManager instance = null;
    private Listener listener;
    private Rect screenBounds;
    private GameView canvas;
    /**
     * The displayable that is current: the canvas, or the form during text entry.
     */
    private Displayable current;
    private SelectListener focusListener;
    private int layoutMode;
    private static MIDlet midlet;
    private Connectivity connectivity;
}
