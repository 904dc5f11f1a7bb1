/*
 * A progress screen for a recharge. startRecharge clears the static sending flag and starts a
 * ProgressGaugeTask, which animates the gauge until the flag is set. showResult sets the flag and,
 * in most cases, removes the gauge and writes the outcome into the status item. Because sending is
 * static, it is shared by all instances and is also set by RechargeTask; any of these setters
 * stops the animation. The back command sets it as well and moves to screen 5.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class RechargeProgressForm extends Form implements CommandListener{
    private Gauge gauge;
    private StringItem statusItem;
    private Command backCommand;
    private FormControl control;
    /**
     * true means stop animating. The flag belongs to the class, not to each form.
     */
    private static boolean sending = false;
    
    public RechargeProgressForm(FormControl control){
        super("\u5145\u503c");
        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
        this.control = control;
        // A non-interactive gauge with a maximum of 100, which is the bound ProgressGaugeTask
        // wraps against.
        gauge = new Gauge("\u5145\u503c\u4e2d...", false, 100, 0);
        statusItem = new StringItem("", "", Item.BUTTON);
        this.append(gauge);
        this.append(statusItem);
        
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }
    
    public final void commandAction(Command cmd, Displayable displayable){
        if(cmd == backCommand) {
           // Setting the flag before leaving stops the gauge thread at its next check.
           setSending(true);
           control.showScreen(5);
        }
    }
    
    public final void startRecharge() {
        
        setSending(false);
        new Thread(new ProgressGaugeTask(this)).start();
    }

    /**
     * Mirrors the branches of RechargeForm.handleResponse, but shows the outcome on this form
     * instead of screen 99.
     */
    public final void showResult(String responseString){
        //服务器返回非空结果
        if (responseString != null && !responseString.equals("")) {
            String type = MakeCallRequest.parseResponseType(responseString);
            if (type.equals("KCRecharge")) {
                OrderResponse order = new OrderResponse();
                order.parseResponse(responseString);
                String errCode = order.getErrcode();
                if (errCode.equals("0")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("\u60a8\u7684ID:" + order.getUid() + "\n");
                    buffer.append("\u64cd\u4f5c\u6210\u529f\n");
                    buffer.append("\u8ba2\u5355\u5904\u7406\u9700\u89812\u5206\u949f\uff0c\u8bf7\u7a0d\u540e\u67e5\u8be2\u4f59\u989d");

                    setSending(true);
                    // The gauge was appended first, so index 0 removes it and leaves statusItem as
                    // the only item.
                    this.delete(0);
                    statusItem.setText(buffer.toString());
                    return;
                } 
                else if (errCode.equals("2")) {
                    // For errCode "2" the gauge is not removed; control goes to screen 8 instead.
                    setSending(true);
                    this.control.showScreenWithText(8, "", "");
                    return;
                }
                else {
                    setSending(true);
                    this.delete(0);
                    statusItem.setText("\u7ed3\u675f\uff0c\u652f\u4ed8\u5931\u8d25\uff0c\u5361\u53f7\u6216\u5bc6\u7801\u957f\u5ea6\u4e0d\u7b26");
                }
            }
            else {
                statusItem.setText("\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0");
                setSending(true);
                this.delete(0);
            }
        }
        else{
            statusItem.setText("\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0");
            setSending(true);
            this.delete(0);
        }
   }
    
    /**
     * Synchronized on the class because the gauge thread reads the flag while the UI thread writes
     * it.
     */
    public static synchronized boolean isSending(){
        return RechargeProgressForm.sending;
    }
    
    static synchronized void setSending(boolean send){
        RechargeProgressForm.sending = send;
    }
    
    static Gauge getGauge(RechargeProgressForm form) {
        return form.gauge;
    }
    
}
