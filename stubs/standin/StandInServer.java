/*
 * Stand-in for the operator's call server, for local runs and tests only (it is not part of the suite jar).
 * It listens on 127.0.0.1 only and answers every request by its content, whatever host or path the request line
 * names: the app reaches it through the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>),
 * so request lines carry absolute URLs such as "POST http://voip.example/dosql.aspx". It always answers HTTP 200.
 *
 * Wire formats:
 *  - Canvas app: body "request=" + custom Base64 of zlib(UTF-8 JSON {"ctx":..,"req":{"t":..}}); reply is the same
 *    encoding of {"ctx":{"err","reason",["vip"],["mver","msg"]},"resp":{..}}. Types: regmanu, findpwd, setpwd,
 *    balance, getgift, vipnum, storemobile, call, charge, getbusiness, setbusiness, recommend. err "2" = wrong
 *    credentials (ctx.uid is the account id or its bound mobile, ctx.pwd its password). Replies are kept per
 *    ctx.serial, so a re-posted body gets the same reply and is not applied twice.
 *    Log upload (path commit/sqt): "request=" + custom Base64 of plain JSON (req.t KCGetBalance) + "&log=" + text.
 *  - Form app: body "request=" + custom Base64 of the newdingRequest XML; the terminal is the <imsi> text.
 *    KCGetSMS gives SERVICE_NUMBER; the activation SMS (text = terminal id) to that number registers the terminal
 *    with a new uid and START_BALANCE_FEN. KCMakeCall, KCGetBalance, KCRecharge; errcode "2" = unknown terminal.
 *    Balances are in fen. Every reply carries FORM_MESSAGE in <message>; KCMakeCall also FORM_ABOUT in <about>.
 *  - SMS: POST to path /sms, form fields "to" (destination number) and "text" (URL-encoded UTF-8), sent by the SMS
 *    stand-in (stubs/org/microemu/cldc/sms/Connection.java, system property standin.sms.url).
 * No call is ever placed and no SMS leaves this process: call-backs, SMS and uploads are only recorded.
 *
 * Seeded state: account SEED_UID / SEED_PWD, bound mobile SEED_MOBILE, VIP 3, capital 20.00, one claimable package
 * "P1" (5.00), gift 1.00, score 100, show-number off. Recharge cards in CARDS ({number, password, fen}); each
 * credits once, in either app. New Canvas accounts (regmanu) get ids from 20000001, a 6-digit password, VIP 1,
 * capital 5.00 and one claimable package "G1" (2.00). New Form terminals get uids from 30000001.
 * Tips: the Canvas replies carry TIPS (version TIP_VERSION) in ctx.msg when ctx.mver differs.
 *
 * Queries for tests (all return copies): account(uidOrMobile) -> map of uid, pwd, or null; calls() ({app
 * "canvas"/"form", uid, caller, called}); smsTo(number) (texts received); terminal(id) -> map of uid, or null;
 * logUploads() (log texts); recommendations() ({uid, friend}); storeMobileRequests() (numbers); requestTypes()
 * (every request type seen, in order, "upload" for a log upload).
 *
 * Run: java -cp <classes> standin.StandInServer [port]   (default 8080; prints the port)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class StandInServer {

	public static final String SEED_UID = "80000001";
	public static final String SEED_PWD = "123456";
	public static final String SEED_MOBILE = "13800000001";
	/** Recharge cards: {number, password, value in fen}. */
	public static final String[][] CARDS = {
			{ "100000000000001", "111111", "5000" },
			{ "100000000000002", "222222", "10000" },
			{ "100000000000003", "333333", "3000" },
			{ "100000000000004", "444444", "5000" },
			{ "100000005", "555555", "5000" } };
	public static final String SERVICE_NUMBER = "10669500";
	public static final int START_BALANCE_FEN = 500;
	public static final String TIP_VERSION = "1|1|1";
	/** Canvas tips {t, h, b, w}: 0, 2-4 message centre, 1 recharge/save-money tips, 5 about. */
	public static final String[][] TIPS = {
			{ "0", "新用户福利", "注册即送5元体验话费。", "" },
			{ "1", "省钱技巧", "使用回拨通话，长途市话一个价。", "" },
			{ "2", "充值优惠", "充值100元加送10元。", "" },
			{ "3", "会员特权", "VIP会员可设置亲情号码。", "" },
			{ "4", "系统公告", "服务正常运行。", "" },
			{ "5", "关于", "回拨通话客户端，服务端为本地替身。", "" } };
	public static final String FORM_MESSAGE = "使用回拨通话更省钱。";
	public static final String FORM_ABOUT = "回拨通话V1.7.1，服务端为本地替身。";

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String STD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final String APP = "efgQRSTUabcdVWXYZhijKLMNOPDEFstABCuvwxyzGHIJklmnopqr2345601789!.";
	private static final String EXPIRE = "2030-12-31";

	private static final class Pkg {
		String id, label;
		int fen;
		boolean open = true;
	}

	private static final class Account {
		String uid, pwd, mobile;
		int vip, score, capital, gift;
		boolean show;
		List<Pkg> packages = new ArrayList<Pkg>();
		List<String[]> giftDetail = new ArrayList<String[]>();
		List<String> family = new ArrayList<String>();
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private boolean verbose;
	private final Random random = new Random();
	private int nextUid = 20000001;
	private int nextTerminalUid = 30000001;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String[]> cards = new HashMap<String, String[]>();
	private final Map<String, String> usedCards = new HashMap<String, String>();
	private final Map<String, String[]> terminals = new LinkedHashMap<String, String[]>(); // id -> {uid, fen}
	private final Map<String, List<String>> sms = new HashMap<String, List<String>>();
	private final List<String[]> calls = new ArrayList<String[]>();
	private final List<String> uploads = new ArrayList<String>();
	private final List<String[]> recommends = new ArrayList<String[]>();
	private final List<String> storeMobile = new ArrayList<String>();
	private final List<String> types = new ArrayList<String>();
	private final Map<String, String> bySerial = new LinkedHashMap<String, String>() {
		protected boolean removeEldestEntry(Map.Entry<String, String> e) {
			return size() > 1000;
		}
	};

	private StandInServer(int port) throws IOException {
		Account a = new Account();
		a.uid = SEED_UID;
		a.pwd = SEED_PWD;
		a.mobile = SEED_MOBILE;
		a.vip = 3;
		a.score = 100;
		a.capital = 2000;
		a.gift = 100;
		a.giftDetail.add(new String[] { "开户赠送1.00元", EXPIRE });
		a.packages.add(pkg("P1", "话费礼包5.00元", 500));
		accounts.put(a.uid, a);
		for (int i = 0; i < CARDS.length; i++)
			cards.put(CARDS[i][0], CARDS[i]);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.verbose = true;
		System.out.println("stand-in server on 127.0.0.1:" + s.getPort() + "  (SMS: http://127.0.0.1:" + s.getPort()
				+ "/sms)");
	}

	// ---------------------------------------------------------------- queries for tests

	public synchronized Map<String, String> account(String uidOrMobile) {
		Account a = find(uidOrMobile);
		if (a == null)
			return null;
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("uid", a.uid);
		m.put("pwd", a.pwd);
		return m;
	}

	public synchronized List<String[]> calls() {
		return new ArrayList<String[]>(calls);
	}

	public synchronized List<String> smsTo(String number) {
		List<String> l = sms.get(number);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	public synchronized Map<String, String> terminal(String id) {
		String[] t = terminals.get(id);
		if (t == null)
			return null;
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("uid", t[0]);
		return m;
	}

	public synchronized List<String> logUploads() {
		return new ArrayList<String>(uploads);
	}

	public synchronized List<String[]> recommendations() {
		return new ArrayList<String[]>(recommends);
	}

	public synchronized List<String> storeMobileRequests() {
		return new ArrayList<String>(storeMobile);
	}

	public synchronized List<String> requestTypes() {
		return new ArrayList<String>(types);
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		byte[] reply;
		try {
			String body = new String(readAll(ex.getRequestBody()), UTF8);
			String path = ex.getRequestURI().getPath();
			synchronized (this) {
				reply = dispatch(path == null ? "" : path, body).getBytes(UTF8);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			reply = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	private String dispatch(String path, String body) {
		if (path.endsWith("/sms"))
			return receiveSms(body);
		String log = null;
		int li = body.indexOf("&log=");
		if (li >= 0) {
			log = body.substring(li + 5);
			body = body.substring(0, li);
		}
		String param = null;
		int ri = body.indexOf("request=");
		if (ri >= 0) {
			param = body.substring(ri + 8);
			int amp = param.indexOf('&');
			if (amp >= 0)
				param = param.substring(0, amp);
		}
		byte[] raw = param == null ? null : decode64(param);
		if (raw != null && raw.length > 0) {
			String text = new String(raw, UTF8).trim();
			if (text.startsWith("<"))
				return form(text);
			if (text.startsWith("{"))
				return upload(log);
			byte[] json = inflate(raw);
			if (json != null)
				return canvas(new String(json, UTF8));
		}
		if (path.endsWith("dosql.aspx"))
			return formReply("", "1", "bad request", "");
		return canvasReply(null, "1", "bad request", new LinkedHashMap<String, Object>());
	}

	// ---------------------------------------------------------------- Canvas JSON protocol

	private String canvas(String text) {
		Map<?, ?> root, ctx, req;
		try {
			root = (Map<?, ?>) new JsonReader(text).value();
			ctx = (Map<?, ?>) root.get("ctx");
			req = (Map<?, ?>) root.get("req");
		} catch (RuntimeException e) {
			return canvasReply(null, "1", "bad request", new LinkedHashMap<String, Object>());
		}
		if (ctx == null || req == null)
			return canvasReply(null, "1", "bad request", new LinkedHashMap<String, Object>());
		String serial = str(ctx, "serial");
		if (serial.length() > 0 && bySerial.containsKey(serial))
			return bySerial.get(serial);
		String t = str(req, "t");
		types.add(t);
		if (verbose)
			System.out.println("canvas " + t + " " + JsonReader.write(req));
		String reply = canvasRequest(t, ctx, req);
		if (serial.length() > 0)
			bySerial.put(serial, reply);
		return reply;
	}

	private String canvasRequest(String t, Map<?, ?> ctx, Map<?, ?> req) {
		Map<String, Object> resp = new LinkedHashMap<String, Object>();
		resp.put("t", t);
		String mver = str(ctx, "mver");
		if (t.equals("regmanu")) {
			String num = str(req, "num");
			if (!isMobile(num))
				return reply(mver, null, "1", "请输入正确的手机号码。", resp);
			if (find(num) != null) {
				resp.put("exist", "true");
				return reply(mver, null, "0", "该手机已注册。", resp);
			}
			Account a = new Account();
			a.uid = String.valueOf(nextUid++);
			a.pwd = String.valueOf(100000 + random.nextInt(900000));
			a.mobile = num;
			a.vip = 1;
			a.capital = 500;
			a.packages.add(pkg("G1", "注册礼包2.00元", 200));
			accounts.put(a.uid, a);
			resp.put("exist", "false");
			resp.put("verify", "false");
			resp.put("uid", a.uid);
			resp.put("pwd", a.pwd);
			resp.put("num", a.mobile);
			return reply(mver, a, "0", "注册成功。", resp);
		}
		if (t.equals("findpwd")) {
			Account a = find(str(req, "num"));
			if (a == null)
				return reply(mver, null, "1", "该号码尚未注册。", resp);
			return reply(mver, null, "0", "密码已通过短信发送到" + a.mobile + "，请注意查收。", resp);
		}
		if (t.equals("storemobile")) {
			String number = str(req, "number");
			if (!isMobile(number))
				return reply(mver, null, "1", "请输入正确的手机号码。", resp);
			storeMobile.add(number);
			return reply(mver, null, "0", "登记成功，我们将尽快与您联系。", resp);
		}
		Account a = find(str(ctx, "uid"));
		if (a == null || !a.pwd.equals(str(ctx, "pwd")))
			return reply(mver, null, "2", "用户名或密码错误。", resp);
		if (t.equals("balance")) {
			resp.put("score", String.valueOf(a.score));
			Map<String, Object> capital = new LinkedHashMap<String, Object>();
			capital.put("value", yuan(a.capital) + "元");
			capital.put("expire", EXPIRE);
			capital.put("hint", "已领取的礼包");
			List<Object> packages = new ArrayList<Object>();
			for (Pkg p : a.packages) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("t", p.id);
				m.put("s", p.label);
				m.put("e", EXPIRE);
				m.put("v", p.open ? "true" : "false");
				packages.add(m);
			}
			capital.put("package", packages);
			resp.put("capital", capital);
			Map<String, Object> gift = new LinkedHashMap<String, Object>();
			gift.put("value", yuan(a.gift) + "元");
			List<Object> detail = new ArrayList<Object>();
			for (String[] d : a.giftDetail) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("s", d[0]);
				m.put("e", d[1]);
				detail.add(m);
			}
			gift.put("detail", detail);
			resp.put("gift", gift);
			Map<String, Object> vip = new LinkedHashMap<String, Object>();
			vip.put("grade", "vip" + a.vip);
			vip.put("expire", EXPIRE);
			vip.put("rank", "");
			vip.put("family", new ArrayList<Object>(a.family));
			vip.put("hour", a.vip > 0 ? "每天0点至8点通话每分钟0.05元。" : "");
			vip.put("day", a.vip > 1 ? "亲情号码全天免费通话。" : "");
			resp.put("vip", vip);
			return reply(mver, a, "0", "查询成功。", resp);
		}
		if (t.equals("setpwd")) {
			String nw = str(req, "new");
			if (!a.pwd.equals(str(req, "old")))
				return reply(mver, a, "1", "原密码错误。", resp);
			if (nw.length() < 6 || nw.length() > 12)
				return reply(mver, a, "1", "新密码须为6到12位。", resp);
			a.pwd = nw;
			return reply(mver, a, "0", "密码修改成功。", resp);
		}
		if (t.equals("getgift")) {
			String id = str(req, "package");
			for (Pkg p : a.packages) {
				if (p.id.equals(id)) {
					if (!p.open)
						return reply(mver, a, "1", "该礼包已领取。", resp);
					p.open = false;
					a.gift += p.fen;
					a.giftDetail.add(new String[] { p.label, EXPIRE });
					return reply(mver, a, "0", "领取成功，" + yuan(p.fen) + "元已存入赠送账户。", resp);
				}
			}
			return reply(mver, a, "1", "没有这个礼包。", resp);
		}
		if (t.equals("vipnum")) {
			String number = str(req, "family");
			if (!isMobile(number))
				return reply(mver, a, "1", "请输入正确的手机号码。", resp);
			if (a.family.contains(number))
				return reply(mver, a, "1", "号码已存在。", resp);
			if (a.family.size() >= a.vip)
				return reply(mver, a, "1", "会员等级不足，不能再添加亲情号码。", resp);
			a.family.add(number);
			resp.put("family", new ArrayList<Object>(a.family));
			return reply(mver, a, "0", "添加成功。", resp);
		}
		if (t.equals("call")) {
			String called = str(req, "called");
			if (called.length() == 0)
				return reply(mver, a, "1", "请输入被叫号码。", resp);
			calls.add(new String[] { "canvas", a.uid, str(req, "caller"), called });
			return reply(mver, a, "0", "呼叫请求已提交，请等待系统回拨。", resp);
		}
		if (t.equals("charge")) {
			String fen = useCard(str(req, "num"), str(req, "pwd"), a.uid);
			if (fen == null)
				return reply(mver, a, "1", "充值卡无效或已使用。", resp);
			a.capital += Integer.parseInt(fen);
			return reply(mver, a, "0", "充值成功，" + yuan(Integer.parseInt(fen)) + "元已到账。", resp);
		}
		if (t.equals("getbusiness")) {
			resp.put("s", a.show ? "1" : "0");
			resp.put("m", "去电显号：开启后对方将看到您的手机号码。");
			return reply(mver, a, "0", "", resp);
		}
		if (t.equals("setbusiness")) {
			String s = str(req, "s");
			if (!s.equals("0") && !s.equals("1"))
				return reply(mver, a, "1", "设置值无效。", resp);
			a.show = s.equals("1");
			resp.put("s", s);
			resp.put("msg", a.show ? "设置成功，去电显号已开启。" : "设置成功，去电显号已关闭。");
			return reply(mver, a, "0", "设置成功。", resp);
		}
		if (t.equals("recommend")) {
			String friend = str(req, "friend");
			if (friend.length() == 0)
				return reply(mver, a, "1", "请输入好友号码。", resp);
			recommends.add(new String[] { a.uid, friend });
			return reply(mver, a, "0", "推荐成功，感谢您的推荐。", resp);
		}
		return reply(mver, a, "1", "不支持的请求：" + t, resp);
	}

	/** Adds ctx.vip for a known account and the tips when the client's tip version differs. */
	private String reply(String mver, Account a, String err, String reason, Map<String, Object> resp) {
		Map<String, Object> ctx = new LinkedHashMap<String, Object>();
		ctx.put("err", err);
		ctx.put("reason", reason);
		if (a != null)
			ctx.put("vip", String.valueOf(a.vip));
		if (!TIP_VERSION.equals(mver)) {
			ctx.put("mver", TIP_VERSION);
			List<Object> msg = new ArrayList<Object>();
			for (int i = 0; i < TIPS.length; i++) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("t", TIPS[i][0]);
				m.put("h", TIPS[i][1]);
				m.put("b", TIPS[i][2]);
				m.put("w", TIPS[i][3]);
				msg.add(m);
			}
			ctx.put("msg", msg);
		}
		return canvasReply(ctx, err, reason, resp);
	}

	private static String canvasReply(Map<String, Object> ctx, String err, String reason, Map<String, Object> resp) {
		if (ctx == null) {
			ctx = new LinkedHashMap<String, Object>();
			ctx.put("err", err);
			ctx.put("reason", reason);
		}
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("ctx", ctx);
		root.put("resp", resp);
		return encode64(deflate(JsonReader.write(root).getBytes(UTF8)));
	}

	private String upload(String log) {
		types.add("upload");
		uploads.add(log == null ? "" : log);
		if (verbose)
			System.out.println("log upload, " + (log == null ? 0 : log.length()) + " chars");
		return "ok";
	}

	// ---------------------------------------------------------------- Form XML protocol

	private String form(String xml) {
		String type = "", imsi = "", caller = "", called = "", cardNo = "", cardPwd = "";
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(UTF8)));
			imsi = text(d, "imsi");
			type = attr(d, "requestCommand", "type");
			caller = attr(d, "caller", "number");
			called = attr(d, "called", "number");
			cardNo = attr(d, "cardinfo", "number");
			cardPwd = attr(d, "cardinfo", "password");
		} catch (Exception e) {
			return formReply("", "1", "bad request", "");
		}
		types.add(type);
		if (verbose)
			System.out.println("form " + type + " terminal " + imsi);
		return formRequest(type, imsi, caller, called, cardNo, cardPwd);
	}

	private String formRequest(String type, String imsi, String caller, String called, String cardNo, String cardPwd) {
		if (type.equals("KCGetSMS"))
			return formReply(type, "0", "", "<sms>" + SERVICE_NUMBER + "</sms>");
		String[] term = terminals.get(imsi);
		if (!type.equals("KCMakeCall") && !type.equals("KCGetBalance") && !type.equals("KCRecharge"))
			return formReply(type, "1", "不支持的请求", "");
		if (term == null)
			return formReply(type, "2", "终端未激活", "");
		String user = "<newuser uid=\"" + term[0] + "\"/>";
		String message = "<message>" + esc(FORM_MESSAGE) + "</message>";
		if (type.equals("KCMakeCall")) {
			if (called.length() == 0)
				return formReply(type, "1", "被叫号码错误", "");
			calls.add(new String[] { "form", term[0], caller, called });
			return formReply(type, "0", "准备接听回拨", user + "<userfee balance=\"" + term[1] + "\"/>" + message
					+ "<about>" + esc(FORM_ABOUT) + "</about>");
		}
		if (type.equals("KCGetBalance"))
			return formReply(type, "0", "", user + "<userfee balance=\"" + term[1] + "\"/>" + message);
		String fen = useCard(cardNo, cardPwd, term[0]);
		if (fen == null)
			return formReply(type, "1", "充值卡无效或已使用", "");
		term[1] = String.valueOf(Integer.parseInt(term[1]) + Integer.parseInt(fen));
		return formReply(type, "0", "", user + "<userfee balance=\"" + term[1] + "\"/>" + message
				+ "<orderid value=\"" + cardNo + "\"/>");
	}

	private static String formReply(String type, String errcode, String reason, String more) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><newdingResponse><responseCommands>"
				+ "<responseCommand type=\"" + esc(type) + "\"><result errcode=\"" + errcode + "\"/>"
				+ (reason.length() > 0 ? "<reason>" + esc(reason) + "</reason>" : "") + more
				+ "</responseCommand></responseCommands></newdingResponse>";
		return encode64(xml.getBytes(UTF8));
	}

	// ---------------------------------------------------------------- SMS

	private String receiveSms(String body) {
		String to = formField(body, "to"), text = formField(body, "text");
		List<String> l = sms.get(to);
		if (l == null)
			sms.put(to, l = new ArrayList<String>());
		l.add(text);
		if (verbose)
			System.out.println("sms to " + to + ": " + text);
		String id = text.trim();
		if (to.equals(SERVICE_NUMBER) && id.length() > 0 && !terminals.containsKey(id))
			terminals.put(id, new String[] { String.valueOf(nextTerminalUid++), String.valueOf(START_BALANCE_FEN) });
		return "ok";
	}

	// ---------------------------------------------------------------- helpers

	private Account find(String uidOrMobile) {
		if (uidOrMobile == null || uidOrMobile.length() == 0)
			return null;
		Account a = accounts.get(uidOrMobile);
		if (a != null)
			return a;
		for (Account b : accounts.values())
			if (b.mobile.equals(uidOrMobile))
				return b;
		return null;
	}

	/** Returns the card's value in fen and marks it used, or null for an unknown, wrong or used card. */
	private String useCard(String number, String password, String user) {
		String[] c = cards.get(number);
		if (c == null || !c[1].equals(password) || usedCards.containsKey(number))
			return null;
		usedCards.put(number, user);
		return c[2];
	}

	private static Pkg pkg(String id, String label, int fen) {
		Pkg p = new Pkg();
		p.id = id;
		p.label = label;
		p.fen = fen;
		return p;
	}

	private static boolean isMobile(String s) {
		return s.length() == 11 && s.charAt(0) == '1' && s.matches("[0-9]+");
	}

	private static String yuan(int fen) {
		return fen / 100 + "." + (fen % 100 < 10 ? "0" : "") + fen % 100;
	}

	/** A string field, or the first element of a one-element array (putObject), else "". */
	private static String str(Map<?, ?> m, String key) {
		Object v = m.get(key);
		if (v instanceof List)
			v = ((List<?>) v).isEmpty() ? null : ((List<?>) v).get(0);
		return v == null ? "" : v.toString();
	}

	private static String text(Document d, String tag) {
		NodeList l = d.getElementsByTagName(tag);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	private static String attr(Document d, String tag, String name) {
		NodeList l = d.getElementsByTagName(tag);
		return l.getLength() == 0 ? "" : ((Element) l.item(0)).getAttribute(name);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String formField(String body, String key) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(key)) {
				try {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return "";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** The app's Base64: RFC 4648 with '=' padding and its own alphabet. */
	static String encode64(byte[] data) {
		char[] c = Base64.getEncoder().encodeToString(data).toCharArray();
		for (int i = 0; i < c.length; i++)
			if (c[i] != '=')
				c[i] = APP.charAt(STD.indexOf(c[i]));
		return new String(c);
	}

	/** Skips characters outside the alphabet, as the client does; null when the rest is not valid Base64. */
	static byte[] decode64(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			int k = APP.indexOf(s.charAt(i));
			if (k >= 0)
				b.append(STD.charAt(k));
		}
		while (b.length() % 4 != 0)
			b.append('=');
		try {
			return Base64.getDecoder().decode(b.toString());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static byte[] deflate(byte[] data) {
		Deflater d = new Deflater();
		d.setInput(data);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished())
			out.write(buf, 0, d.deflate(buf));
		d.end();
		return out.toByteArray();
	}

	/** zlib (RFC 1950) data, or null when it is not. */
	static byte[] inflate(byte[] data) {
		Inflater in = new Inflater();
		in.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			while (!in.finished()) {
				int n = in.inflate(buf);
				if (n == 0 && (in.needsInput() || in.needsDictionary()))
					return null;
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (DataFormatException e) {
			return null;
		} finally {
			in.end();
		}
	}

	/** Minimal JSON: objects as LinkedHashMap, arrays as ArrayList, strings, other literals as their text. */
	static final class JsonReader {
		private final String s;
		private int i;

		JsonReader(String s) {
			this.s = s;
		}

		Object value() {
			char c = next();
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				if (next() == '}')
					return m;
				i--;
				do {
					Object k = value();
					if (next() != ':')
						throw new IllegalArgumentException("':' expected at " + i);
					m.put(String.valueOf(k), value());
					c = next();
				} while (c == ',' || c == ';');
				if (c != '}')
					throw new IllegalArgumentException("'}' expected at " + i);
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				if (next() == ']')
					return l;
				i--;
				do {
					l.add(value());
					c = next();
				} while (c == ',' || c == ';');
				if (c != ']')
					throw new IllegalArgumentException("']' expected at " + i);
				return l;
			}
			if (c == '"' || c == '\'') {
				StringBuilder b = new StringBuilder();
				for (char q = c; (c = s.charAt(i++)) != q;) {
					if (c == '\\') {
						c = s.charAt(i++);
						switch (c) {
						case 'b': c = '\b'; break;
						case 't': c = '\t'; break;
						case 'n': c = '\n'; break;
						case 'f': c = '\f'; break;
						case 'r': c = '\r'; break;
						case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
						default: break;
						}
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i - 1;
			while (i < s.length() && ",:]}; \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String lit = s.substring(start, i);
			if (lit.length() == 0)
				throw new IllegalArgumentException("value expected at " + start);
			return lit.equals("null") ? null : lit;
		}

		private char next() {
			while (i < s.length() && s.charAt(i) <= ' ')
				i++;
			if (i >= s.length())
				throw new IllegalArgumentException("unexpected end");
			return s.charAt(i++);
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(v, b);
			return b.toString();
		}

		private static void write(Object v, StringBuilder b) {
			if (v instanceof Map) {
				b.append('{');
				boolean first = true;
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					if (!first)
						b.append(',');
					first = false;
					write(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				boolean first = true;
				for (Object o : (List<?>) v) {
					if (!first)
						b.append(',');
					first = false;
					write(o, b);
				}
				b.append(']');
			} else if (v == null) {
				b.append("null");
			} else {
				String s = v.toString();
				b.append('"');
				for (int k = 0; k < s.length(); k++) {
					char c = s.charAt(k);
					if (c == '"' || c == '\\')
						b.append('\\').append(c);
					else if (c == '\n')
						b.append("\\n");
					else if (c < ' ')
						b.append(String.format("\\u%04x", (int) c));
					else
						b.append(c);
				}
				b.append('"');
			}
		}
	}
}
