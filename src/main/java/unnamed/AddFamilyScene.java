/*
 * Builds a screen of up to three family numbers and lets the user ask for a new one to be added.
 * The constructor fills the shared static familyNumbers array from stored record 9. It then labels
 * each of three buttons by whether that slot holds a number and whether vipLevel unlocks it.
 * onSelect gates each slot by VIP level and opens AddRelativeScreen for an empty unlocked slot.
 * For the add entry it checks the input and sends a "vipnum" request through NetClient.
 * handleState receives the NetClient callback and shows the result text.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class AddFamilyScene extends BaseContainer 
{
    private PagedItemList menu = null;
    private InputField familyInput = null;
    
    private SubMenuItem addButton = null;
    private TipConfig prefs = null;
    /**
     * Static, so every instance, getFamilyNumbers and setFamilyNumbers share one array of three
     * slots. The constructor and onSelect read positions 0 to 2 directly.
     */
    private static String[] familyNumbers = new String[3];
    
    private DecoratedItem number1Button = null;
    private DecoratedItem number2Button = null;
    private DecoratedItem number3Button = null;
    private String vipLevelText = null;
    /**
     * Stays 0 unless user value 6 is exactly one character long. Slot N (1 to 3) is unlocked when
     * vipLevel is at least N.
     */
    private int vipLevel = 0;
    private CaptionedItem familyTab = null;
    
    public AddFamilyScene(ScreenManager manager) 
    {
        super(manager);
        
        prefs = TipConfig.getInstance();
        vipLevelText = UserConfig.getInstance().getValue(6);
        // Only a one-character value is parsed: "2" gives level 2, while null or "10" leaves the
        // level at 0.
        if ((vipLevelText != null) && (vipLevelText.length() == 1))
        {
            vipLevel = Integer.parseInt(vipLevelText);
        }
        
        menu = new PagedItemList(-1);
        byte[] data = prefs.getOrLoad(9);
        // Records of two bytes or fewer are skipped, and familyNumbers keeps whatever it already
        // held.
        if ((data != null) && (data.length > 2))
        {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.deserialize(data);
            String[] numbers = ResponseProtocol.parseArray(accountInfo.getToken());
            if ((numbers != null) && (numbers.length  > 0))
            {
                int count = numbers.length;
                // Copies at most three parsed numbers. With five parsed entries only the first
                // three are kept. With one entry, slots 1 and 2 keep the values the shared array
                // already held from earlier.
                for (int num = 0;num < count && num < familyNumbers.length;num++ ) {
                    familyNumbers[num] = numbers[num];
                }
            }
        }
        
        // Each slot's label has three cases: the stored number, a tap-to-set prompt when vipLevel
        // reaches the slot number, or a note that the matching VIP level is needed. With vipLevel
        // 2 and no stored numbers, slots 1 and 2 prompt and slot 3 asks for VIP3.
        if ((familyNumbers[0] != null) && (familyNumbers[0].length() > 0))
        {
            number1Button = new DecoratedItem("号码1("+familyNumbers[0]+")");
        }
        else
        {
            if (vipLevel > 0)
            {
                number1Button = new DecoratedItem("号码1(点击设置)");
            }
            else
            {
                number1Button = new DecoratedItem("号码1(需要vip1激活)");
            }           
        }  
        // All three buttons get the same styling and are added in slot order, so menu position
        // matches slot index.
        number1Button.setEnabled(true);
        number1Button.setExtraHeight(number1Button.getFont().getHeight());
        number1Button.setEndIcon(AccountScene.separatorItem);
        number1Button.setColors(0, 16777215);
        number1Button.setLayoutFlags(3);
        number1Button.setBackground(null);
        number1Button.setFocusFrame(new FrameBox("/button.png"));
        menu.addItem(number1Button);
        
        if ((familyNumbers[1] != null) && (familyNumbers[1].length() > 0))
        {
            number2Button = new DecoratedItem("号码2("+familyNumbers[1]+")");
        }
        else
        {            
            if (vipLevel > 1)
            {
                number2Button = new DecoratedItem("号码2(点击设置)");
            }
            else
            {
                number2Button = new DecoratedItem("号码2(需要vip2激活)");
            }           
        }  
        number2Button.setEnabled(true);
        number2Button.setExtraHeight(number2Button.getFont().getHeight());
        number2Button.setEndIcon(AccountScene.separatorItem);
        number2Button.setColors(0, 16777215);
        number2Button.setLayoutFlags(3);
        number2Button.setBackground(null);
        number2Button.setFocusFrame(new FrameBox("/button.png"));
        menu.addItem(number2Button);
        
        if ((familyNumbers[2] != null) && (familyNumbers[2].length() > 0))
        {
            number3Button = new DecoratedItem("号码3("+familyNumbers[2]+")");
        }
        else
        {    
            if (vipLevel > 2)
            {
                number3Button = new DecoratedItem("号码3(点击设置)");
            }
            else
            {
                number3Button = new DecoratedItem("号码3(需要vip3激活)");
            }                 
        }  
        number3Button.setEnabled(true);
        number3Button.setExtraHeight(number3Button.getFont().getHeight());
        number3Button.setEndIcon(AccountScene.separatorItem);
        number3Button.setColors(0, 16777215);
        number3Button.setLayoutFlags(3);
        number3Button.setBackground(null);
        number3Button.setFocusFrame(new FrameBox("/button.png"));
        menu.addItem(number3Button);
        
        menu.setBackgroundColor(16777215);
        menu.setListener(this);
        menu.setParent(HomeScene.activeWidget);  
        
        familyInput = new InputField("添加亲情号", TextField.PHONENUMBER);
        familyInput.setColors(16777215, 16777215);
        familyInput.setHint(TextResources.getTitle(145));
        familyInput.setContent("");
        familyInput.setListener(this);
        familyInput.getDisplayItem().setBackground(HomeScene.touchWidget);
        addButton = new SubMenuItem("添加亲情号");
        familyTab = new CaptionedItem("/tabbar.png","亲情号码"); 
        menu.setMenu(familyTab);
        familyTab.setLayoutFlags(3);
        familyTab.setColors(16777215, 16777215);
        
        menu.indexOfItem(number1Button);
        attachTo(menu, "返回"); 
        setSingleItem(menu, "account"); 
    }  
    
    /**
     * Returns the shared array itself, so a caller's changes are seen by every AddFamilyScene.
     */
    public static String[]getFamilyNumbers(){
        return familyNumbers;
    }
    /**
     * Replaces the shared array for all instances. Buttons already built are relabelled only when
     * onSelect receives ScreenManager.emptyLabel.
     */
    public static void setFamilyNumbers(String[]numbers){
    	familyNumbers = numbers;
        
    }
    
    public final void onSelect(Widget item, ScreenBase screen) 
    {
        super.onSelect(item, screen);
        // This refresh writes labels only for slots that now hold a number. An empty slot keeps
        // its previous label.
        if (item == ScreenManager.emptyLabel)
        {
            if (familyNumbers != null &&  familyNumbers[0] != null && familyNumbers[0].length() > 0)
            {
                number1Button.setText("号码1("+familyNumbers[0]+")");
            }
            if (familyNumbers != null &&  familyNumbers[1] != null && familyNumbers[1].length() > 0)
            {
                number2Button.setText("号码2("+familyNumbers[1]+")");
            }
            if (familyNumbers != null &&  familyNumbers[2] != null && familyNumbers[2].length() > 0)
            {
                number3Button.setText("号码3("+familyNumbers[2]+")");
            }
        }
        if (screen == menu)
        {
            // The add is refused while a registration is running. Otherwise it needs a non-empty
            // input accepted by ResponseProtocol.isMobileNumber, and only then is a "vipnum"
            // request sent with the number as "family". The reply comes back through handleState.
            if (item == addButton) 
            {
                byte state = SystemConfig.getInstance().getByte(5);
                // the lowest state bit marks a registration in progress
                if ((state & 1) == 1) 
                {
                    owner.showConfirmMenu("正在进行注册，请稍候。");
                } else 
                {
                    String number = familyInput.getValue();
                    if ((number != null) && (number.length() > 0)) 
                    {
                        if(!ResponseProtocol.isMobileNumber(number))
                        {
                            owner.showConfirmMenu("输入号码不正确");
                        }
                        else
                        {
                            RequestProtocol request = new  RequestProtocol("vipnum");
                            // When loadUser fails, no request is sent and ErrorTipScene mode 1 is
                            // pushed instead.
                            if(request.loadUser())
                            {
                                request.putObject("family",number);
                                NetClient.getInstance().sendRequest(this, request);
                            }
                            else
                            {
                                owner.pushScreens(new ErrorTipScene(owner, 1).getItems());
                            }
                        }
                    } else 
                    {
                        owner.showConfirmMenu("请输入需要添加的亲情号码。");
                    }
                }
            } else if (item == familyInput) 
            {
                owner.showInput(TextResources.getTitle(101), familyInput);
            } else if (item == number1Button)
            {
                // Selecting slot 1 below VIP1 shows a notice and returns. Once the level is met,
                // an empty slot opens AddRelativeScreen and a filled slot does nothing. Slots 2
                // and 3 follow the same rule with thresholds 2 and 3.
                if (vipLevel <= 0)
                {
                    owner.showConfirmMenu("需要VIP1激活。");
                    return;
                }
                if ((familyNumbers[0] == null) || (familyNumbers[0].length() <= 0))
                {
                    owner.pushScreens(new AddRelativeScreen(owner).getItems());
                }
            } else if (item == number2Button)
            {
                if (vipLevel <= 1)
                {
                    owner.showConfirmMenu("需要VIP2激活。");
                    return;
                }
                if ((familyNumbers[1] == null) || (familyNumbers[1].length() <= 0))
                {
                    owner.pushScreens(new AddRelativeScreen(owner).getItems());
                }
            } else if (item == number3Button)
            {
                if (vipLevel > 2)
                {
                    if ((familyNumbers[2] == null) || (familyNumbers[2].length() <= 0))
                    {
                        owner.pushScreens(new AddRelativeScreen(owner).getItems());
                    }
                }
                else
                {
                    owner.showConfirmMenu("需要VIP3激活。");
                }
            }
       
        }
    }

    public final void handleState(int state, Object producer) 
    {
        // Only NetClient callbacks are handled. Response value 0 is the fault code and value 1 the
        // message.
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
                    // A null fault code makes equals throw. The catch below turns that into a
                    // dialog showing the exception text.
                    if (faultCode.equals("0"))
                    {
                        // On success the server message is shown when isLengthBetween accepts it;
                        // otherwise a fixed success text is shown.
                        if (ResponseProtocol.isLengthBetween(errMsg, 0, Integer.MAX_VALUE))
                        {
                            owner.showConfirmMenu(errMsg);
                        }
                        else
                        {
                            owner.showConfirmMenu("添加成功");
                        }
                    } 
                    else if (faultCode.equals("2")) 
                    {
                        // Code "2" opens ErrorTipScene mode 0 rather than a dialog.
                        owner.pushScreens(new ErrorTipScene(owner, 0).getItems());
                    }
                    else if (ResponseProtocol.isLengthBetween(faultCode, 0, Integer.MAX_VALUE))
                    {
                        // Any other code that isLengthBetween accepts shows the server message, or
                        // "unknow error code : " followed by the code when the message is not
                        // accepted. Codes it rejects fall back to text resource 150.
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
