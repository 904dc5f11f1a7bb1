package com.selroria.ndipcall;

import static unnamed.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import standin.StandInServer;
import unnamed.AboutResponse;
import unnamed.OrderResponse;
import unnamed.RechargeProgressForm;
import unnamed.UserInfoResponse;

/**
 * What FormControl does, driven through the app's own screens in one MIDlet run: activation first (the app
 * starts unregistered), then the features that need a registered terminal.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FormControlTest {

	private static final String NUMBER = "02012345678";
	private static String terminalId;
	private static String uid;

	@BeforeClass
	public static void setUp() throws Exception {
		start("com.selroria.ndipcall.FormControl");
	}

	@Test
	public void f01_activationRegistersTheTerminal() {
		waitForTitle("激活");
		command("激活");
		waitForTitle("省钱通");
		List<String> sms = server.smsTo(StandInServer.SERVICE_NUMBER);
		assertEquals(1, sms.size());
		terminalId = sms.get(0);
		assertEquals(36, terminalId.length());
		assertNotNull("terminal registered", server.terminal(terminalId));
		uid = server.terminal(terminalId).get("uid");
	}

	@Test
	public void f02a_tooShortNumberIsRefused() {
		menuRow(0);
		waitForTitle("拨号");
		type(0, "123");
		command("呼叫");
		assertEquals("被叫号码错误", alert().getString());
		waitForTitle("拨号");
		command("返回");
		assertEquals(0, server.calls().size());
	}

	@Test
	public void f02b_dialRequestsTheCallBack() {
		menuRow(0);
		waitForTitle("拨号");
		type(0, NUMBER);
		command("呼叫");
		see("当前余额：5.0元\n准备接听服务器回拨");
		String[] call = server.calls().get(0);
		assertEquals(uid, call[1]);
		assertEquals(NUMBER, call[3]);
		back();
	}

	/** A pause, as for an incoming call, and startApp again leave the user on the same screen and text. */
	@Test
	public void f02c_resumeKeepsTheScreen() throws Exception {
		menuRow(0);
		waitForTitle("拨号");
		type(0, NUMBER);
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		pause(2000);
		assertEquals("拨号", current().getTitle());
		assertTrue(visibleText().indexOf(NUMBER) >= 0);
		command("返回");
	}

	@Test
	public void f03_balanceShowsIdAndYuan() {
		menuRow(3);
		see("您的ID：" + uid + "\n余额：5.0元");
		back();
	}

	/** A reply whose result has no errcode is read as not successful, without an exception, by each reply reader. */
	@Test
	public void f03b_resultWithoutErrcode() {
		String xml = "<newdingResponse><responseCommands><responseCommand type=\"KCGetBalance\"><result/>"
				+ "</responseCommand></responseCommands></newdingResponse>";
		UserInfoResponse reply = new UserInfoResponse();
		reply.parseResponse(xml);
		assertEquals("", reply.getErrcode());
		AboutResponse call = new AboutResponse();
		call.parseResponse(xml);
		assertEquals("", call.getErrcode());
		OrderResponse order = new OrderResponse();
		order.parseResponse(xml);
		assertEquals("", order.getErrcode());
	}

	@Test
	public void f04a_emptyCardSerialIsRefused() {
		menuRow(2);
		waitForTitle("充值");
		command("充值");
		assertEquals("充值卡序列号错误", alert().getString());
		waitForTitle("充值");
		command("返回");
	}

	@Test
	public void f04b_rechargeByCard() {
		menuRow(2);
		waitForTitle("充值");
		type(0, "100000005"); // a stand-in card short enough for MicroEmulator's NUMERIC fields (int range)
		type(1, "555555");
		command("充值");
		see("您的ID:" + uid + "\n操作成功");
		back();
	}

	/** A recharge reply of another type ends the wait with the failure text. */
	@Test
	public void f04c_replyOfAnotherTypeEndsTheRechargeWait() {
		((FormControl) MIDletBridge.getCurrentMIDlet()).showScreenWithText(51, "<newdingResponse><responseCommands>"
				+ "<responseCommand type=\"KCGetBalance\"/></responseCommands></newdingResponse>", "");
		see("用户选择取消或网络异常或服务器更新");
		assertTrue(RechargeProgressForm.isSending());
		command("返回");
		waitForTitle("充值");
		command("返回");
	}

	@Test
	public void f05_callRecordsDetailRedialDelete() {
		menuRow(1);
		javax.microedition.lcdui.List records = list("通话记录");
		assertEquals(1, records.size());
		assertEquals(NUMBER, records.getString(0));
		command("详情");
		assertTrue(alert().getString().startsWith(NUMBER + ". \n"));
		command("确定");
		list("通话记录");
		command("拨号");
		see("准备接听服务器回拨");
		back();
		menuRow(1);
		assertEquals(2, list("通话记录").size());
		command("删除");
		assertEquals(1, list("通话记录").size());
		command("返回");
	}

	@Test
	public void f06_networkChoiceIsStoredAndPreselected() {
		menuRow(5);
		// activation saved the default gateway, which is the China Mobile row
		assertEquals(1, list("网络设置").getSelectedIndex());
		list("网络设置").setSelectedIndex(2, true);
		command("确定");
		menuRow(5);
		assertEquals(2, list("网络设置").getSelectedIndex());
		list("网络设置").setSelectedIndex(0, true);
		command("确定");
		menuRow(5);
		assertEquals(0, list("网络设置").getSelectedIndex());
		command("退出");
	}

	@Test
	public void f07_tipsFromTheServer() {
		menuRow(4);
		see("省钱技巧\n " + StandInServer.FORM_MESSAGE);
		back();
	}

	@Test
	public void f08_help() {
		page("帮助", "标准资费是0.15/分钟");
	}

	@Test
	public void f09_partners() {
		page("合作方", "以下排名不分先后");
	}

	@Test
	public void f10_aboutFromTheServer() {
		page("关于", StandInServer.FORM_ABOUT);
	}

	@Test
	public void f11_myId() {
		page("我的ID", "您的ID为：" + uid);
	}

	@Test
	public void f12_otherRechargeOpensThePayPage() {
		list("省钱通");
		command("其它充值方式");
		assertTrue(platformRequests.toString(),
				until(() -> platformRequests.contains("http://pay.callservice.example/czwap/r.aspx?userid=" + uid)));
	}

	@Test
	public void f13_exitEndsTheMidlet() {
		list("省钱通");
		command("退出");
		assertTrue(until(() -> !(MIDletBridge.getCurrentMIDlet() instanceof FormControl)));
	}

	/** Leaves a screen a failed test stopped on, so the next test starts from the main menu. */
	@After
	public void toMainMenu() {
		Displayable d = current();
		if (d != null && !"省钱通".equals(d.getTitle()) && MIDletBridge.getCurrentMIDlet() instanceof FormControl) {
			try {
				command("返回");
			} catch (AssertionError e) {
				command("退出");
			}
		}
	}

	// ---------------------------------------------------------------- user actions

	/** Selects a main-menu row and fires it, as the select key does on the implicit list. */
	private static void menuRow(int row) {
		javax.microedition.lcdui.List menu = list("省钱通");
		menu.setSelectedIndex(row, true);
		display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, menu);
		pause(250);
	}

	/** Opens a main-menu command's text page, checks its text and goes back. */
	private static void page(String command, String text) {
		list("省钱通");
		command(command);
		see(text);
		back();
	}

	/** 返回 on a result or text page, which leads to the main menu. */
	private static void back() {
		command("返回");
		waitForTitle("省钱通");
	}

	private static javax.microedition.lcdui.List list(String title) {
		waitForTitle(title);
		return (javax.microedition.lcdui.List) current();
	}

	private static Alert alert() {
		until(() -> current() instanceof Alert);
		return (Alert) current();
	}

	private static void waitForTitle(String title) {
		until(() -> current() != null && title.equals(current().getTitle()));
		assertEquals(title, current().getTitle());
	}
}
