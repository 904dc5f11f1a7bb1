/*
 * Number entry screen. dial checks the number, adds a call record and starts DialTask on its own
 * thread. The static dialing flag acts as a cancel signal: dial sets it false before the task
 * starts, the back command sets it true, and DialTask stops at its next check. Static accessors
 * give DialTask access to the field, alert and owner.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

//拨号处理表单
public final class DialForm extends Form implements CommandListener
{ 
    /**
     * Holds up to 32 characters under the PHONENUMBER constraint. show reappends this same field,
     * so typed or set text stays until back clears it.
     */
    private TextField dialNumberField = new TextField("被叫：", "", 32, TextField.PHONENUMBER);//号码录入框
    private StringItem statusItem = new StringItem("", "");
    private Command dialCommand = new Command("呼叫", Command.SCREEN, 1);
    private Command backCommand = new Command("返回", Command.BACK, 1);
    private Alert alert;
    private FormControl owner;
    private static boolean dialing = false;//HTTP忙标志
    
    public DialForm(FormControl caller)
    {
        super("拨号");
        
        owner = caller;
        // Commands are added in show rather than here. Adding a command the screen already has has
        // no effect, so repeated shows don't duplicate them.
        setCommandListener(this);
    }
    
    public final void show()
    {
        deleteAll();
        append(dialNumberField);
        append(statusItem);
        statusItem.setText("本软件免注册可直接拨打，\n已存体验话费。");
        //设置菜单
        addCommand(dialCommand);
        addCommand(backCommand);
    }
    //供外部块设置号码
    public final void setNumber(String number)
    {
        dialNumberField.setString(number);
    }
    //命令处理
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == backCommand)
        {
            setDialing(true);
            dialNumberField.setString("");//清空录入框
            owner.showScreen(1);
        }
        if(command == dialCommand)
        {
            this.dial();
        }
    }
    
    //拨打
    public final void dial()
    {
            String calledNumber = this.getNumberText(this);
                      
            // Accepts 4 to 32 characters: 123 is rejected and 1234 goes through.
            if ((calledNumber == null)||
                (calledNumber.equals(""))||
                (calledNumber.length()<4)||
                (calledNumber.length()>32))
            {
            	//弹出提示框
                alert = new Alert("错误","被叫号码错误", null, AlertType.ERROR);
                alert.setTimeout(2000);
                owner.display.setCurrent(alert);
                return;
            }
            else
            {
                // The record is written before any network step, so a call that later fails still
                // appears in the history.
                new CallRecordStore().add(IdGenerator.buildTimestampMessage(calledNumber));
                setDialing(false);
                new Thread(new DialTask(this)).start();
            }
    }
    
    //获取忙标志
    public final synchronized boolean isDialing()
    {
        return dialing;
    }
    
    //设置忙标志
    public final synchronized void setDialing(boolean dialing)
    {
        DialForm.dialing = dialing;
    }
    
    static String getNumberText(DialForm form)
    {
        return form.dialNumberField.getString();
    }
    
    static void setAlert(DialForm form, Alert alert)
    {
        form.alert = alert;
    }
    
    static Alert getAlert(DialForm form)
    {
        return form.alert;
    }
    
    static FormControl getOwner(DialForm form)
    {
        return form.owner;
    }
}
