/*
 * Balance query screen. prepare builds a progress gauge and a text item, startQuery starts one
 * thread for the request and one that animates the gauge, and showBalance turns the reply into a
 * message on the shared info screen. Two flags coordinate the threads: the static loading flag and
 * the per-form done flag. Both are cleared at start and set by the back command. Static helpers
 * give the package's task classes access to private fields.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

//余额查询菜单
public final class BalanceForm extends Form implements CommandListener
{
    private Gauge progressGauge;//进度条
    private StringItem balanceText;
    private Command backCommand = new Command("返回", Command.BACK, 1);
    private FormControl owner;
    /**
     * Static, so every BalanceForm instance shares it. startQuery sets it false and the back
     * command sets it true.
     */
    private static boolean loading = false; //HTTP忙标志
    private boolean done;
    
    public BalanceForm(FormControl caller)
    {
        super("查询余额");
        new StringBuffer();
        done = false;
        owner = caller;
        
        //3、返回
        this.addCommand(backCommand);
        this.setCommandListener(this);      
    }
    public final void prepare()
    {
        // Removing all items and creating new ones lets a repeated query start with the gauge at 0
        // and an empty text.
        this.deleteAll();
        progressGauge = new Gauge("数据下载中", false, 100, 0); 
        balanceText = new StringItem("", "");
        this.append(progressGauge);
        this.append(balanceText);
    }    
    public final void commandAction(Command command, Displayable displayable)
    {
        //返回主菜单
        if(command == backCommand)
        {
            // done stops BalanceProgressTask at its next check. The screen switch happens at once,
            // without waiting for either thread.
            setDone(true);
            setLoading(true);
            owner.showScreen(1);
        }
    }    
    public final void startQuery()
    {
        //预处理
        balanceText.setText("");
        
    	// Each flag is cleared before its thread starts, so a thread never sees a true left over
    	// from an earlier back press.
    	setLoading(false);
    	new Thread(new BalanceRequestTask(this)).start();
    	setDone(false);
    	new Thread(new BalanceProgressTask(this)).start();
    }

    public final synchronized boolean isLoading()
    {
    	return BalanceForm.loading;
    }
    public final synchronized void setLoading(boolean loading)
    {
    	BalanceForm.loading = loading;
    }
    public final synchronized boolean isDone()
    {
    	return done;
    }
    public final synchronized void setDone(boolean done)
    {
    	this.done = done;
    }

    static void clearFirstItem(BalanceForm form)
    {
    	// After prepare, item 0 is the gauge, so this removes the gauge and leaves the text item.
    	form.delete(0);
    }
    
    static Gauge getProgressGauge(BalanceForm form)
    {
    	return form.progressGauge;
    }
    
    static StringItem getBalanceText(BalanceForm form)
    {
    	return form.balanceText;
    }
    
    /**
     * Only "KCGetBalance" is interpreted; errcode "0" shows the uid and balance and stores the
     * uid, "2" returns to activation, and any other code shows the server's reason; every result
     * goes to the info screen.
     */
    static void showBalance(BalanceForm form, String result)
    {
         String responseInfo = null;
         
         if((result != null)//对方响应非空
                && //且无异常
                !(result.equals("")))
         {
             //对响应类型进行判断，仅处理KCGetBalance
             String responseType = MakeCallRequest.parseResponseType(result);//获取响应类型
             // A reply of any other type ends on the same generic error text as an empty reply.
             if (responseType.equals("KCGetBalance"))  
             {
                 UserInfoResponse userInfo = new UserInfoResponse();        //UID、用户信息对象
                 userInfo.parseResponse(result); 
                 String resultCode = userInfo.getErrcode();//结果代码
                 
                 if (resultCode.equals("0"))
                 {
                     StringBuffer responseText = new StringBuffer();
                     responseText.append("您的ID：" + userInfo.getUid() + "\n");
                     responseText.append("余额：" + userInfo.getBalance() + "元\n"); 
                     
                     responseInfo = responseText.toString();
                     //保存用户ID
                     IdGenerator.saveId(userInfo.getUid());
                 }
                 else if(resultCode.equals("2"))
                 {
                     // Errcode 2 sends the user to activation and skips the info screen.
                     form.owner.showScreenWithText(8,"","");
                     return;
                 } 
                 else 
                 {
                     responseInfo = userInfo.getReason();
                 }
             }
             else
             {
                   responseInfo ="用户选择取消或网络异常或服务器更新";
             }
         }
         else
         {
             responseInfo = "用户选择取消或网络异常或服务器更新";
         }
         form.owner.showScreenWithText(99, "", responseInfo);
    }
    
}
