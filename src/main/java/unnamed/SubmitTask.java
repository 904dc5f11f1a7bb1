/*
 * Runs a call request from RecallForm off the UI thread, sending both the typed caller number and
 * the called number. It follows DialTask's steps of registering, building the XML and querying.
 * After each step it checks the form's busy flag and resets it before stopping. No waiting screen
 * is shown first, the reply goes to screen 41, and no reply message is stored.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

//回拨号码提交处理
final class SubmitTask implements Runnable
{
    private RecallForm form = null;
    
    SubmitTask(RecallForm owner)
    {
        form = owner;
    }
    
    public final void run()
    {
            String callerNumber = form.getInputNumber();//获取主叫
            String calledNumber = form.getCalledNumber();//获取被叫
            
            String result="";//响应结果
            TerminalRegistration connInfo = new TerminalRegistration();  //创建终端连接信息
            MakeCallRequest callRequest = new MakeCallRequest(callerNumber, calledNumber);//创建回拨终端请求
            //判断终端认证请求是否成功
            if (!connInfo.register(callRequest, false))
            {
                //弹出提示框
                form.setAlert(new Alert("错误","用户选择取消或网络异常或服务器更新", null, AlertType.ERROR));
                form.getAlert().setTimeout(2000);
                form.getControl().display.setCurrent(form.getAlert());
                return;   
            }
            if (form.isBusy())
            {
                form.resetBusy(false);
                return;
            }
            //创建终端认证请求XML
            try
            {
                result = connInfo.buildRegistrationXml();
            }
            catch(IOException e)
            {
                // After a failed XML build, the trace is printed and the query still runs with the
                // empty result.
                e.printStackTrace();
            }
            if (form.isBusy())
            {
                form.resetBusy(false);
                return;
            }
            //查询并解析结果
            result = new DbQuery().queryDatabase(result);
            if (form.isBusy())
            {
                form.resetBusy(false);
                return;
            }
            //显示结果提示
            form.getControl().showScreenWithText(41, result, calledNumber);
    }
}
