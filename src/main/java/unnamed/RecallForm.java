/*
 * Collects a replacement caller number on a form. When the call command is chosen, it checks both
 * the typed number and the called number fixed at construction, then starts a background
 * SubmitTask that is given this form. Invalid input shows a two-second error alert through the
 * control's display and returns. The back command asks the FormControl for screen 4.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class RecallForm extends Form implements CommandListener

{
	/**
	 * Maximum size 32 matches the upper length limit checked on submit.
	 */
	private TextField numberField = new TextField("\u91CD\u65B0\u8F93\u5165\u4E3B\u53EB\u53F7\u7801\uFF1A","",32,TextField.PHONENUMBER);
	private Command callCommand = new Command("\u547C\u53EB",Command.SCREEN,1);
	private Command backCommand = new Command("\u8FD4\u56DE",Command.BACK,1);
	private Alert alert;
	private FormControl control;
	private String calledNumber;
	private boolean busy = false;


	/**
	 * Registers itself as listener, so both commands added here reach commandAction.
	 */
	public RecallForm(FormControl control,String calledNumber)
	{
		super("\u91CD\u65B0\u5F55\u5165");
		this.control = control;
		this.calledNumber = calledNumber;
		addCommand(callCommand);
		addCommand(backCommand);
		setCommandListener(this);
		append(numberField);
	}

	public void commandAction(Command command,Displayable displayable)
	{
		if(command == backCommand)
		{
			this.control.showScreen(4);
		}
		if(command==callCommand)
		{
			String inputNumber = getInputNumber();
			System.out.println("Caller:"+inputNumber);
			String calledNumber = getCalledNumber();
			// Accepts 4 to 32 characters: "123" fails the length test, "12345" passes.
			if(inputNumber == null || inputNumber.equals("")||inputNumber.length()<4||inputNumber.length()>32)
			{
				alert = new Alert("错误","主叫号码错误",null,AlertType.ERROR);
				alert.setTimeout(2000);
				control.display.setCurrent(alert);
				return;
			}
			else if(calledNumber == null || calledNumber.equals("")
					||calledNumber.length()<4||calledNumber.length()>32)
			{
				// Reached only when the typed number passed; the called number gets the same 4 to
				// 32 rule.
				alert = new Alert("错误","被叫号码错误",null,AlertType.ERROR);
				alert.setTimeout(2000);
				control.display.setCurrent(alert);
				return;
			}
			else
			{
				// Clears the busy flag before the worker thread starts.
				this.resetBusy(false);
				// the call is placed on a separate thread
				new Thread(new SubmitTask(this)).start();
			}
		}
	}

	/**
	 * Synchronized, so the UI thread and the worker thread use the same lock as resetBusy.
	 */
	public synchronized boolean isBusy()
	{
		return this.busy;
	}

	public synchronized void resetBusy(boolean busy)
	{
		this.busy = false;
	}

	String getInputNumber()
	{
		return this.numberField.getString();
	}
	
	String getCalledNumber()
	{
		return this.calledNumber;
	}
	/**
	 * Lets another object replace the alert the form holds.
	 */
	void setAlert(Alert alert)
	{
		this.alert = alert;
	}
	Alert getAlert()
	{
		return this.alert;
	}
	
	FormControl getControl()
	{
		return this.control;
	}
	
}
