package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Other tab: show-number setting, hotline, help, about. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OtherTabTest {

	@BeforeClass
	public static void setUp() throws Exception {
		callTab();
		register("13900000041");
		key(SOFT_LEFT); // 拨打电话
		key(LEFT); // the other tab
		see("去电显号");
	}

	/** getbusiness -> radio screen with the stored choice selected; 确定 sends setbusiness, its reply shown. */
	@Test
	public void a_showNumber() {
		open(3); // 去电显号
		see("显示我的真实号码");
		key(UP); // off is preselected; choose on
		key(SOFT_LEFT); // 确定
		see("去电显号已开启");
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
		key(FIRE); // again: now "on" is preselected, so 确定 keeps it on
		see("显示我的真实号码");
		key(SOFT_LEFT);
		see("去电显号已开启");
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
	}

	/** 客服热线 dials through platformRequest. */
	@Test
	public void b_hotline() {
		open(3); // from 去电显号 to 客服热线
		pause(500);
		assertEquals("[tel:0000000000]", platformRequests.toString());
	}

	/** The help text; its tel and http lines can be selected. */
	@Test
	public void c_help() {
		open(1);
		see("系统将回拨您的绑定手机");
		key(FIRE); // the tel line
		open(1); // the http line
		pause(500);
		assertEquals("[tel:0000000000, tel:0000000000, http://www.voip-service.example]",
				platformRequests.toString());
		key(SOFT_RIGHT);
	}

	/** Title with the version and the about text the server sent. */
	@Test
	public void d_about() {
		open(1);
		see("V2.4.6");
		see("服务端为本地替身");
	}

	/** Help and about paging: a paragraph head adds no line when its line ends at a newline or the end; the pager draws with its font. */
	@Test
	public void e_paragraphHeadAndFont() {
		Font big = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		assertEquals(2, TextSplitter.wrapText("<phead/>ab\ncd", 200, 0, big).length);
		assertEquals(1, TextSplitter.wrapText("<phead/>ab", 200, 0, big).length);
		TextPager pager = new TextPager(big);
		pager.setText("ab");
		pager.setSize(200, 100);
		pager.update();
		TextRecorder g = new TextRecorder();
		pager.paint(g);
		assertEquals(big, g.getFont());
	}
}
