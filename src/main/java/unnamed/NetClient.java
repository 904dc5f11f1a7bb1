/*
 * Singleton that sends requests through HttpSender and routes each reply to one stored callback.
 * sendRequest turns a RequestProtocol into JSON, compresses and Base64-encodes it, and sets the
 * host and path. selectServer then stores the callback, moves the remembered server to the front
 * and registers with Dispatcher, whose event 0 starts the actual send. onResult checks the error
 * flags, remembers the server that answered, parses the body and notifies the callback, which
 * reads the result through getResponse. sendBalanceQuery takes the same path but uses
 * ResponseHandler in place of onResult.
 */
package unnamed;

import java.io.IOException;

public final class NetClient implements Listener, ResponseListener {
	private ScreenManager display;
	/**
	 * Candidate servers; selectServer reorders this array in place, so the order carries over
	 * between calls.
	 */
	private final String[] servers = {
			"",
			"http://10.0.0.172:80",
			"http://10.0.0.200:80" 
	};
	private boolean testMode = false;
	private SystemConfig settings;
    private ResponseProtocol response;
    private Listener callback;
    private HttpSender httpClient;
    private String statusText = "";

    private NetClient() 
    {
    	display = ScreenManager.getInstance(null, null);
        settings = SystemConfig.getInstance();
		httpClient = new RequestBuilder().build();
    }

    private static NetClient instance;
    public final static NetClient getInstance() {
		if (instance == null)
			instance = new NetClient();
		return instance;
	}
   
    public final void setTestMode(boolean flag) {
    	this.testMode = flag;
    }
    public final boolean isTestMode() {
    	return this.testMode;
    }

    public final ResponseProtocol getResponse() {
        return response;
    }

    public final void sendRequest(Listener callback, RequestProtocol request) {

    	String postData = request.toJson();
    	byte[] data = null;
            try
            {
            	// If compression fails the error is only logged, and param stays null.
            	data = Compressor.compress(Utf8Codec.encode(postData));  
            }catch(IOException ioe)
            {
                Logger.log(0, "zip new data fail", null, 0);
            }

    	String param = null;
        if(data != null){
        	data = Base64.encode(data,false);
			param = new String(data);
        }
        RequestBuilder builder = httpClient.getRequestBuilder();
        String domain = testMode ? "voip-test.service.example:12870" : "voip.service.example";
        String path = testMode ? "agen" : "netcall.aspx";
        builder.setPath(path);
        builder.setHost(domain);
        builder.setParam("request", param);
        builder.setListener(instance);
        // Shows the owner's menu with this object as listener, so that menu's events 1 and 2 reach
        // onEvent and cancel the request; statusText is what onEvent shows once Dispatcher signals
        // the send.
        display.showMenu(6144, -1, TextResources.getTitle(50), this);
    	statusText = TextResources.getTitle(105);
        selectServer(callback);
    }

	public final void sendBalanceQuery() {
		ResponseHandler responseHandler = new ResponseHandler(this);
		RequestProtocol query = new RequestProtocol("KCGetBalance");
		// The balance query is not compressed: its JSON goes straight through UTF-8 and
		// encodeString. selectServer(null) clears the callback, because ResponseHandler receives
		// this reply.
		String param = Base64.encodeString(query.toJson());

		RequestBuilder builder = httpClient.getRequestBuilder();
		String path = "commit/sqt";
		String host = "203.0.113.10:12870";
		builder.setPath(path);
		builder.setHost(host);
		builder.setListener(responseHandler);
		builder.setParam("request", param);
		builder.addParam("log", Logger.INSTANCE.toString());
		statusText = TextResources.getTitle(151);
		selectServer(null);
	}

	public final void onResult(int flag, byte[] responseData) {
		// Flags are checked in the order 4, then 2, then 1, so a result carrying an error bit
		// together with bit 1 is reported as the error.
		if (httpClient.isCancelled()) {
			return;
		}
		if ((flag & 4) == 4) {
			display.showConfirmMenu(TextResources.getTitle(53));
			Logger.log(flag, "security exception", null, 0);
			return;
		}
		if ((flag & 2) == 2) {
			display.showConfirmMenu(TextResources.getTitle(51));
			Logger.log(flag, "connection fail", null, 0);
			return;
		}
		if ((flag & 1) == 1) {
			// Without a callback, a successful result is dropped unparsed.
			if (callback != null) {
				saveServerChoice();
				response = parseResponse(responseData);
				if (response == null) {
					Logger.log(0,
							"ParseResponse fail,ori data:"
									+ Utf8Codec.decode(responseData), null, 0);
					display.pushScreens(new ErrorTipScene(display,
							2).getItems());
					return;
				}
				String code = response
						.getValue(0);
				if (code.length() == 0) {
					Logger.log(0,
							"RespProtocol no data,ori resp:"
									+ Utf8Codec.decode(responseData), null, 0);
					display.pushScreens(new ErrorTipScene(display,
							2).getItems());
					return;
				}
				// The callback receives NetClient itself as sender, which the scenes compare with
				// getInstance.
				callback.onEvent(flag, NetClient.getInstance());
				return;
			}
		}

	}

	public final void onStatus(int stat) {
		switch (stat) {
		case 3:
			display.showMenu(6144, -1, TextResources.getTitle(107), this);
		// Status 3 shows title 107, and other statuses change nothing.
		default:
			break;
		}
	}

	public final void onEvent(int event, Object sender) {
		if (sender == Dispatcher.INSTANCE) {
			// Dispatcher events: 0 shows statusText and sends, -1 cancels, and 1 is ignored.
			switch (event) {
			case 0:
				display.showMenu(6144, -1, statusText,
						this);
				httpClient.send();
				break;
			case 1:
				break;
			case -1:
				httpClient.cancel();
				break;
			}
			return;
		}
		if (sender == display.getMenu()) {
			switch (event) {
			case 1:
				Dispatcher.unregister(this);
				httpClient.cancel();
				break;
			case 2:
				Dispatcher.unregister(this);
				httpClient.cancel();
				return;
			}
		}
		return;
	}

	private void saveServerChoice() {
		RequestBuilder builder = httpClient.getRequestBuilder();
		int index = builder.getHostIndex();
		String host = builder.getHosts()[index];
		// Hosts are compared by identity against the literal String objects held in servers; a
		// host already at the front is not saved again.
		if (host == servers[0]) {
			return;
		}
		int serverId = 2;
		if (host == "http://10.0.0.172:80") {
			serverId = 2;
		} else if (host == "http://10.0.0.200:80") {
			serverId = 4;
		} else if (host == "") {
			serverId = 1;
		}
		settings.setByte(2, (byte) serverId);
		settings.save();
	}
    
    private static ResponseProtocol parseResponse(byte[] data) {
		try {
			// Reverses the steps of sendRequest: UTF-8 text, Base64 bytes, decompression, then
			// UTF-8 JSON. An empty text at any stage yields null.
			String text = Utf8Codec.decode(data);
			if (text.length() == 0) {
				Logger.log(0, "net data decode to utf_8 fail", null, 0);
				return null;
			}

			data = Utf8Codec.encode(text);
			data = Base64.decode(data);
				data = Compressor.decompress(data);
			text = new String(data, "utf-8");
			if (text.length() == 0) {
				Logger.log(0, "base64 decode to utf_8 fail", null, 0);
				return null;
			}
			data = Utf8Codec.encode(text);
			if (data.length == 0) {
				Logger.log(0, "response encode to utf_8 fail", null, 0);
				return null;
			}
			return new ResponseProtocol(text);
		} catch (Exception e) {
			// Any exception is logged and turns into null, which onResult reports with the error
			// tip screen of kind 2.
			Logger.log(0, "parse fail", e, 0);
		}
		return null;
	}

    private void selectServer(Listener listener) {
		callback = listener;
		RequestBuilder builder = httpClient.getRequestBuilder();
		String defaultHost;
		// The stored id maps back to a host: 2 gives the second entry, 4 the third, and 1 or any
		// other value the first, empty one.
		byte idx = settings.getByte(2);
		switch (idx) {
		case 2:
			defaultHost = "http://10.0.0.172:80";
			break;
		case 4:
			defaultHost = "http://10.0.0.200:80";
			break;
		case 1:
			defaultHost = "";
			break;
		default:
			defaultHost = "";
			break;
		}
		// move the saved server to the front of the list
		for (int i = servers.length - 1; i >= 0; i--) {
			// For example, saved id 4 finds the third entry at i = 2 and swaps it with servers[0];
			// the later pass at i = 0 swaps the front with itself.
			if (servers[i] == defaultHost) {
				servers[i] = servers[0];
				servers[0] = defaultHost;
			}
		}
		builder.setHosts(servers);
		// Registering hands control to Dispatcher, whose event 0 makes onEvent start the send.
		Dispatcher.register(this);
	}

	/**
	 * Package-level accessors let ResponseHandler reach this object's private state.
	 */
	static HttpSender getHttpClient(NetClient client) {
		return client.httpClient;
	}

	static ScreenManager getDisplay(NetClient client) {
		return client.display;
	}

	static void saveServerChoiceOf(NetClient client) {
		client.saveServerChoice();
	}

}
