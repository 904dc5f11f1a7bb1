/*
 * MIDlet entry point. It creates one MainController on the first startApp and forwards start,
 * pause and destroy to it. A static instance lets exit() end the app from anywhere.
 */
package sqt.j2me.main;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class NdIpCallMIDlet extends MIDlet {

    private MainController controller;

    public NdIpCallMIDlet() {
        instance = this;
    }

    public static void exit() {
        try {
            // A refusal from destroyApp is ignored, and notifyDestroyed still runs after the
            // controller's shutdown.
            instance.destroyApp(false);
        } catch (MIDletStateChangeException e) {
        }
        instance.notifyDestroyed();
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        controller.shutdown();
    }

    protected void pauseApp() {
        controller.pause();
    }

    protected void startApp() {
        if(controller != null)
        {
        }
        else
        {
            controller = new MainController(this);
        }
        controller.start();
    }

    private static NdIpCallMIDlet instance;
}
