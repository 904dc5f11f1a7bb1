/*
 * Implicit List that acts as the main menu. Six icon entries map by index to screen codes, and six
 * commands cover exit, recharge in the device browser and four info pages. Selection order is the
 * append order in loadIcons, so the switch in commandAction must change with it. Recharge requires
 * activation first and puts the stored uid into the page URL.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

//主菜单
public final class MainMenu extends List implements CommandListener
{
    private FormControl owner;
    //位图ICON式菜单
    private Command exitCommand = new Command("退出", Command.EXIT, 1);
    private Command aboutCommand = new Command("关于", Command.SCREEN, 1);
    private Command partnerCommand = new Command("合作方", Command.SCREEN, 1);
    private Command helpCommand = new Command("帮助", Command.SCREEN, 1);
    private Command rechargeCommand = new Command("其它充值方式", Command.SCREEN, 1);
    private Command myIdCommand = new Command("我的ID", Command.SCREEN, 1);    
    
    /**
     * Each icon stays null if its image fails to load, and its entry is then appended with text
     * only.
     */
    private Image callIcon = null;
    private Image logIcon = null; 
    private Image rechargeIcon = null; 
    private Image moneyIcon = null; 
    private Image skillsIcon = null;    
    private Image netIcon = null;
    
    //构造，只在菜单栏建挂接主菜单,并且初始化ICON变量
    public MainMenu(FormControl caller)
    {
        // IMPLICIT makes a selection deliver List.SELECT_COMMAND to commandAction at once.
        super("省钱通", List.IMPLICIT);
        owner = caller;
        
        //加载ICON
        this.loadIcons();    
        
        //显示系统菜单
        this.addCommand(this.exitCommand);
        this.addCommand(this.helpCommand);
        this.addCommand(this.partnerCommand);
        this.addCommand(this.aboutCommand);
        this.addCommand(this.rechargeCommand);
        this.addCommand(this.myIdCommand);
        
        this.setCommandListener(this);        
        
        System.out.println("Height:" + this.getHeight() + " Width:" + this.getWidth());
    }
    
    private void loadIcons()
    {
        // Images load in order inside one try, so the first missing resource leaves that icon and
        // every later one null. The six entries are still appended.
        try 
        {
            callIcon = Image.createImage("/icall.png");
    		logIcon = Image.createImage("/ilog.png");
    		rechargeIcon = Image.createImage("/irecharge.png");
    		moneyIcon = Image.createImage("/imoney.png");
    		skillsIcon = Image.createImage("/iskills.png");
    		netIcon = Image.createImage("/inet.png");
        } 
        catch (IOException e) 
        {
        	e.printStackTrace();
        }

		
		this.append("电话拨号", callIcon);
		this.append("通话记录", logIcon);
		this.append("移动卡充值", rechargeIcon);
		this.append("余额查询", moneyIcon);	
		this.append("省钱技巧", skillsIcon);	
		this.append("网络设置", netIcon);	
		
        //设置字体
        for (int i=0; i<=5; ++i)
        	this.setFont(i, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE)); 
    }
    
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == exitCommand)
        {
            // notifyDestroyed ends the MIDlet without calling destroyApp.
            owner.notifyDestroyed();
        }
        if(command == rechargeCommand)
        {
            if (FormControl.isUnregistered())////未注册直接进入注册流程
                owner.showScreen(8);
            else
            {
                // The uid comes from UidStore, not from the UuidStore that decides activation. A
                // null uid becomes empty, so the URL then ends with userid=.
                String uid=new UidStore().readUid();
                
                uid=(uid==null?"":uid);
                
                try{
                    // platformRequest hands the URL to the device; true means the MIDlet must exit
                    // before it opens.
                    if (owner.platformRequest("http://pay.callservice.example/czwap/r.aspx?userid=" + uid))
                        owner.notifyDestroyed();
                }
                catch(ConnectionNotFoundException ex){
                    ex.printStackTrace();
                    // The device cannot open the URL, so the failure is reported on the shared
                    // message screen.
                    owner.showScreenWithText(99, "", "无法打开充值页面");
                }
            }
        }        
        if(command == partnerCommand)
        {
            // showInfoPage uses only the second number, the page index; the 6 is ignored.
            owner.showInfoPage(6,2);
        }
        // Info page indices: help 1, partner 2, my ID 3 and about 4, with 0 reached from list
        // entry 4.
        if(command == helpCommand)
        {
            owner.showInfoPage(6, 1);
        }
        if (command == aboutCommand)
        {
            owner.showInfoPage(6, 4);
        }
        if (command == myIdCommand)
        {
            owner.showInfoPage(6, 3);
        }
        
        //处理ICON式菜单
        if(command == List.SELECT_COMMAND)
        {
            // The cast holds because this listener is set only on this list.
            List list = (List)displayable;
            
            // Index to code: 0 dial (4), 1 records (7), 2 recharge (5), 3 balance (2), 4 info page
            // 0, 5 network settings (9).
            switch (list.getSelectedIndex())
            {
                case 0:
                	System.out.println("拨号");
                	owner.showScreen(4);
                break;
                case 1:
                	System.out.println("1");
                	owner.showScreen(7);
                break;
                case 2:
                	System.out.println("充值");
                	owner.showScreen(5);
                break;
                case 3:
                	System.out.println("余额");
                	owner.showScreen(2);
                break;
                case 4:
                    owner.showInfoPage(6, 0);
                break;
                case 5:
                    owner.showScreen(9);//网络设置
                break;
            }
        }        
    }

}
