/*
 * Submits a recharge on its own thread. It registers with a RechargeRequest built from the form's
 * card fields, switches to screen 51, builds the request XML, sends it through DbQuery and passes
 * the reply to RechargeForm.handleResponse. Between stages it checks the form's busy flag; if the
 * flag is set, it clears it and stops without showing a result.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * 发送充值请求
 */
final class RechargeTask implements Runnable {
    private RechargeForm form;
    
    RechargeTask(RechargeForm form){
        this.form = form;
    }
    public final void run() {
        TerminalRegistration reg;
        
        String cardSerial = form.getCardSerial();
        String cardPassword = form.getCardPassword();
        
        String registerContent = "";
        // If registration fails, a 2-second error alert is shown and nothing is sent.
        if(!(reg = new TerminalRegistration()).register(new RechargeRequest(cardSerial, cardPassword), false)){
            RechargeForm.setAlert(form, new Alert("\u9519\u8bef", "\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0", null, AlertType.ERROR));
            RechargeForm.getAlert(form).setTimeout(2000);
            RechargeForm.getControl(form).display.setCurrent(RechargeForm.getAlert(form));
            
            return;
        }
        // Screen 51 is shown before the first cancel check, so it appears even if the user has
        // already gone back.
        RechargeForm.getControl(form).showScreenWithText(51, "", "");
        //用户已取消时不再继续
        if(form.isBusy()){
            form.setBusy(false);
            return;
        }
        try {
            registerContent = reg.buildRegistrationXml();
        } catch (IOException error) {
            error.printStackTrace();
        }
        if(form.isBusy()){
            form.setBusy(false);
            return;
        }
        //发送请求，得到返回结果
        String queryResult = new DbQuery().queryDatabase(registerContent);
        // A cancel that arrives during the query discards the reply unprocessed.
        if(form.isBusy()){
            form.setBusy(false);
            return;
        }
        //收到信息，停止加载信息
        RechargeProgressForm.setSending(true);
        RechargeForm.handleResponse(this.form, queryResult);

    }

}
