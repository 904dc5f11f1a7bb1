package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** C23: an unreadable reply shows the error tip with the log; its button uploads the log. */
public class ErrorReportTest {

	@Test
	public void unreadableReply() throws Exception {
		E2Steps.start();
		// A loopback server that answers every request with text the app cannot parse.
		HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		garbage.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] b = "not a reply".getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				OutputStream o = ex.getResponseBody();
				o.write(b);
				o.close();
			}
		});
		garbage.start();
		String standIn = System.getProperty("http.proxyPort");
		try {
			// register: account tab 账户信息 -> login -> 新用户注册, with the reply coming from that server
			E2Steps.press(Harness.RIGHT);
			E2Steps.press(Harness.FIRE);
			E2Steps.see("新用户注册");
			E2Steps.press(Harness.DOWN, 3);
			E2Steps.press(Harness.FIRE);
			E2Steps.see("注册手机号码");
			E2Steps.enter("13900000061");
			System.setProperty("http.proxyPort", String.valueOf(garbage.getAddress().getPort()));
			E2Steps.press(Harness.SOFT_LEFT);
			E2Steps.see("网络数据异常");
		} finally {
			System.setProperty("http.proxyPort", standIn);
			garbage.stop(0);
		}
		E2Steps.press(Harness.SOFT_LEFT); // 发送日志
		E2Steps.see("日志发送成功");
		assertEquals(1, Harness.server.logUploads().size());
		assertTrue(Harness.server.logUploads().get(0).indexOf("parse fail") >= 0);
	}
}
