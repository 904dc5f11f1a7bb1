package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Call tab: the call-back call (C1) and the call log (C2), on a newly registered account. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallTest {

	static final String MOBILE = "13900000021";

	@BeforeClass
	public static void setUp() throws Exception {
		E2Steps.start();
		E2Steps.register(MOBILE);
	}

	/** C1: number, 拨打 -> request "call" with caller and called; the server's reason; the number is logged. */
	@Test
	public void a_callBack() {
		E2Steps.enter("02088886666");
		E2Steps.press(Harness.SOFT_LEFT); // 拨打
		E2Steps.see("请等待系统回拨");
		List<String[]> calls = Harness.server.calls();
		assertEquals(1, calls.size());
		assertEquals(MOBILE, calls.get(0)[2]);
		assertEquals("02088886666", calls.get(0)[3]);
		E2Steps.press(Harness.SOFT_LEFT); // close the reply
		E2Steps.press(Harness.SOFT_RIGHT); // 清除 the field
		assertTrue(Harness.visibleText().indexOf("02088886666") >= 0); // now only in the call log
	}

	/** A number longer than the call log holds (20) is refused with T63 and sends nothing. */
	@Test
	public void b_tooLongNumber() {
		E2Steps.enter("123456789012345678901");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.see("请输入正确的被叫号码");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.SOFT_RIGHT); // 清除
		assertEquals(1, Harness.server.calls().size());
	}

	/** C2: selecting a log row puts its number in the field; 清除记录 empties the log. */
	@Test
	public void c_callLog() {
		E2Steps.press(Harness.DOWN); // the call log
		E2Steps.press(Harness.FIRE);
		E2Steps.see("拨打"); // the field is filled, so the left key dials
		E2Steps.press(Harness.SOFT_RIGHT); // 清除
		E2Steps.press(Harness.SOFT_LEFT); // menu: 通讯录, 存为联系人, 清除记录, 省钱短信
		E2Steps.press(Harness.DOWN, 2);
		E2Steps.press(Harness.FIRE);
		Harness.pause(300);
		assertTrue(Harness.visibleText().indexOf("02088886666") < 0);
	}
}
