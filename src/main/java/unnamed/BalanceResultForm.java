/*
 * Screen that shows a balance-query reply. showResult checks the reply's type with
 * MakeCallRequest.parseResponseType, reads it with UserInfoResponse, and chooses text or another
 * screen by its error code. The back command returns to screen 1 of the FormControl. A reply that
 * is null, empty or of another type gets the same fallback text.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * 账号余额界面
 */
public final class BalanceResultForm extends Form implements CommandListener{
    private StringItem balanceText;
    private Command backCommand;
    private FormControl control;
    
    public BalanceResultForm(FormControl control){
        super("\u67e5\u8be2\u4f59\u989d");
        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
        this.control = control;
        // Created with an empty label and text and BUTTON appearance; only showResult fills the
        // text.
        balanceText = new StringItem("","", Item.BUTTON);
        this.append(balanceText);
        
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if(cmd == backCommand) {
            // Screen 1 is the same target that InfoPageForm's back command uses.
            this.control.showScreen(1);
        }
    }
    /**
     * 显示服务器返回的余额查询结果
     */
    public final void showResult(String queryResult) {
        //服务器返回非空结果
        if (queryResult != null && !queryResult.equals("")) {
            // Only a reply of type KCGetBalance is parsed further; any other type falls to the
            // fallback text below.
            String type = MakeCallRequest.parseResponseType(queryResult);
            if (type.equals("KCGetBalance")) {
                UserInfoResponse userInfo = new UserInfoResponse();
                userInfo.parseResponse(queryResult);
                String errCode = userInfo.getErrcode();
                // Error code "0" is success: the ID and balance are shown, this form is brought to
                // the front and the ID is stored.
                if (errCode.equals("0")) {
                    StringBuffer balanceBuffer = new StringBuffer();
                    balanceBuffer.append("\u60a8\u7684ID\uff1a" + userInfo.getUid() + "\n");
                    balanceBuffer.append("\u4f59\u989d\uff1a" + userInfo.getBalance() + "\u5143\n");
                    //显示服务器返回的结果
                    balanceText.setText(balanceBuffer.toString());
                    
                    // The form is made current only on success; on the failure branches the text
                    // changes but the screen is not switched here.
                    control.display.setCurrent(this);
                    
                    //保存用户ID
                    IdGenerator.saveId(userInfo.getUid());
                }
                else if(errCode.equals("2")){
                    // Error code 2 hands over to screen 8 with empty texts and returns at once, so
                    // this form's text keeps whatever it showed before.
                    this.control.showScreenWithText(8, "", "");
                    return;
                }
                else{
                    // Any error code other than 0 and 2 lands here, so this one message covers
                    // every other failure.
                    balanceText.setText("\u7ed3\u675f\uff0c\u652f\u4ed8\u5931\u8d25\uff0c\u5361\u53f7\u6216\u5bc6\u7801\u957f\u5ea6\u4e0d\u7b26");
                }
            }
            else{
                balanceText.setText("\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0");
            }
        }
        else {
            balanceText.setText("\u7528\u6237\u9009\u62e9\u53d6\u6d88\u6216\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u66f4\u65b0");
        }
    }
    
}
