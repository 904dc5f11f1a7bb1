package unnamed;

/**
 * Lists gifts from saved record 7. Entries whose "v" is "true" become selectable buttons, and
 * entries whose "v" is "false" follow, greyed and disabled. Selecting an enabled entry sends a
 * "getgift" request.
 */
public final class GiftReceiveScene extends BaseContainer 
{
    private PagedItemList menu = null;
    private TipConfig prefs = null;
    private PrivilegeInfo[] gifts = null;//用于领取
    private int giftCount = 0;
    public GiftReceiveScene(ScreenManager gs) 
    {
        super(gs);
        giftCount = 0;
        menu = new PagedItemList(-1);
        prefs = TipConfig.getInstance();
        // On canvases narrower than 240 pixels the user ID is shown as the first line.
        if (owner.getCanvasWidth() < 240) 
        {
            String user_id = UserConfig.getInstance().getValue(0);
            if ((user_id != null) && (user_id.length() > 0))
            {
                menu.addTitle("用户ID：" + user_id, 0);
            }
        }        
        
        
        byte[] tempReply = prefs.getOrLoad(7);
        AccountRecord tempRecord = new AccountRecord();
        if ((tempReply != null) && (tempReply.length > 0))
        {
            tempRecord.deserialize(tempReply);
            String[]temp = ResponseProtocol.parseArray(tempRecord.getNote());
            if ((temp != null) && (temp.length > 0))
            {
                giftCount = temp.length;
                gifts = new PrivilegeInfo[giftCount];
 
                for (int num = 0;num < giftCount;num++ ) {
                    PrivilegeInfo gift = new PrivilegeInfo();
                    // The name comes from "t" and is what gets sent as the package. The button
                    // text uses "s" and "e", and "v" is kept in the description as "true" or
                    // "false".
                    gift.setName(ResponseProtocol.getJsonString(temp[num], "t"));
                    gift.setId(ResponseProtocol.getJsonString(temp[num], "s"));
                    gift.setExpireDate(ResponseProtocol.getJsonString(temp[num], "e"));
                    gift.setDescription(ResponseProtocol.getJsonString(temp[num], "v"));// true或者 flase
                    gifts[num] = gift;
                }
            }
        }        
        
        boolean ishasitems = false;
        if ((gifts != null) && (gifts.length > 0) )
        {
            for (int num = 0;num < giftCount;num++ ) 
            {
                // Every entry needs a non-null "v" value, because equals is called on it directly.
                String status = gifts[num].getDescription();
                if (status.equals("true"))
                {
                    ishasitems = true;
                }
            }
        }
       
        //有没有显示元素（即赠送）
        ImageTextItem tempmsg = new ImageTextItem("可领取");
        tempmsg.setEnabled(false);
        tempmsg.setColors(16777215, 16777215);
        
        // With no claimable gift the screen builds no menu and only shows a notice, even if greyed
        // entries exist.
        if (ishasitems)
        {
            menu.addItem(tempmsg);  
            if ((gifts != null) && (gifts.length > 0) )
            {
                DecoratedItem decoratedText = null;
                boolean hasreceieve = false;
                for (int num = 0;num < giftCount;num++ ) 
                {
                    String status = gifts[num].getDescription();
                    //可领取
                    if (status.equals("true"))
                    {
                        hasreceieve = true;
                        decoratedText = new DecoratedItem(gifts[num].getId()+"("+ gifts[num].getExpireDate()+")");
                        decoratedText.setExtraHeight(decoratedText.getFont().getHeight());
                        decoratedText.setEndIcon(AccountScene.separatorItem);
                        decoratedText.setColors(0, 16777215);
                        decoratedText.setLayoutFlags(3);
                        decoratedText.setBackground(null);
                        decoratedText.setFocusFrame(new FrameBox("/button.png"));
                        menu.addItem(decoratedText);
                        gifts[num].setButton(decoratedText);
                    }            
                }
                // The spacer is added only when at least one claimable button was placed above it.
                if (hasreceieve)
                {
                    menu.addItem(new SizedLabel(ImageTextItem.paddedBaseline));
                }
                // The record's code string, if non-empty, becomes a non-selectable heading above
                // the greyed entries.
                String oldgift = tempRecord.getCode();
                if ((oldgift != null) && (oldgift.length() > 0))
                {
                    tempmsg = new ImageTextItem(oldgift);
                    tempmsg.setEnabled(false);
                    tempmsg.setColors(16777215, 16777215);
                    menu.addItem(tempmsg);
                }
                for (int num = 0;num < giftCount;num++ ) 
                {
                    String status = gifts[num].getDescription();
                    if (status.equals("false"))
                    {
                        decoratedText = new DecoratedItem(gifts[num].getId()+"("+ gifts[num].getExpireDate()+")");
                        decoratedText.setExtraHeight(decoratedText.getFont().getHeight());
                        decoratedText.setEndIcon(AccountScene.separatorItem);
                        // Grey (8158843) in both colours, together with setEnabled(false), marks
                        // entries that cannot be taken.
                        decoratedText.setColors(8158843, 8158843);
                        decoratedText.setLayoutFlags(3);
                        decoratedText.setBackground(null);
                        decoratedText.setEnabled(false);
                        decoratedText.setFocusFrame(new FrameBox("/button.png"));
                        menu.addItem(decoratedText);
                        gifts[num].setButton(decoratedText);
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

    /**
     * Buttons are matched by identity. Entries whose "v" was neither "true" nor "false" never got
     * a button and are skipped.
     */
    public final void onSelect(Widget w, ScreenBase s) 
    {
        super.onSelect(w, s);
        if (s == menu)
        {
            for (int num = 0;num < giftCount ;num++ ) {
                if ((gifts[num].getButton() != null) && (gifts[num].getButton() == w) )
                {
                    // The package sent is the "t" field, not the label shown on the button.
                    String giftId = gifts[num].getName();
                    byte state = SystemConfig.getInstance().getByte(5);
                    // the lowest state bit marks a registration in progress
                    if ((state & 1) == 1) 
                    {
                        owner.showConfirmMenu("正在进行注册，请稍候。");
                    } 
                    else
                    {  
                        RequestProtocol rp = new  RequestProtocol("getgift");
                        if(rp.loadUser())
                        {
                            rp.putString("package", giftId); 
                            NetClient.getInstance().sendRequest(this, rp);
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
    /**
     * Reply handling follows the same fault-code rules as the other scenes; "0" additionally
     * disables the buttons and redraws before the message.
     */
    public final void handleState(int state, Object producer) 
    {
        if (producer == NetClient.getInstance()) 
        {
            try 
            {
                ResponseProtocol rr = NetClient.getInstance().getResponse();
                if (rr == null) 
                {
                    owner.showConfirmMenu(TextResources.getTitle(150));
                } 
                else 
                {
                    String faultCode = rr.getValue(0);
                    String errMsg = rr.getValue(1);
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
