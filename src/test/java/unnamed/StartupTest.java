package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The splash comes first, then home shows the exit key and four tabs, each opened by its tab
 * button under the status bar. The later cases run on the started app.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest {

	@Test
	public void splashThenHomeWithFourTabButtons() throws Exception {
		start("sqt.j2me.main.NdIpCallMIDlet");
		assertTrue(visibleText().indexOf("退出") < 0);
		see("退出");
		// Tab buttons: 4 equal columns, 39 px high, just under the 21 px status bar.
		int w = current().getWidth() / 4;
		String[] tabText = {"通话记录", "账户信息", "移动充值卡", "帐号登录"};
		for (int i = tabText.length - 1; i >= 0; i--) {
			display().pointerPressed(i * w + w / 2, 40);
			display().pointerReleased(i * w + w / 2, 40);
			see(tabText[i]);
			assertTrue(visibleText().indexOf("退出") >= 0);
		}
	}

	/** A later start (ready bit already stored) on a device that reports no platform name: ready, no crash. */
	@Test
	public void startAgainWithoutPlatformName() {
		System.clearProperty("microedition.platform");
		ConfigBootstrap bootstrap = new ConfigBootstrap();
		Logger.init(false, null);
		assertTrue(bootstrap.getReady());
	}

	/** A level with a tab-less screen and an empty slot: the two tabs close up; right and a tap reach them. */
	@Test
	public void tabsAroundGaps() {
		CaptionedItem a = new CaptionedItem("/tabbar.png", "A"), c = new CaptionedItem("/tabbar.png", "C");
		GridPanel[] s = {new GridPanel(), new GridPanel(), new GridPanel()};
		s[0].setMenu(a);
		s[2].setMenu(c);
		ScreenManager.getInstance(null, null).pushScreens(new ScreenBase[] {s[0], s[1], null, s[2]});
		assertEquals(current().getWidth() / 2, c.getBounds().x);
		key(RIGHT, 2); // past the tab-less screen and the empty slot
		assertTrue(c.getFocused());
		display().pointerPressed(a.getBounds().x + 1, a.getBounds().y + 1);
		display().pointerReleased(a.getBounds().x + 1, a.getBounds().y + 1);
		pause(300);
		assertTrue(a.getFocused() && !c.getFocused());
		ScreenManager.getInstance(null, null).popScreen();
	}

	/** Grid: an item over 2x2 cells gets 2x2 cells; right moves the selection; a tap in the spare pixels hits the last cell. */
	@Test
	public void widgetGrid() {
		ImageTextItem x = new ImageTextItem("x"), a = new ImageTextItem("a"), b = new ImageTextItem("b");
		GridPanel grid = new GridPanel();
		grid.setPortraitLayout(new ImageTextItem[][] {{x, x, a}, {x, x, b}});
		grid.setSize(100, 40); // 33 x 20 cells, 1 spare pixel
		grid.update();
		assertEquals(66, x.getBounds().width);
		assertEquals(40, x.getBounds().height);
		grid.onKey(0x1000000 | 2, 0);
		assertSame(a, grid.getSelected());
		final Widget[] hit = new Widget[1];
		grid.setListener((w, screen) -> hit[0] = w);
		grid.onPointer(99, 39, 0x40000000);
		assertSame(b, hit[0]);
	}

	/** A progress panel with maximum 0 paints; items added after a list reset survive its first title. */
	@Test
	public void widgetPanels() {
		LoadingPanel panel = new LoadingPanel(2, 0);
		panel.setSize(100, 100);
		panel.update();
		panel.paint(Image.createImage(100, 100).getGraphics());
		PagedItemList list = new PagedItemList(-1);
		list.addTitle("old", 0);
		list.reset();
		ImageTextItem a = new ImageTextItem("a"), b = new ImageTextItem("b");
		list.addItem(a);
		list.addItem(b);
		list.addTitle("new title", 0);
		list.setSize(200, 200);
		list.update();
		assertSame(a, list.getItem(0));
		assertSame(b, list.getItem(1));
	}

	/** Status bar widgets: downscaling samples rows as it does columns; tiles keep the size set; the left item sits in the bar. */
	@Test
	public void statusBarWidgets() {
		int[] px = new int[16];
		for (int i = 0; i < 16; i++) {
			px[i] = 0xff000000 | i;
		}
		int[] out = new int[4];
		ImageScaler.scale(Image.createRGBImage(px, 4, 4, true), 2, 2).getRGB(out, 0, 2, 0, 0, 2, 2);
		assertArrayEquals(new int[] {0xff000005, 0xff000007, 0xff00000d, 0xff00000f}, out);
		TiledImage tiles = new TiledImage("/vip_icon.png", 2, 4);
		tiles.setSize(32, 32);
		assertEquals(32, tiles.getBounds().width);
		CompositeBar bar = new CompositeBar(null);
		bar.setPosition(0, 300);
		bar.setSize(240, 21);
		ImageTextItem left = new ImageTextItem("V");
		bar.setLeftItem(left);
		bar.update();
		assertEquals(300 + (21 - bar.getFont().getHeight() >> 1), left.getBounds().y);
	}
}
