package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Save-money SMS (C4) and recommend a friend (C18); an invalid mobile gives T42 in both. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest {

	static final String MOBILE = "13900000051";

	@BeforeClass
	public static void setUp() throws Exception {
		E2Steps.start();
		E2Steps.register(MOBILE);
	}

	/** C4: call tab menu 省钱短信 -> number and text -> 发送: the SMS arrives, 发送成功 is shown. */
	@Test
	public void a_saveMoneySms() {
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.UP); // 省钱短信, the last entry
		E2Steps.press(Harness.FIRE);
		E2Steps.see("短信内容");
		E2Steps.enter("12345");
		E2Steps.press(Harness.SOFT_LEFT); // 发送
		E2Steps.see("请输入正确的手机号码。");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.enter("13912345678");
		E2Steps.press(Harness.DOWN);
		E2Steps.enter("明天三点见");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.see("发送成功。");
		assertEquals("[明天三点见]", Harness.server.smsTo("13912345678").toString());
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.SOFT_RIGHT); // back to the call tab
	}

	/** C18: other tab 推荐好友: the invitation SMS goes out, then "recommend"; the server's reason. */
	@Test
	public void b_recommend() {
		E2Steps.press(Harness.LEFT);
		E2Steps.open(4); // 推荐好友
		E2Steps.see("推荐好友");
		E2Steps.enter("139");
		E2Steps.press(Harness.SOFT_LEFT); // 确定
		E2Steps.see("请输入正确的手机号码。");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.enter("13955556666");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.see("推荐成功");
		assertEquals(1, Harness.server.smsTo("13955556666").size());
		List<String[]> r = Harness.server.recommendations();
		assertEquals(1, r.size());
		assertEquals("13955556666", r.get(0)[1]);
	}
}
