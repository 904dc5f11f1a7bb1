package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Other tab: show-number setting (C17), hotline (C19), help (C20), about (C21). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OtherTabTest {

	static final String MOBILE = "13900000041";

	@BeforeClass
	public static void setUp() throws Exception {
		E2Steps.start();
		E2Steps.register(MOBILE);
		E2Steps.press(Harness.LEFT); // the other tab
		E2Steps.see("去电显号");
	}

	/** C17: getbusiness -> radio screen with the stored choice selected; 确定 sends setbusiness. */
	@Test
	public void a_showNumber() {
		E2Steps.open(3); // 去电显号
		E2Steps.see("显示我的真实号码");
		E2Steps.press(Harness.UP); // off is preselected; choose on
		E2Steps.press(Harness.SOFT_LEFT); // 确定
		E2Steps.see("去电显号已开启");
		assertEquals("1", Harness.server.account(MOBILE).get("show"));
		assertEquals("1", UserConfig.getInstance().getValue(8));
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.SOFT_RIGHT);
		E2Steps.press(Harness.FIRE); // again: now "on" is preselected, so 确定 keeps it on
		E2Steps.see("显示我的真实号码");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.see("去电显号已开启");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.SOFT_RIGHT);
	}

	/** C19: 客服热线 dials through platformRequest. */
	@Test
	public void b_hotline() {
		E2Steps.open(3); // from 去电显号 to 客服热线
		Harness.pause(500);
		assertEquals("[tel:0000000000]", Harness.platformRequests.toString());
	}

	/** C20: the help text; its tel and http lines can be selected. */
	@Test
	public void c_help() {
		E2Steps.open(1);
		E2Steps.see("系统将回拨您的绑定手机");
		E2Steps.press(Harness.FIRE); // the tel line
		E2Steps.press(Harness.DOWN); // the http line
		E2Steps.press(Harness.FIRE);
		Harness.pause(500);
		assertEquals("[tel:0000000000, tel:0000000000, http://www.voip-service.example]",
				Harness.platformRequests.toString());
		E2Steps.press(Harness.SOFT_RIGHT);
	}

	/** C21: title with the version and the about text the server sent. */
	@Test
	public void d_about() {
		E2Steps.open(1);
		E2Steps.see("V2.4.6");
		assertTrue(Harness.visibleText().indexOf("服务端为本地替身") >= 0);
	}
}
