/*
 * Offers a single-choice list of four connection entries. On confirm, it passes a host or proxy
 * string and an APN name for the selected index to a new ApnFinder, then returns to screen 1. The
 * exit command returns to screen 1 without changing anything. Each entry is tied to its arguments
 * only by its position, so the append order and the switch cases must stay in step.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class NetworkSettingsList extends List implements CommandListener{
    private Command okCommand;
    private Command exitCommand;
    private FormControl control;
    
    public NetworkSettingsList(FormControl control){
        super("\u7f51\u7edc\u8bbe\u7f6e", List.EXCLUSIVE);
        this.okCommand = new Command("\u786e\u5b9a", Command.SCREEN, 1);
        this.exitCommand = new Command("\u9000\u51fa", Command.EXIT, 1);
        this.control = control;
        
        // These appends fix indices 0–3, which the switch in commandAction relies on.
        this.append("GPRS", null);
        this.append("\u4e2d\u56fd\u79fb\u52a8", null);
        this.append("\u4e2d\u56fd\u8054\u901a", null);
        this.append("\u4e2d\u56fd\u7535\u4fe1", null);
        
        this.addCommand(okCommand);
        this.addCommand(exitCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if(cmd == exitCommand){
            this.control.showScreen(1);
        }
        if(cmd == okCommand){
            // An index outside 0–3 matches no case, so no connection is set, but screen 1 is still
            // shown afterwards.
            switch(((List)displayable).getSelectedIndex()){
            case 0:
                System.out.println("GPRS \u8fde\u63a5...");
                // Index 0 passes a plain name, not a URL, as the first argument.
                new ApnFinder().setConnection("dns_gprs", "gprs");
                break;
            case 1:    
                System.out.println("\u4e2d\u56fd\u79fb\u52a8 \u8fde\u63a5...");
                // Indices 1 and 2 pass the same proxy address, told apart by the APN name; index 3
                // passes a different one.
                new ApnFinder().setConnection("http://10.0.0.172:80", "cmwap");
                break;
            case 2:
                System.out.println("\u4e2d\u56fd\u8054\u901a \u8fde\u63a5...");
                new ApnFinder().setConnection("http://10.0.0.172:80", "uniwap");
                break;
            case 3:
                System.out.println("\u4e2d\u56fd\u7535\u4fe1 \u8fde\u63a5...");
                new ApnFinder().setConnection("http://10.0.0.200:80", "ctwap");
                break;
            }
            // Screen 1 is shown after every confirm, whichever case ran.
            this.control.showScreen(1);
        }
    }

}
