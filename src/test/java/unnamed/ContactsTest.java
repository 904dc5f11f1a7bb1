package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Contacts and a call-log number saved as a contact; both are local, so no account is needed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		callTab();
	}

	/** 通讯录 -> 新建联系人, 查询, select a row -> its number is in the call field. */
	@Test
	public void a_contacts() {
		key(SOFT_LEFT);
		key(FIRE); // 通讯录
		see("暂无联系人");
		key(SOFT_LEFT);
		key(FIRE); // 新建联系人 (the only enabled entry but 查询)
		enter("张三");
		key(DOWN);
		enter("13911112222");
		key(SOFT_LEFT); // 确定
		see("张三");
		key(SOFT_LEFT);
		key(UP); // 查询
		key(FIRE);
		see("容量:20,已用:1");
		key(SOFT_LEFT);
		key(FIRE); // the row
		see("13911112222");
		assertTrue(visibleText().indexOf("通话记录") >= 0);
		key(SOFT_RIGHT); // 清除
	}

	/** A logged number saved with 存为联系人 shows as the contact's name in the call log. */
	@Test
	public void b_saveLogNumber() {
		enter("075512345678");
		key(SOFT_LEFT); // 拨打: logged, then the not-logged-in tip
		see("您还没有登录");
		key(SOFT_RIGHT);
		see("拨打");
		key(SOFT_RIGHT); // 清除 the field; the number stays in the log
		key(DOWN); // the log row
		key(SOFT_LEFT);
		open(1); // 存为联系人
		see("075512345678"); // the form, number filled in
		enter("李四");
		key(SOFT_LEFT); // 确定
		see("李四");
		assertTrue(visibleText().indexOf("通话记录") >= 0);
	}

	/** The form refuses a 21st contact; the store itself refuses it too instead of dropping it silently. */
	@Test
	public void c_fullStore() {
		ContactStore store = ContactStore.getInstance();
		for (int i = store.getCount(); i < 20; i++) {
			store.add("n" + i, "1390000" + i);
		}
		try {
			store.add("n20", "139000020");
			fail("a 21st contact was taken");
		} catch (ArrayStoreException expected) {
		}
		assertEquals(20, store.getCount());
	}
}
