/*
 * Lists gifts from stored record 7 and lets the user claim the ones marked as available. The
 * constructor parses the record's note into PrivilegeInfo objects. It builds enabled buttons for
 * entries whose "v" is "true" and greyed, disabled ones for "false", and links each button back to
 * its gift. onSelect matches the selected button to its gift and sends a "getgift" request.
 * handleState reads the NetClient reply and, on success, disables every gift button. When no entry
 * is claimable, no menu is attached and only a notice is shown.
 */
package unnamed;

public final class GiftReceiveScene extends BaseContainer 
{
    private PagedItemList menu = null;
    private TipConfig prefs = null;
    /**
     * Indexed 0 to giftCount - 1. onSelect and handleState walk it using giftCount, which becomes
     * non-zero only at the point where this array is created.
     */
    private PrivilegeInfo[] gifts = null;//用于领取
    private int giftCount = 0;
    public GiftReceiveScene(ScreenManager manager) 
    {
        super(manager);
        giftCount = 0;
        menu = new PagedItemList(-1);
        prefs = TipConfig.getInstance();
        // On canvases narrower than 240 the user ID is added as the first title line, provided
        // user value 0 is non-empty.
        if (owner.getCanvasWidth() < 240) 
        {
            String userId = UserConfig.getInstance().getValue(0);
            if ((userId != null) && (userId.length() > 0))
            {
                menu.addTitle("用户ID：" + userId, 0);
            }
        }        
        
        
        byte[] data = prefs.getOrLoad(7);
        AccountRecord accountRecord = new AccountRecord();
        if ((data != null) && (data.length > 0))
        {
            accountRecord.deserialize(data);
            String[]entries = ResponseProtocol.parseArray(accountRecord.getNote());
            if ((entries != null) && (entries.length > 0))
            {
                giftCount = entries.length;
                gifts = new PrivilegeInfo[giftCount];
 
                // Each parsed entry maps "t" to the name, which is later sent as the package. "s"
                // becomes the id shown on the button, "e" the expiry date, and "v" the claim flag
                // compared against "true" and "false".
                for (int num = 0;num < giftCount;num++ ) {
                    PrivilegeInfo gift = new PrivilegeInfo();
                    gift.setName(ResponseProtocol.getJsonString(entries[num], "t"));
                    gift.setId(ResponseProtocol.getJsonString(entries[num], "s"));
                    gift.setExpireDate(ResponseProtocol.getJsonString(entries[num], "e"));
                    gift.setDescription(ResponseProtocol.getJsonString(entries[num], "v"));// true或者 flase
                    gifts[num] = gift;
                }
            }
        }        
        
        // The list is built only if at least one entry has "v" equal to "true". For example, three
        // entries all flagged "false" lead straight to the notice in the else branch.
        boolean hasClaimable = false;
        if ((gifts != null) && (gifts.length > 0) )
        {
            for (int num = 0;num < giftCount;num++ ) 
            {
                String status = gifts[num].getDescription();
                if (status.equals("true"))
                {
                    hasClaimable = true;
                }
            }
        }
       
        //有没有显示元素（即赠送）
        ImageTextItem heading = new ImageTextItem("可领取");
        heading.setEnabled(false);
        heading.setColors(16777215, 16777215);
        
        if (hasClaimable)
        {
            menu.addItem(heading);  
            if ((gifts != null) && (gifts.length > 0) )
            {
                DecoratedItem giftButton = null;
                boolean hasClaimButton = false;
                // The first pass adds an enabled button labelled with the id and, in brackets, the
                // expiry for each claimable entry. It stores the button on the gift so onSelect
                // can map a selection back to it.
                for (int num = 0;num < giftCount;num++ ) 
                {
                    String status = gifts[num].getDescription();
                    //可领取
                    if (status.equals("true"))
                    {
                        hasClaimButton = true;
                        giftButton = new DecoratedItem(gifts[num].getId()+"("+ gifts[num].getExpireDate()+")");
                        giftButton.setExtraHeight(giftButton.getFont().getHeight());
                        giftButton.setEndIcon(AccountScene.separatorItem);
                        giftButton.setColors(0, 16777215);
                        giftButton.setLayoutFlags(3);
                        giftButton.setBackground(null);
                        giftButton.setFocusFrame(new FrameBox("/button.png"));
                        menu.addItem(giftButton);
                        gifts[num].setButton(giftButton);
                    }            
                }
                // A spacer follows the claimable buttons. An optional heading taken from the
                // record's code comes before the second group.
                if (hasClaimButton)
                {
                    menu.addItem(new SizedLabel(ImageTextItem.paddedBaseline));
                }
                String oldgift = accountRecord.getCode();
                if ((oldgift != null) && (oldgift.length() > 0))
                {
                    heading = new ImageTextItem(oldgift);
                    heading.setEnabled(false);
                    heading.setColors(16777215, 16777215);
                    menu.addItem(heading);
                }
                // The second pass adds greyed, disabled buttons for "false" entries. They are
                // linked to their gifts as well, so the success path in handleState reaches them
                // too.
                for (int num = 0;num < giftCount;num++ ) 
                {
                    String status = gifts[num].getDescription();
                    if (status.equals("false"))
                    {
                        giftButton = new DecoratedItem(gifts[num].getId()+"("+ gifts[num].getExpireDate()+")");
                        giftButton.setExtraHeight(giftButton.getFont().getHeight());
                        giftButton.setEndIcon(AccountScene.separatorItem);
                        giftButton.setColors(8158843, 8158843);
                        giftButton.setLayoutFlags(3);
                        giftButton.setBackground(null);
                        giftButton.setEnabled(false);
                        giftButton.setFocusFrame(new FrameBox("/button.png"));
                        menu.addItem(giftButton);
                        gifts[num].setButton(giftButton);
                    }            
                }
            }
            menu.setBackgroundColor(16777215);
            menu.setListener(this);
            menu.setParent(HomeScene.activeWidget);        
            menu.indexOfItem(menu.getSelected());
            CaptionedItem giftTab = new CaptionedItem("/tabbar.png","领取赠送"); 
            menu.setMenu(giftTab);
            giftTab.setLayoutFlags(3);
            giftTab.setColors(16777215, 16777215);
            
            attachTo(menu, "返回"); 
            setSingleItem(menu, "account"); 
        }
        else
        {
            owner.showConfirmMenu("暂时没有可领取的赠送");
        }
        
    } 

    public final void onSelect(Widget item, ScreenBase screen) 
    {
        super.onSelect(item, screen);
        if (screen == menu)
        {
            // Compares the selection against each linked button. Entries without a button are
            // skipped by the null check.
            for (int num = 0;num < giftCount ;num++ ) {
                if ((gifts[num].getButton() != null) && (gifts[num].getButton() == item) )
                {
                    String giftId = gifts[num].getName();
                    byte state = SystemConfig.getInstance().getByte(5);
                    // the lowest state bit marks a registration in progress
                    if ((state & 1) == 1) 
                    {
                        owner.showConfirmMenu("正在进行注册，请稍候。");
                    } 
                    else
                    {  
                        // The request carries the gift's "t" name as "package". If loadUser fails,
                        // nothing is sent and ErrorTipScene mode 1 is pushed.
                        RequestProtocol request = new  RequestProtocol("getgift");
                        if(request.loadUser())
                        {
                            request.putString("package", giftId); 
                            NetClient.getInstance().sendRequest(this, request);
                        }
                        else
                        {
                            owner.pushScreens(new ErrorTipScene(owner, 1).getItems());
                        }
                    }       
                }
            }
       
        }
    }
    public final void handleState(int state, Object producer) 
    {
        // Response value 0 is the fault code and value 1 the message. A null fault code throws
        // inside the try, and the exception text is then shown.
        if (producer == NetClient.getInstance()) 
        {
            try 
            {
                ResponseProtocol response = NetClient.getInstance().getResponse();
                if (response == null) 
                {
                    owner.showConfirmMenu(TextResources.getTitle(150));
                } 
                else 
                {
                    String faultCode = response.getValue(0);
                    String errMsg = response.getValue(1);
                    if (faultCode.equals("0"))
                    {
                        // On success every gift button is disabled, including those already
                        // greyed, so no further gift can be taken from this screen. Entries with
                        // another "v" have no button.
                        for (int num = 0;num < giftCount ;num++ ) 
                        {
                            if (gifts[num].getButton() != null)
                                gifts[num].getButton().setEnabled(false);
                        }
                        // Called after the buttons are disabled and before the confirmation is
                        // raised, so the screen reflects the disabled buttons.
                        owner.updateScreen();  
                        
                        if (ResponseProtocol.isLengthBetween(errMsg, 0, Integer.MAX_VALUE))
                        {
                            owner.showConfirmMenu(errMsg);
                        }
                        else
                        {
                            owner.showConfirmMenu("领取成功。");
                        }
                    } 
                    else if (faultCode.equals("2")) 
                    {
                        owner.pushScreens(new ErrorTipScene(owner, 0).getItems());
                    }
                    else if (ResponseProtocol.isLengthBetween(faultCode, 0, Integer.MAX_VALUE))
                    {
                        // Any other code that isLengthBetween accepts shows the server message, or
                        // the code itself when the message is not accepted. Codes it rejects fall
                        // back to text resource 150.
                        if (ResponseProtocol.isLengthBetween(errMsg, 0, Integer.MAX_VALUE))
                        {
                            owner.showConfirmMenu(errMsg);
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
            catch (Exception e) 
            {
                owner.showConfirmMenu(e.toString());
            }
        }
    }

    

}
