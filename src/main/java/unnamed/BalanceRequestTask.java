/*
 * Runs a balance query on its own thread. It registers with a BalanceRequestBody, builds the
 * request XML, sends it through DbQuery, stores the reply with MessageStore and hands it to
 * BalanceForm for display. Between stages it checks the form's loading flag, which here means the
 * user cancelled. When the flag is set, the task clears it and stops without touching the display.
 * The failure paths and the success path each end with setDone(true).
 */
package unnamed;

import java.io.IOException;

/**
 * 发送余额查询请求
 */
final class BalanceRequestTask implements Runnable {
    private BalanceForm form;
    
    BalanceRequestTask(BalanceForm form){
        this.form = form;
    }

    public final void run() {
        String requestXml = "";
        TerminalRegistration reg;
        // If registration returns false, the first form item is cleared, the balance text is set
        // and the form is marked done; nothing is sent.
        if(!(reg = new TerminalRegistration()).register(new BalanceRequestBody(), false)){
            BalanceForm.clearFirstItem(this.form);
            BalanceForm.getBalanceText(this.form).setText("\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0");
            this.form.setDone(true);
            return;
        }   
        //用户已取消时不再继续
        if(this.form.isLoading()){
            this.form.setLoading(false);
            return;
        }
        try {
            // If building the XML throws, the failure text is shown as when registration fails.
            requestXml = reg.buildRegistrationXml();
        } catch (IOException error) {
            error.printStackTrace();
            BalanceForm.clearFirstItem(this.form);
            BalanceForm.getBalanceText(this.form).setText("\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0");
            this.form.setDone(true);
            return;
        }
        System.out.println("MoneyForm_Request:" + requestXml);
        
        // This second check comes after the XML is built, so a cancel during that step skips the
        // network call.
        if(this.form.isLoading()){
            this.form.setLoading(false);
            return;
        }
        //发送请求，得到返回结果
        String queryResult = new DbQuery().queryDatabase(requestXml);
        System.out.println("MoneyForm_Reponse:" + queryResult);
        // A cancel that arrives while the query is running throws the reply away here, before it
        // is saved or shown.
        if(this.form.isLoading()){
            this.form.setLoading(false);
            return;
        }
        //收到信息，停止加载信息
        (new MessageStore()).saveReplyMessage(queryResult);
        // The form is marked done before the reply is parsed and shown.
        this.form.setDone( true);
        BalanceForm.showBalance(this.form, queryResult);
    }

}
