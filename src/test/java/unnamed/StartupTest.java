package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * C0: the splash comes first, then home shows the exit key and four tabs, each opened by its tab
 * button under the status bar.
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
