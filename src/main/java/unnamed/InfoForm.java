/*
 * A screen with a single text item whose content is replaced by setInfo. Its back command asks the
 * FormControl to show screen 1. The form registers itself as its own command listener.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class InfoForm extends Form implements CommandListener{
    private StringItem infoText;
    private FormControl control;
    private Command backCommand;   
    
    public InfoForm(FormControl control){
        super("\u4fe1\u606f");
        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
        this.control = control;
        // Both the label and the text start empty, so the screen is blank until setInfo is called.
        infoText = new StringItem("","");
        this.append(infoText);
        
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }
    
    public final void setInfo(String info){
        // Replaces any earlier text rather than appending to it.
        this.infoText.setText(info);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if(cmd == backCommand) {
           this.control.showScreen(1);
        }
        
    }

}
