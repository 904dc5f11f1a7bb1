/*
 * Fetches the activation SMS number from the server. run starts the 30-second wait alongside an
 * HTTP request, and handleResponse either stores the returned number and starts the send thread,
 * or shows the server's reason on screen 99. buildRequest picks the proxy from the saved
 * connection setting.
 */
package unnamed;

final class RequestThread extends Thread {

	final IdGenerator generator;

	RequestThread(IdGenerator generator) {
		this.generator = generator;
	}

	public final void run() {

		ActivateForm activateForm = IdGenerator.getForm(generator);

		// 启动激活等待线程
		new Thread(new ActivateThread(activateForm)).start();

		// 组建短信激活请求
		HttpSender request = buildRequest(SmsRequestEncoder.buildEncodedRequest(),
				new ActivationResponseListener(this));

		request.send();

	}

	/**
	 * A request to dosql.aspx over the saved connection; DbQuery sends its queries through it too.
	 */
	static HttpSender buildRequest(String content, ResponseListener listener) {
		
		// 读取保存的接入点
		String proxy = new ApnFinder().getConnection();
		// With no saved setting, the request falls back to the fixed proxy and saves it;
		// "dns_gprs" means connecting without a proxy.
		if (proxy.equals("")) {
			proxy = "http://10.0.0.172:80";

			// 保存接入点
			new ApnFinder().setConnection(proxy, "cmwap");
		} else if (proxy.equals("dns_gprs")) {
			proxy = "";
		}

		System.out.println("APN:" + proxy);

		return new RequestBuilder().setProxy(proxy)
				.setRetries(3).setPath("dosql.aspx")
				.setHost("voip.example")
				// 将请求内容作为参数
				.addParam("request", content)
				// 发送异步请求
				.setListener(listener).build();
	}

	/**
	 * @param responseStr
	 *            String
	 */
	static void handleResponse(RequestThread requestThread, String responseStr) {
		String responseType = "";
		StringBuffer reasonBuffer = new StringBuffer();
		responseType = MakeCallRequest.parseResponseType(responseStr);

		// Other response types are ignored, which leaves the wait to time out and return to screen
		// 1.
		if (responseType.equals("KCGetSMS")) {

			// 对服务器返回结果进行解析
			ResultParser parser = new ResultParser();
			parser.parseResponse(responseStr);

			// 获得错误代码
			String errCodeString = parser.getErrorCode();

			if (errCodeString.equals("0")) {
				String serverString = parser.getSmsContent();
				SmsStore smsStore = new SmsStore();
				smsStore.saveSms(serverString);
				System.out.println("SMS:" + new SmsStore().getSms());
				// ActivationTask reads this stored content back as the number it texts the id to.
				IdGenerator.getForm(requestThread.generator).startSendThread();

			} else {
				String reasonString = parser.getReason();
				String reason = reasonBuffer.append(reasonString).append("请检查网络设置")
						.toString();
				IdGenerator.getForm(requestThread.generator).sendSms(reason);
			}

		}

	}

}
