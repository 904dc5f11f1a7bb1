/*
 * The MIDlet builds the app's screens once in startApp and switches the Display among them by
 * integer screen codes. showScreen handles codes that need no data, and showScreenWithText passes
 * a server reply in value, or a number or message in info, to the target screen. Forms and
 * background tasks call back into these methods with the same codes, so each code is a contract
 * shared with them. Activation is re-read from UuidStore on every check, and an empty uuid sends
 * balance, dial and recharge to activation (8).
 */
package com.selroria.ndipcall;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ApnFinder;
import unnamed.BalanceForm;
import unnamed.BalanceResultForm;
import unnamed.CallForm;
import unnamed.DialForm;
import unnamed.InfoForm;
import unnamed.InfoPageForm;
import unnamed.MainMenu;
import unnamed.NetworkSettingsList;
import unnamed.RechargeForm;
import unnamed.RechargeProgressForm;
import unnamed.RecordsForm;
import unnamed.ActivateForm;
import unnamed.RecallForm;
import unnamed.UuidStore;

public class FormControl extends MIDlet
{
    /**
     * Public because other screens and tasks show alerts through owner.display. It stays null
     * until the first startApp, which also uses it to tell a first start from a resume.
     */
    public Display display = null;
    private MainMenu mainMenu = null;
    private BalanceForm balanceForm = null;
    private BalanceResultForm balanceResultForm = null;
    private DialForm dialForm = null;
    private CallForm callForm = null;
    private RecallForm recallForm = null;
    private RechargeForm rechargeForm = null;
    private RechargeProgressForm rechargeProgressForm = null;
    private InfoPageForm infoPageForm = null;
    private RecordsForm recordsForm = null;
    private ActivateForm activateForm = null;  
    private NetworkSettingsList netSettingsForm = null;
    private InfoForm messageForm = null;       //通知框
    
    public FormControl()
    {
        super();
    }
    
    //是否未激活
    public static boolean isUnregistered()
    {
        // A fresh UuidStore is read on each call, so a uuid stored after activation takes effect
        // at the next check without a restart. Only an empty stored uuid counts as unregistered.
        String uuid = (new UuidStore()).readUuid();
        if (uuid.equals(""))
            return true;
        else 
            return false;
    }
    
    //显示FORM，纯菜单
    public final void showScreen(int screenIndex)
    {
        // Codes without a case here, such as 3 or 41, do nothing; those go through
        // showScreenWithText.
        switch(screenIndex)
        {
            case 1://main menu
                display.setCurrent(mainMenu);
            break;
            case 2: //query balance
                if (isUnregistered())////未注册直接进入注册流程
                    showScreen(8);
                else
                {
                    // prepare must run before startQuery, because it creates the gauge and text
                    // item that startQuery and the progress thread use.
                    display.setCurrent(this.balanceForm);    //显示等待窗口
                    balanceForm.prepare();
                    balanceForm.startQuery();
                }
            break;
            case 4://拨号
                if (isUnregistered())
                    showScreen(8);
                else
                {
                    display.setCurrent(this.dialForm);
                    dialForm.show();
                }
            break;
            case 5: //recharge
                if (isUnregistered())////未注册直接进入注册流程
                    showScreen(8);
                else
                {
                    display.setCurrent(this.rechargeForm);
                }
            break;
            case 7:
                display.setCurrent(this.recordsForm);
                recordsForm.loadRecords();
            break;
            case 8://激活
                display.setCurrent(this.activateForm);
                // Activation is shown with no registration check, since it is the screen the other
                // cases redirect to.
                activateForm.startActivation();
            break;
            case 9:
                display.setCurrent(this.netSettingsForm);
                //自动选择接入点
        		String apn = new ApnFinder().getApn();
        		// APN mapping: null, empty or gprs selects entry 0, cmwap selects 1, uniwap 2 and
        		// ctwap 3. Any other value leaves the list's current selection as it was.
        		if (apn == null || apn.equals("") || apn.equals("gprs"))
        			netSettingsForm.setSelectedIndex(0, true);
        		else if (apn !=null && apn.equals("cmwap"))
        			netSettingsForm.setSelectedIndex(1, true);
        		else if (apn !=null && apn.equals("uniwap"))
        			netSettingsForm.setSelectedIndex(2, true);
        		else if (apn !=null && apn.equals("ctwap"))
        			netSettingsForm.setSelectedIndex(3, true);
            
            
            break;
        }
    }
   //显示FORM，value与info为传给表单的文本
    public final void showScreenWithText(int screenIndex,String value,String info)
    {
        
        
        switch(screenIndex)
        {
            case 3:
                display.setCurrent(this.balanceResultForm);
                balanceResultForm.showResult(value);
            break;
            case 4://拨号
                display.setCurrent(this.dialForm);
                dialForm.show();
                // show rebuilds the form first, then the number is written into the field that
                // dial reads, so the call starts at once without the user pressing the dial
                // command.
                dialForm.setNumber(info);
                dialForm.dial();
            break;
            case 8://激活
                display.setCurrent(this.activateForm);
                activateForm.startActivation();
            break;            
            case 41://回拨提示窗，同时处理HTTP结果
                // A new CallForm per request gives each wait a gauge at zero. An empty value means
                // the request is still running, and a non-empty value is the server reply to
                // interpret.
                callForm = new CallForm(this);
                
                if (value.equals(""))//仅提示正在呼叫
                {
                    display.setCurrent(this.callForm);
                    callForm.startCall();
                }
                else
                {
                    display.setCurrent(this.callForm);
                    callForm.handleCallResult(value);
                }
            break;
            case 42://被叫等待窗
                recallForm = new RecallForm(this, info);
                display.setCurrent(this.recallForm);
            break;
            case 51://充值号码输入框，显示同时处理HTTP结果
                rechargeProgressForm = new RechargeProgressForm(this);
                
                // With a reply, startRecharge still runs before showResult, so the form enters its
                // waiting state and then shows the result.
                if (value.equals(""))
                {
                    display.setCurrent(this.rechargeProgressForm);
                    rechargeProgressForm.startRecharge();
                }
                else
                {
                    display.setCurrent(this.rechargeProgressForm);
                    rechargeProgressForm.startRecharge();
                    rechargeProgressForm.showResult(value);
                }
            break;
            case 99://显示用户信息
                // Code 99 is the shared message screen that balance, call and menu errors end on;
                // info carries the text.
                display.setCurrent(this.messageForm);
                messageForm.setInfo(info);
            break;
        }
    }   
    /**
     * resultID is ignored; only pageIndex selects the page shown.
     */
    public final void showInfoPage(int resultID, int pageIndex)
    {
    	display.setCurrent(this.infoPageForm);
        infoPageForm.showPage(pageIndex);
    }   
    
    protected void startApp() 
    {
        // A resume after pauseApp keeps the forms and the screen the user was on.
        if (display != null)
            return;
        // CallForm, RecallForm and RechargeProgressForm are not created here; showScreenWithText
        // builds them for each request.
        display = Display.getDisplay(this);
        mainMenu = new MainMenu(this);
        balanceForm = new BalanceForm(this);
        balanceResultForm = new BalanceResultForm(this);
        dialForm = new DialForm(this);
        rechargeForm = new RechargeForm(this);
        infoPageForm = new InfoPageForm(this);  
        recordsForm = new RecordsForm(this);
        activateForm = new ActivateForm(this);
        netSettingsForm = new NetworkSettingsList(this);
        messageForm = new InfoForm(this);
        
        //等待
        try 
        {
			// The pause blocks startApp itself. An interrupt only prints the trace, and startup
			// goes on.
			Thread.sleep(1500);//启动后等待1.5秒再运行
		} catch (InterruptedException e) {
			e.printStackTrace();
		}      
        if (isUnregistered())
            showScreen(8);
        else
            showScreen(1);
    }
    
    protected void pauseApp() 
    {
    }
    
    protected void destroyApp(boolean unconditional) 
    {
    }
}
