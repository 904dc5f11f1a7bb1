package unnamed;

/**
 * Setters change the wrapped config in place, including a sender's config when built from it.
 */
public final class RequestBuilder {

	private RequestConfig config;

	public RequestBuilder() {
		config = new RequestConfig();
	}

	public RequestBuilder(RequestConfig config) {
		this.config = config;
	}

	public final RequestBuilder setHost(String host) {
		config.host = host;
		return this;
	}

	public final RequestBuilder setPath(String path) {
		config.path = path;
		return this;
	}

	public final RequestBuilder setListener(ResponseListener listener) {
		config.listener = listener;
		return this;
	}

	/**
	 * Clears the query first, so only this parameter remains.
	 */
	public final RequestBuilder setParam(String key, String value) {
		config.query = "";
		return addParam(key, value);
	}

	/**
	 * Skips null or empty keys and values; pairs are joined with '&' as given, without escaping.
	 */
	public final RequestBuilder addParam(String key, String value) {
		if (key == null || key.length() <= 0 || value == null || value.length() <= 0) {
			return this;
		}

		if (config.query.length() > 0) {
			config.query += "&";
		}
		config.query += key + "=" + value;

		return this;
	}

	/**
	 * One proxy host; "" connects directly.
	 */
	public final RequestBuilder setProxy(String proxy) {
		return setHosts(new String[] { proxy });
	}

	public final RequestBuilder setRetries(int retries) {
		config.retryCount = retries;
		return this;
	}

	/**
	 * Null or empty input falls back to the default hosts; the index restarts at 0.
	 */
	public final RequestBuilder setHosts(String[] hosts) {
		if (hosts == null || hosts.length <= 0) {
			hosts = RequestConfig.defaultHosts;
		}

		config.hostIndex = 0;
		config.hosts = hosts;

		return this;

	}

	/**
	 * Returns a copy of the array, so callers cannot change the config's list.
	 */
	public final String[] getHosts() {
		String[] hosts = new String[config.hosts.length];
		System.arraycopy(config.hosts, 0, hosts, 0, config.hosts.length);

		return hosts;
	}

	public final int getHostIndex() {
		return config.hostIndex;
	}

	public final HttpSender build() {
		HttpSender httpSender = new HttpSender();
		return config.attachTo(httpSender);
	}

}
