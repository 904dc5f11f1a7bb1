/*
 * Collects a recharge card serial and password and checks that neither is empty, then starts a
 * RechargeTask thread to submit them. handleResponse turns the server reply into a result screen.
 * The busy flag is shared with RechargeTask: the back command sets it, and the task checks it
 * between steps, clearing it and stopping when set. Starting a recharge clears the flag first, so
 * an earlier back press does not cancel the new request.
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

/**
 * 充值界面，用户输入充值卡序列号和密码
 */
public final class RechargeForm extends Form implements CommandListener{
    private Alert alert;
    private TextField cardSerialField;
    private TextField cardPasswordField;
    private StringItem statusItem;
    private Command backCommand;
    private Command rechargeCommand;
    
    private FormControl control;
    
    /**
     * true means a cancel was requested. It is read and written through synchronized accessors
     * because RechargeTask polls it from another thread.
     */
    private boolean busy = false;
    
    public RechargeForm(FormControl control){
        super("\u5145\u503c");
        // Both fields accept digits only, at most 32 characters each.
        this.cardSerialField = new TextField("\u5145\u503c\u5361\u5e8f\u5217\u53f7\uff1a","", 32, TextField.NUMERIC);
        this.cardPasswordField = new TextField("\u5145\u503c\u5361\u5bc6\u7801\uff1a", "", 32, TextField.NUMERIC);
        this.statusItem = new StringItem("", "");
        this.rechargeCommand = new Command("\u5145\u503c", Command.SCREEN, 1);
        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
        
        this.control = control;
        
        this.append(this.cardSerialField);
        this.append(this.cardPasswordField);
        this.append(this.statusItem);
        statusItem.setText("\u5145\u4e00\u767e\u5c06\u968f\u673a\u8d60\u9001100\u5230500\u5143\u4e0d\u7b49\u8bdd\u8d39");
        
        this.addCommand(rechargeCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if(backCommand == cmd){
            // Setting busy makes a running task stop at its next check. The fields are emptied so
            // the next visit starts blank.
            this.setBusy(true);
            cardSerialField.setString("");
            cardPasswordField.setString("");
            control.showScreen(1);
        }
        if(rechargeCommand == cmd){
            String cardSerial = this.getCardSerial();
            String cardPassword = this.getCardPassword();
            
            // An empty serial or password shows a 2-second error alert and returns without
            // starting a thread; the serial is checked first.
            if(cardSerial == null || cardSerial.equals("")){
                this.alert = new Alert("\u9519\u8bef", "\u5145\u503c\u5361\u5e8f\u5217\u53f7\u9519\u8bef", null, AlertType.ERROR);
                this.alert.setTimeout(2000);
                
                this.control.display.setCurrent(this.alert);
                return;
            }
            if(cardPassword == null || cardPassword.equals("")){
                this.alert = new Alert("\u9519\u8bef", "\u5145\u503c\u5361\u5bc6\u7801\u9519\u8bef", null, AlertType.ERROR);
                this.alert.setTimeout(2000);
                
                this.control.display.setCurrent(this.alert);
                return;
            }
            // The flag is cleared before the thread starts, so a stale cancel cannot stop this
            // request.
            this.setBusy(false);
            new Thread(new RechargeTask(this)).start();
        }
        
    }
    
    public final String getCardSerial(){
        return this.cardSerialField.getString();
    }
    
    public final String getCardPassword(){
        return this.cardPasswordField.getString();
    }
    
    public final synchronized boolean isBusy(){
        return this.busy;
    }
    
    public final synchronized void setBusy(boolean busy){
        this.busy = busy;
    }
    
    /**
     * 读取服务器返回的信息并显示处理结果
     */
    static void handleResponse(RechargeForm form, String queryResult){
        String resultString = "";
        //读取服务器返回的结果
        if (queryResult != null && !queryResult.equals("")) {
            String type = MakeCallRequest.parseResponseType(queryResult);
            if (type.equals("KCRecharge")) {
                OrderResponse order = new OrderResponse();
                order.parseResponse(queryResult);
                String errCode = order.getErrcode();
                if (errCode.equals("0")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("\u60a8\u7684ID:" + order.getUid() + "\n");
                    buffer.append("\u64cd\u4f5c\u6210\u529f\n");
                    buffer.append("\u8ba2\u5355\u5904\u7406\u9700\u89812\u5206\u949f\uff0c\u8bf7\u7a0d\u540e\u67e5\u8be2\u4f59\u989d");

                    //显示服务器返回的信息
                    resultString = buffer.toString();
                } 
                else if(errCode.equals("2")){
                    // This case returns early and so skips the screen-99 display at the end.
                    form.control.showScreenWithText(8, "", "");
                    return;
                }else {
                    resultString = "\u7ed3\u675f\uff0c\u652f\u4ed8\u5931\u8d25\uff0c\u5361\u53f7\u6216\u5bc6\u7801\u957f\u5ea6\u4e0d\u7b26";
                }
            }
            else{
                resultString = "\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0";
            }
        }
        else{
            resultString = "\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0";
        }
        
        //显示消息
        form.control.showScreenWithText(99, "" , resultString);
    }

    /**
     * These static accessors give RechargeTask access to private fields.
     */
    static void setAlert(RechargeForm form, Alert alert) {
        form.alert = alert;
    }
    
    static Alert getAlert(RechargeForm form) {
        return form.alert;
    }
    
    static FormControl getControl(RechargeForm form) {
        return form.control;
    }

}
