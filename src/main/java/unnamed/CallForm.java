/*
 * Waiting screen for a call request. startCall starts CallProgressTask, and handleCallResult reads
 * a KCMakeCall reply and moves on to the info screen (99) or to activation (8). The static calling
 * flag is false while waiting. Each branch of handleCallResult and the back command set it true,
 * which stops the progress thread.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

//回拨等待表单
public final class CallForm extends Form implements CommandListener
{  
    private Gauge progressGauge;
    private Command backCommand = new Command("返回", Command.BACK, 1);
    private FormControl owner;
    /**
     * Static because FormControl makes a new CallForm for each screen-41 request. The form that
     * handles the reply therefore also stops the gauge thread started by the earlier waiting form.
     */
    private static boolean calling = false; //停止等待标志

    public CallForm(FormControl caller)
    {
        super("呼叫");
        owner = caller;
        progressGauge = new Gauge("呼叫中...", false, 100, 0); 
        this.append(progressGauge);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public final void startCall()
    {
        //设置呼叫标志
        setCalling(false);
        new Thread(new CallProgressTask(this)).start();
    }
    
    public final void handleCallResult(String result)
    {
        if((result != null)//对方响应非空
                    && //且无异常
                    !(result.equals("")))
        {
            //对响应类型进行判断，仅处理KCMakeCall
            String responseType = MakeCallRequest.parseResponseType(result);//获取响应类型
            if (responseType.equals("KCMakeCall")) 
            {
                AboutResponse responseInfo = new AboutResponse();        //结果分析
                responseInfo.parseResponse(result);
                //根据结果代码进行处理
                String resultCode = responseInfo.getErrcode();
                
                System.out.println("call_errcode:" + resultCode); //debug
                // Errcode 0 shows the balance and saves the returned uid, 2 goes to activation,
                // and any other code shows the server's reason.
                if (resultCode.equals("0"))
                {
                    //设置呼叫标志
                    setCalling(true);
                    //解析用户消息
                    String balance = responseInfo.getBalance();
                    String message = "当前余额：" + balance + "元\n准备接听服务器回拨";
                        
                    // Moving to screen 99 replaces this form; the uid is stored after the message
                    // is already on screen.
                    owner.showScreenWithText(99, "", message);
                    //		保存用户ID
                    IdGenerator.saveId(responseInfo.getUid());
                }
                else if(resultCode.equals("2"))
                {
                    //设置呼叫标志
                    setCalling(true);
                    
                    owner.showScreenWithText(8, "", "");
                }
                else 
                {
                  //设置呼叫标志
                  setCalling(true);
                  
                  String reason = responseInfo.getReason();//消息内容
                  owner.showScreenWithText(99,"",reason);//显示友好提示信息
                }
            }
            else
            {
                owner.showScreenWithText(99, "", "用户选择取消或网络异常或服务器更新");
                //设置呼叫标志
                setCalling(true);
            }
        }
        else
        {
            owner.showScreenWithText(99, "", "用户选择取消或网络异常或服务器更新");
          //设置呼叫标志
            setCalling(true);
        }
    }
    public final void commandAction(Command command, Displayable displayable)
    {
        if( command== backCommand)
        {
            setCalling(true);
            // Back stops the gauge and returns to the dial screen, which showScreen rebuilds after
            // its registration check.
            owner.showScreen(4);
        }
    }
    public final synchronized boolean isCalling()
    {
        return calling;
    }
    /**
     * Private, so only this class's result handling and back command can end the wait.
     */
    private synchronized void setCalling(boolean calling)
    {
        CallForm.calling = calling;
    }
    
    static Gauge getProgressGauge(CallForm form)
    {
        return form.progressGauge;
    }
}
