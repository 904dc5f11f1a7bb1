/*
 * Runs one dial request off the UI thread. It registers a MakeCallRequest with an empty caller
 * number, shows the waiting screen, builds the request XML, queries the server, stores the reply
 * and hands it to screen 41. Between blocking steps it checks the dialing flag. A true value means
 * back was pressed, so the task resets the flag and stops.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

//拨号请求处理
final class DialTask implements Runnable
{
    private DialForm form = null;
    
    DialTask(DialForm owner)
    {
        form = owner;
    }
    
    public final void run()
    {
        String calledNumber = form.getNumberText(form);
        String result = "";//响应结果
                          
        //创建终端连接信息
        TerminalRegistration connInfo = new TerminalRegistration();
        //创建回拨终端请求
        MakeCallRequest callRequest = new MakeCallRequest("", calledNumber);
        //判断终端认证请求是否成功
        if (!connInfo.register(callRequest, false))
        {
            //弹出提示框
            form.setAlert(form, new Alert("错误","用户选择取消或网络异常或服务器更新", null, AlertType.ERROR));
            form.getAlert(form).setTimeout(2000);
            form.getOwner(form).display.setCurrent(form.getAlert(form));
            return;   
        }
        form.getOwner(form).showScreenWithText(41, "", "");//显示等待窗口
        if (form.isDialing())
        {
            form.setDialing(false);
            return;
        }
        //创建终端认证请求XML
        try
        {
            result = connInfo.buildRegistrationXml();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return;
        }
        if (form.isDialing())
        {
            form.setDialing(false);
            return;
        }
        //查询并解析结果
       result = new DbQuery().queryDatabase(result);
       // A cancel during the query discards the result, so the reply message is not stored and
       // the result screen does not appear.
       if (form.isDialing())
       {
           form.setDialing(false);
           return;
       }
       
        //显示结果提示
       new MessageStore().saveReplyMessage(result);
       // A non-empty reply makes FormControl build a new CallForm that interprets it; an empty one
       // starts a fresh wait instead.
       form.getOwner(form).showScreenWithText(41, result, "");
    }
}
