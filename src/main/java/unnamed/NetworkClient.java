package unnamed;

import java.io.IOException;

/**
 * Singleton that sends one compressed request at a time and checks the reply before handing it to
 * the caller's listener.
 */
public final class NetworkClient implements Listener, ResponseListener {

	/**
	 * Compared by reference in onResult, so an entry only matches when the sender's host list
	 * holds these same String objects.
	 */
	private final String[] hosts = new String[] { "", "http://10.0.0.172:80", "http://10.0.0.200:80" };

	public static final String[] PROXY_HOSTS = { "http://10.0.0.172:80" };

	private HttpSender httpSender;
	private ResponseProtocol response;

	private boolean busy = false;
	private ScreenManager screenManager = ScreenManager.getInstance(null, null);
	private Listener listener;

	private SystemConfig settings = SystemConfig.getInstance();

	private static NetworkClient instance;

	private NetworkClient() {
		httpSender = new RequestBuilder().build();
	}

	/**
	 * Created on first call; later calls return the same client and sender.
	 */
	public final static NetworkClient getInstance() {
		if (instance == null) {
			instance = new NetworkClient();
		}
		return instance;
	}

	public final ResponseProtocol getResponse() {
		return response;
	}

	/**
	 * The JSON body is compressed, then Base64-encoded into the "request" parameter. If
	 * compression fails, data stays null and addParam leaves the query empty.
	 */
	public final void send(Listener listener, RequestProtocol protocol) {
		String content = protocol.toJson();

		byte[] compressData = null;
		try {
			compressData = Compressor.compress(content.getBytes());
		} catch (IOException e) {
			Logger.log(0, "zip new data fail", null, 0);
		}

		String data = null;
		if (compressData != null) {
			data = new String(Base64.encode(compressData, false));
		}

		httpSender.getRequestBuilder()
				.setPath("netcall.aspx").setHost("service.example")
		.setParam("request", data).setListener(instance);

		// Stored before registering, since dispatcher event 0 runs the send that ends in onResult.
		this.listener = listener;

		Dispatcher.register(this);
	}

	/**
	 * Status carries the sender's flag bits; the result of a cancelled sender is dropped.
	 */
	public final void onResult(int status, byte[] content) {

		if (httpSender.isCancelled()) {
			return;
		}

		// security exception
		if ((status & 4) == 4) {
			// Bit 4 is tested before bit 2, so a status with both set only logs the security case.
			Connectivity.getInstance().disconnect();

			Logger.log(status, "security exception", null, 0);

			return;
		}

		// connection failure
		if ((status & 2) == 2) {
			Connectivity.getInstance().disconnect();
			Logger.log(status, "connection fail", null, 0);

			return;

		}

		// Replies are parsed only when bit 1 is set and a listener was given; otherwise nothing is
		// reported.
		if ((status & 1) == 1 && listener != null) {
			RequestBuilder requestBuilder = httpSender
					.getRequestBuilder();
			int hostIndex = requestBuilder.getHostIndex();
			String selectHost = requestBuilder.getHosts()[hostIndex];

			// remember which gateway answered
			if (selectHost != hosts[0]) {

				// Defaults to 2; the stored value depends on which configured host answered.
				byte operator = 2;

				if (selectHost == hosts[1]) {
					operator = 2;
				} else if (selectHost == hosts[2]) {
					operator = 4;
				} else if (selectHost == hosts[0]) {
					operator = 1;
				}

				settings.setByte(2, operator);
				settings.save();
			}

			// A null parse result or an empty first value both end in the error screen instead of
			// reaching the listener.
			response = parseResponse(content);
			if (response == null) {
				Logger.log(0,
						"ParseResponse fail,ori data:"
								+ Utf8Codec.decode(content), null,
								0);
				screenManager.pushScreens(new ErrorTipScene(screenManager,
						2).getItems());
			} else {
				String result = response.getValue(0);
				if (result.length() == 0) {
					Logger.log(0,
							"RespProtocol no data,ori resp:"
									+ Utf8Codec.decode(content), null,
									0);
					screenManager.pushScreens(new ErrorTipScene(screenManager,
							2).getItems());
				} else {
					// The listener gets the singleton as source and reads the parsed reply through
					// getResponse().
					listener.onEvent(status, getInstance());
				}
			}
		}

	}

	public final void onStatus(int status) {
	}

	/**
	 * Dispatcher events drive the request: -1 cancels, 0 sends and blocks until onResult has run.
	 */
	public final void onEvent(int event, Object source) {
		// events from the request dispatcher
		if (source == Dispatcher.INSTANCE) {
			switch (event) {
			case -1:
				httpSender.cancel();
				return;
			case 0:
				httpSender.send();
				return;
			case 1:
				return;
			default:
				return;
			}
		}

		// events from the current screen
		if (source == screenManager.getMenu()) {
			// Screen events 1 and 2 both detach from the dispatcher and cancel the request.
			switch (event) {
			case 1:
				Dispatcher.unregister(this);
				httpSender.cancel();
				break;
			case 2:
				Dispatcher.unregister(this);
				httpSender.cancel();
				return;
			default:
				break;
			}
		}

	}

	/**
	 * Undoes the request encoding in reverse: UTF-8 text, Base64, decompress, UTF-8 again. Any
	 * empty step or exception gives null.
	 */
	private ResponseProtocol parseResponse(byte[] ori) {
		try {

			String data = Utf8Codec.decode(ori);
			if (data.length() == 0) {
				Logger.log(0, "net data decode to utf_8 fail", null,
						0);
				return null;
			}

			data = getContentSafe(data);

			byte[] bytesBase64 = Base64.decode(data.getBytes());
			byte[] bytes = Compressor.decompress(bytesBase64);

			data = new String(bytes, "utf-8");

			if (data.length() == 0) {
				Logger.log(0, "base64 decode to utf_8 fail", null,
						0);
				return null;
			}

			bytes = Utf8Codec.encode(data);
			
			if (bytes.length == 0) {
				Logger.log(0, "response encode to utf_8 fail", null,
						0);
				return null;
			}

			return new ResponseProtocol(data);
		} catch (Exception e) {
			Logger.log(0, "parse fail", e, 0);
		}
		return null;
	}

	private String getContentSafe(String content) {
		String hintContent = getHintNetworkContent(content);

		if (hintContent == null) {
			return content;
		}

		return hintContent;
	}

	/**
	 * Returns the input unchanged unless the marker appears after its first character. Otherwise
	 * the text starts at the marker and, if a '<' follows, ends after the last Base64 character
	 * before it.
	 */
	private String getHintNetworkContent(String ori) {
		int contentStart = ori.indexOf("Zf6EpJHK");

		if (contentStart == 0 || contentStart == -1) {
			return ori;
		}

		String content = ori.substring(contentStart);

		final String BASE64 = "efgQRSTUabcdVWXYZhijKLMNOPDEFstABCuvwxyzGHIJklmnopqr2345601789!.=";
		contentStart = content.indexOf("<");
		if (contentStart != -1) {
			for (int i = contentStart - 1; i > 0; i--) {
				if (BASE64.indexOf(content.charAt(i)) != -1) {
					contentStart = i + 1;
					break;
				}
			}

			content = content.substring(0, contentStart);
		}
		return content;
	}

}
