/*
 * Runs app startup. On first start it builds a loading view from a logo image and a text image and
 * hands it to the screen manager. It then waits for two separate events before showing the home
 * scene. Dispatcher code 0 applies stored configuration: the logger, titles, layout mode, button
 * texts, home scene set-up and, when ready, connectivity. Dispatcher code 1, together with a view
 * event that has bit 0 set, reveals the main menu once and frees the loading resources. A Logger
 * event with code -1 pushes an error tip.
 */
package sqt.j2me.main;

import javax.microedition.midlet.MIDlet;

import unnamed.Connectivity;
import unnamed.ConfigBootstrap;
import unnamed.ErrorTipScene;
import unnamed.FrameBox;
import unnamed.GradientFill;
import unnamed.HomeScene;
import unnamed.ImageLoader;
import unnamed.ImageTextItem;
import unnamed.Listener;
import unnamed.Logger;
import unnamed.LoadingPanel;
import unnamed.PagedItemList;
import unnamed.ScreenManager;
import unnamed.SystemConfig;
import unnamed.TextResources;
import unnamed.Dispatcher;

public class MainController
    implements Listener
{
	
    private ScreenManager screenManager;
    private HomeScene mainMenu;
    private MIDlet midlet;
    private LoadingPanel view;
    /**
     * appEntered is set by Dispatcher code 1 and settingsApplied by the view event. The main menu
     * is shown only when both are true.
     */
    private boolean appEntered;
    private boolean settingsApplied;

    public MainController(MIDlet midlet)
    {
        view = new LoadingPanel(2, 30);
        appEntered = false;
        settingsApplied = false;
        this.midlet = midlet;
    }

    final void start()
    {
        // The loading view is built only on the first start. A later startApp call, such as after
        // a pause, reuses the existing screen manager.
        if(screenManager == null)
        {
            PagedItemList listing = new PagedItemList(3);
            ImageTextItem logoItem = new ImageTextItem("/SQT.png", null);
            logoItem.setPadding(0);
            logoItem.setLayoutFlags(3);
            ImageTextItem textItem = new ImageTextItem("/text.png", null);
            textItem.setPadding(0);
            textItem.setLayoutFlags(3);
            
            listing.addItem(logoItem);
            listing.addItem(textItem);
            listing.setLayoutFlags(2);
            view.setContent(listing);
            view.setListener(this);
            view.setFooter(new FrameBox("/loading.png"));
            // This must come before the SplashPanel is built, because its constructor reads the
            // canvas width from this screen manager.
            screenManager = ScreenManager.getInstance(view, this);
            // The splash panel becomes the shared backdrop that other screens take from
            // HomeScene.activeWidget.
            HomeScene.activeWidget = new SplashPanel(this);
            listing.setParent(new GradientFill(0xf3f3f3, 0xf3f3f3, 0));
        }
        screenManager.startApp(midlet);
    }

    final void shutdown()
    {
        // Destroys the screen manager first, then logs the end of the app and flushes the log.
        ScreenManager.destroy();
        Logger.log(0, "app end", null, 0);
        Logger.flush();
    }

    final void pause()
    {
        screenManager.notifyCanvasHidden();
    }

    public final void onEvent(int code, Object source)
    {
        // Logger events stop here, so they never reach the main-menu check at the end.
        if(source == Logger.INSTANCE)
        {
            if(code == -1)
            {
                ErrorTipScene scene = new ErrorTipScene(screenManager, 2);
                screenManager.pushScreens(scene.getItems());
            }
            return;
        }
        if(source == Dispatcher.INSTANCE)
        {
            switch(code)
            {
            case 1:
                appEntered = true;
                break;

            case 0:
                ConfigBootstrap bootstrap = new ConfigBootstrap();
			    // Bit 0x04 of config byte 1 selects the Logger flag. For example, 0x05 gives true
			    // and 0x01 gives false.
			    if((SystemConfig.getInstance().getByte(1) & 0x04) == 4) {
					Logger.init(true, this);
				} else {
					Logger.init(false, this);
				}
			
                TextResources.loadTitles();
                screenManager.setLayoutMode(SystemConfig.getInstance().getByte(4));
                screenManager.setButtonTexts(TextResources.getTitle(1), TextResources.getTitle(14), TextResources.getTitle(16));
                // mainMenu is assigned only here, and it is used by the reveal step below.
                mainMenu = HomeScene.getInstance();
                mainMenu.initScene();
                // Connectivity starts only when the bootstrap reports ready, and it is handed to the
                // screen manager before it starts.
                if(bootstrap.getReady())
                {
                    Connectivity connectivity = Connectivity.getInstance();
                    screenManager.setConnectivity(connectivity);
                    connectivity.start();
                }
                break;
            }
        } else
        if(source == view && (code & 1) == 1)
        {
			// fullScreen is true when bit 0x10 of config byte 1 is clear. For example, 0x04 gives
			// true and 0x14 gives false.
			boolean fullScreen = (SystemConfig.getInstance().getByte(1) & 0x10) != 16;
			screenManager.setCanvasFullScreen(fullScreen);
			settingsApplied = true;
        }
        // The main menu appears once, after both the view event and Dispatcher code 1 have
        // arrived, in either order; view is released then.
        if(settingsApplied && appEntered && view != null)
        {
            mainMenu.onShow();
            // Clearing view makes this block run only once, because later events fail the view !=
            // null test.
            view = null;
            // The two images used only by the loading view are unloaded, and garbage collection is
            // requested.
            ImageLoader.unload("/SQT.png");
            ImageLoader.unload("/text.png");
            System.gc();
            Logger.log(0, "app start", null, 0);
        }
    }


    /**
     * Package-level accessor that SplashPanel uses to reach the canvas width.
     */
    static ScreenManager screenManagerOf(MainController controller)
    {
        return controller.screenManager;
    }

    /**
     * This constructor leaves every field at its default, including a null view and a null midlet.
     */
    public MainController()
    {
    }
}
