/*
 * Runs the dialing screen: a phone-number input above a list of logged calls, with a command menu
 * that changes with the input. Selecting a log entry copies its number into the input. Placing a
 * call first records it in PhoneLogStore and refreshes the list, then sends a "call" request
 * through NetClient with the user's caller number. handleState receives the network reply, input
 * edits (which rebuild the commands through updateMenu) and the exit confirmation. reloadCallLog
 * keeps logEntries and the list widgets in the same order, so a list index selects the matching
 * row.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

import sqt.j2me.main.NdIpCallMIDlet;

/**
 * Screen for dialing phone numbers, showing a number input and the call log.
 */
public final class MakeCallScene extends BaseContainer {

    private PagedItemList menu;

    /**
     * Holds a SizedLabel, so SizedLabel is an ImageTextItem subtype.
     */
    private ImageTextItem headerBar;

    private SizedLabel spacerBar;
    private SizedLabel footerBar;

    private InputField calleeInput;
    private ViewSwitcher callLogList;

    private TimeStamp dateTime;

    private SubMenuItem contactItem;
    private SubMenuItem saveContactItem;
    private SubMenuItem makeCallItem;
    private SubMenuItem clearInputItem;
    private SubMenuItem saveMoneySmsItem;
    private SubMenuItem clearLogItem;
    /**
     * Set once by updateMenu from an entry found last in the menu's children. It is re-added each
     * time the input is empty.
     */
    private SubMenuItem debugItem;

	private PhoneLogStore callRecords = PhoneLogStore.getInstance();
    
    private SubMenuItem exitItem = null;
    /**
     * Rows as returned by PhoneLogStore.getLogs. Only column 0, the number, is read here, and
     * after each reload row i matches list item i.
     */
    private String[][] logEntries;
    private SmsContactScene contactPicker;
    private ContactStore nameLookup = ContactStore.getInstance();
    private UserConfig userInfo = UserConfig.getInstance();

    public MakeCallScene(ScreenManager manager) {
        super(manager);
        menu = new PagedItemList(-1);
        menu.setTitle(TextResources.getTitle(82));
        menu.setParent(HomeScene.activeWidget);

        headerBar = new SizedLabel(SizedLabel.halfFontHeight);
        
        spacerBar = new SizedLabel(4);

        footerBar = new SizedLabel(SizedLabel.halfFontHeight);
        calleeInput = new InputField("被叫号码", TextField.PHONENUMBER);
        calleeInput.setColors(16777215, 16777215);
        calleeInput.setHint(TextResources.getTitle(145));
        calleeInput.setContent("");
        calleeInput.setListener(this);
        calleeInput.getDisplayItem().setBackground(HomeScene.touchWidget);

        callLogList = new ViewSwitcher("通话记录", 3);
        callLogList.setItemBackground(ImageTextItem.outlineFrame);
        callLogList.setListener(this);
        callLogList.setColors(16769326, 
        		16769326);
        
        // Built once and given the number input. The same instance serves both the contacts entry
        // and the save-contact form.
        contactPicker = new SmsContactScene(manager, calleeInput);    

        contactItem = new SubMenuItem(TextResources.getTitle(32));
        saveContactItem = new SubMenuItem(TextResources.getTitle(133));
        clearInputItem = new SubMenuItem(TextResources.getTitle(113));
        saveMoneySmsItem = new SubMenuItem("省钱短信");
        makeCallItem = new SubMenuItem(TextResources.getTitle(31));
        exitItem = new SubMenuItem(TextResources.getTitle(13));
        clearLogItem = new SubMenuItem("清除记录");

        menu.addItem(headerBar);
        menu.addItem(calleeInput);
        menu.addItem(spacerBar);
        menu.addItem(callLogList);
        menu.addItem(footerBar);
        
        menu.setTitle(TextResources.getTitle(82));
        // Runs after the input's content is set to an empty string, so the first command set built
        // is the empty-input one.
        updateMenu();
        menu.setListener(this);
        CaptionedItem titleBar = new CaptionedItem("/tabbar.png",null);
        TiledImage titleImage = new TiledImage("/title.png",1,4);
        titleBar.setEmptyIcon(titleImage);
        titleBar.setIconIndices(0,0);
        titleBar.setOverlay(new TiledImage("/titleselect.png"));
        // Centres the overlay in the status bar gap. With a gap of 60 and an image width of 40,
        // the offset is (60 - 40) >> 1 = 10.
        titleBar.setOverlayOffset((ScreenManager.statusBarGap - titleImage.getBounds().width) >> 1);
        menu.setMenu(titleBar);
        
        menu.requestScroll(0);        
        
        // Fills the log list now. Later reloads come through onSelect on ScreenManager.emptyLabel
        // and after logging or clearing calls.
        reloadCallLog();
        
        setSingleItem(menu, "MakeCallScene");
    }
    
    /**
     * 通话记录列表
     */
    private void reloadCallLog(){
        // Rebuilds from scratch: all list widgets are removed and logEntries is re-read, so the
        // list and the array always change together.
        if(callLogList != null){
            callLogList.resetItems();        
            logEntries = callRecords.getLogs();
            int loggedCalls = logEntries.length;               
            
            // An empty log disables the list. The save-contact and SMS branches also guard on
            // getItemCount before indexing logEntries.
            callLogList.setEnabled(loggedCalls > 0);  
            
            GradientFill bgfill = new GradientFill(16762368, 16762368, 2);
            ImageTextItem logItem = null;
            String shownName = null;
            for (int index = 0; index < loggedCalls; index++) {
                
                // Shows the contact name stored for the number. When no name is found, or it is
                // empty, the number itself is shown.
                shownName = nameLookup.getValue(0, logEntries[index][0]);
                if (shownName == null || shownName.length() == 0)
                {
                    shownName = logEntries[index][0];
                }
                logItem = new ImageTextItem(shownName);
                logItem.setBackground(bgfill);
                logItem.setColors(16777215, 16777215);
                callLogList.addWidget(logItem);
            }
            // The widgets were just recreated, so focus is set again on the current selection when
            // the list holds focus.
            if (callLogList.getFocused()) {
                callLogList.getSelectedItem().setFocused(true);
            }
            callLogList.update();  
        }
    }
    
    /**
     * Invoked when a menu item selection has occurred.
     *
     * @param item the <code>Widget</code> generating the selection event
     * @param screen the <code>ScreenBase</code> which contains the selected item
     */
    public final void onSelect(Widget item, ScreenBase screen) {   
    	// Handled first and without calling super.onSelect, so this notification only refreshes
    	// the log.
    	if (item == ScreenManager.emptyLabel)
    	{
            reloadCallLog();
            return;
    	}
        if (screen == callLogList.getContent()) {
            // Copies the chosen row's number into the input. getSelectedIndex lines up with
            // logEntries because both come from the same reload.
            calleeInput.setContent(logEntries[callLogList.getSelectedIndex()][0]);
        } else if (screen == menu) {
            if (item == makeCallItem) 
            {
                //完成拨号
                menu.requestScroll(0);
                String callee = calleeInput.getValue();
                if (isValidNumber(calleeInput.getValue()) == false) 
                {
                    owner.showConfirmMenu(TextResources.getTitle(63));
                }
                else
                {
                    // The call is logged and saved before the registration check and before
                    // loadUser, so it is recorded even when no request is sent.
                    dateTime = new TimeStamp();
                    String date = dateTime.getYear() + "-" + dateTime.getMonth() + "-" + dateTime.getDay() + " " +
                            dateTime.getHour() + ":" + dateTime.getMinute();
                    callRecords.addLog(callee, date);
                    callRecords.save();
                    reloadCallLog();
                    byte state = SystemConfig.getInstance().getByte(5);
                    // the lowest state bit marks a registration in progress
                    if ((state & 1) == 1) 
                    {
                        owner.showConfirmMenu("正在进行注册，请稍候。");
                    } 
                    else
                    {
                        RequestProtocol request = new  RequestProtocol("call");
                        if(request.loadUser())
                        {
                            // The caller number from user value 3 must pass the same 1 to 20
                            // character check as the callee.
                            String caller = userInfo.getValue(3);
                            if (isValidNumber(caller))
                            {
                                request.putString("caller", caller);
                                request.putString("called", calleeInput.getValue());
                                NetClient.getInstance().sendRequest(this, request);
                            }
                            else
                            {
                                owner.showConfirmMenu(TextResources.getTitle(62));
                            }
                        }
                        else
                        {
                            // When loadUser fails, ErrorTipScene mode 1 is pushed and nothing is
                            // sent.
                            owner.pushScreens(new ErrorTipScene(owner, 1).getItems());
                        }
                    }
                }
            }else if (item == calleeInput) {
                owner.showInput(TextResources.getTitle(101), calleeInput);
            } else if (item == title) {
               // Only the title entry is passed on to the base class.
               super.onSelect(item, screen);
            } else if (item == contactItem) {              
                menu.requestScroll(0);
                owner.pushScreens(contactPicker.getItems());
            } else if (item == saveContactItem) {
                String selectedName = "";
                String contactName = "";
                String loggedNumber = "";
                ImageTextItem focussedItem = menu.getSelected();
                // The selected log entry is used only when the log list has focus and holds
                // entries. Otherwise showForm gets empty strings.
                if (focussedItem == callLogList && callLogList.getItemCount() > 0) {
                    loggedNumber = logEntries[callLogList.getSelectedIndex()][0];                                      
                    // selectedName and contactName take the contact lookup result for the logged number.
                    selectedName = contactName = nameLookup.getValue(0, loggedNumber);
                } 
                contactPicker.showForm(TextResources.getTitle(133), selectedName, contactName, loggedNumber);              
            } else if (item == clearInputItem) {
                calleeInput.setContent("");
            } else if (item == saveMoneySmsItem) { 
                String username = userInfo.getValue(0);                
                // SMS needs user value 0 to pass ResponseProtocol.isValidNumber. Otherwise
                // ErrorTipScene mode 1 is pushed and the branch ends.
                if(!ResponseProtocol.isValidNumber(username))
                {
                    owner.pushScreens(new ErrorTipScene(owner, 1).getItems());
                    return;
                }        
                ImageTextItem focussedItem = menu.getSelected();
                // With a focused, non-empty log list, the compose screen gets the selected row's
                // number; otherwise it gets null.
                if (focussedItem == callLogList && callLogList.getItemCount() > 0) {
                    String loggedNumber = logEntries[callLogList.getSelectedIndex()][0];                                      
                    String contactName = nameLookup.getValue(0, loggedNumber);
                    
                    owner.pushScreens(new SmsComposeScene(owner,loggedNumber).getItems());
                }
                else
                {
                    owner.pushScreens(new SmsComposeScene(owner,null).getItems());
                }
            } else if (item == clearLogItem) { 
                // Clears the stored log, saves it and rebuilds the list, which is then disabled
                // because it has no entries.
                callRecords.clearLogs();
                callRecords.save();
                reloadCallLog();
            } else if (item == exitItem) {
                // The confirmation menu reports back to this screen. handleState ends the
                // application when that menu signals state bit 4 with a max progress of -1.
                owner.showMenu(3072, -1, TextResources.getTitle(100), this);
            }
        }
    }

    /**
     * Checks presence and length only: non-null, non-empty and at most 20 characters, the most
     * the call log holds. Characters are not checked.
     */
    private static boolean isValidNumber(String input) {
        // For example, "12345" passes, while null, "" and any string of 21 or more characters
        // fail.
        if (input == null || input.equals("") || input.length() > 20)
            return false;
        return true;
    }

    /**
     * Invoked when a watched object changes state: a completed network request, an edit of the number input or a
     * selection in the screen menu.
     *
     * @param state the state value reported by the producer
     * @param producer the object which has experienced a change in state
     */
    public final void handleState(int state, Object producer) {
        // Response value 0 is the fault code and value 1 the message. A null fault code throws
        // inside the try, and the exception text is shown.
        if (producer == NetClient.getInstance()) {
            try 
            {
                ResponseProtocol response = NetClient.getInstance().getResponse();
                if (response == null) 
                {
                    owner.showConfirmMenu(TextResources.getTitle(150));
                } 
                else 
                {
                    String errorMsg = response.getValue(1);
                    String faultCode = response.getValue(0);
                    if (faultCode.equals("2")) 
                    {
                        owner.pushScreens(new ErrorTipScene(owner, 0).getItems());
                    }
                    else if (faultCode.equals("0")) 
                    {
                        // An empty reason would leave the busy dialog up, so a fixed text stands in.
                        owner.showConfirmMenu(ResponseProtocol.isLengthBetween(errorMsg, 0, Integer.MAX_VALUE) ? errorMsg : "呼叫请求已发送，请等待回拨。");
                    }
                    else if (ResponseProtocol.isLengthBetween(faultCode, 0, Integer.MAX_VALUE))
                    {
                        if (ResponseProtocol.isLengthBetween(errorMsg, 0, Integer.MAX_VALUE))
                        {
                            owner.showConfirmMenu(errorMsg);
                        }
                        else
                        {
                            owner.showConfirmMenu("unknow error code : "+faultCode);
                        }
                    } 
                    else 
                    {
                        owner.showConfirmMenu(TextResources.getTitle(150));
                    }
                }
            } 
            catch (Exception e) {
                owner.showConfirmMenu(e.toString());
            }
        } else if (producer == calleeInput) {
            // States 0 and 1 from the input rebuild the commands. Popups are laid out again for
            // every input state.
            switch (state) {
                case 0:                                                   
                case 1:                   
                    updateMenu();
                    break;
            }
            owner.layoutPopups();
        } else if (producer == owner.getMenu() && ((state & 4) == 4) && 
                   owner.getMenu().getMaxProgress()== -1) {
            // Reached only for an owner menu state with bit 4 set and a max progress of -1. Other
            // menu states are ignored.
            NdIpCallMIDlet.exit();
        }
    }

    private void updateMenu() {
        // HomeScene appends its debug entry after the empty-input commands. It is kept here so the
        // rebuild does not drop it.
        Vector entries = menu.getChildren();
        // Captures only once, and only when the last child is neither the SMS nor the call entry,
        // which are the last entries of the two command sets.
        if (debugItem == null && entries != null && entries.size() > 0
                && entries.lastElement() != saveMoneySmsItem && entries.lastElement() != makeCallItem) {
            debugItem = (SubMenuItem) entries.lastElement();
        }
        // All entries are removed before any are re-added, so each call leaves exactly one command
        // set in place.
        menu.clearChildren();
        
        // Empty input offers exit, contacts, save-as-contact, clear log and SMS (and the debug
        // entry). Any text replaces these with clear-input and call.
        switch (calleeInput.getValue().length()) {
            case 0:
                menu.addEntry(exitItem, 1);
                menu.addEntry(contactItem, 2);
                menu.addEntry(saveContactItem, 2);
                menu.addEntry(clearLogItem, 2);
                menu.addEntry(saveMoneySmsItem, 2);
                if (debugItem != null) {
                    menu.addEntry(debugItem, 2);
                }
                break;                
            // For example, input "12345" has length 5 and leaves only the clear-input and call
            // entries. Deleting it back to "" restores the empty-input set.
            default:
                menu.addEntry(clearInputItem, 1);
                menu.addEntry(makeCallItem, 2);                
                break;
        }
    }
}
