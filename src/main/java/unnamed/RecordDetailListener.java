/*
 * Closes the record detail alert when its command labelled 确定 is chosen. It matches by label
 * because RecordsForm creates that command inline.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class RecordDetailListener implements CommandListener
{
	private RecordsForm owner;
	
	RecordDetailListener(RecordsForm caller)
	{
		this.owner = caller;
	}
	
	public final void commandAction(Command c, Displayable d)
	{
		if(c.getLabel().equals("确定"))
		{
			RecordsForm.closeAlert(this.owner);
		}
	}
}
