/*
 * Call history list backed by CallRecordStore. loadRecords keeps the stored names in a static
 * array parallel to the list and shows each name only up to its first dot. Detail shows the full
 * stored name in an alert, and dial passes the shown text to the dial screen. Delete removes the
 * stored name at the selected index and reloads the list.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

//通话列表表单
public final class RecordsForm extends List implements CommandListener
{
    private Command dialCommand = new Command("拨号", Command.SCREEN, 1);
	private Command deleteCommand = new Command("删除", Command.SCREEN, 1);
	private Command backCommand = new Command("返回", Command.BACK, 1);
    private Command detailCommand = new Command("详情", Command.SCREEN, 1);
    private Alert alert;
	private FormControl owner;
	/**
	 * After each loadRecords, index i matches list entry i. The array is null when the store
	 * returned no names.
	 */
	private static String[] records = null;
	
	public RecordsForm(FormControl caller)
	{
		super("通话记录", List.IMPLICIT);
		
		owner = caller;
		
		this.addCommand(this.dialCommand);
		this.addCommand(this.deleteCommand);
		this.addCommand(this.detailCommand);
        this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}	
	
	//加载通话记录
	public final void loadRecords()
	{
		this.deleteAll();
		
		String[] recordNames = new CallRecordStore().list();
		records= null;
		if (recordNames != null && recordNames.length > 0)
		{
			records = new String[recordNames.length];
			for (int i = 0; i < recordNames.length; i++)
				records[i] = recordNames[i];
		}
		
		for(int i = 0; i < recordNames.length; i++)
			this.append(recordNames[i].substring(0, recordNames[i].indexOf(".")), null);//去除后缀
	}

	 public final void commandAction(Command command, Displayable displayable) 
	 {
		 if(command == detailCommand)
		 {
			 int index = this.getSelectedIndex(); 
			 
			 String subject = "记录详情";
			 String content = "";
			 
			 if (records!=null && records.length>=index)
			 {
				 content = records[index];
				 
				 this.alert = new Alert(subject, content, null, AlertType.CONFIRMATION);
				 this.alert.setTimeout(Alert.FOREVER);
				 this.alert.addCommand(new Command("确定", Command.CANCEL, 1));
				 this.alert.setCommandListener(new RecordDetailListener(this));
				 // Passing this as the next screen returns to the list once the alert is
				 // dismissed. The alert has no timeout, so only its command closes it.
				 this.owner.display.setCurrent(this.alert, this);
			 }
		 }
		 
		 
		 if(command == backCommand)
		 {
			 this.owner.showScreen(1);			 
		 }
		
		 if(command == dialCommand)
		 {
			 if (this.size() > 0)
			 {
				 String calledNumber =this.getString(this.getSelectedIndex());
		            
		            if (calledNumber != null && !calledNumber.equals(""))
		            {
		            	// The shown text, the name without its suffix, becomes the number. Screen
		            	// 4 fills it in and dials at once.
		            	owner.showScreenWithText(4, "", calledNumber);
		            }
			 }
			 
		 }
		 
		 if (command == deleteCommand)
		 {
			 if (this.size() > 0)
			 {
				 if (records!= null && records.length>0)
				 {
					 String recordID =records[this.getSelectedIndex()];
					 if (recordID !=null && !recordID.equals(""))
					 {
						 new CallRecordStore().delete(recordID);
						 
					 }
				 }
			 }
			 // Reloading runs even when nothing was deleted, which keeps the list and the array
			 // aligned.
			 this.loadRecords();
		 }
	 }
	 
	 //关闭详情框并返回列表
	 static void closeAlert(RecordsForm form)
	 {
		 form.owner.display.setCurrent(form);
		 form.alert = null;
	 }
}
