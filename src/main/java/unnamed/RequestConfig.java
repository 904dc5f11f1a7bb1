package unnamed;

final class RequestConfig {

	/**
	 * A single empty entry means connecting straight to the target host.
	 */
	public static final String[] defaultHosts = { "" };

	int hostIndex = 0;

	String[] hosts = defaultHosts;
	String host = "";
	String path = "";
	String query = "";

	ResponseListener listener = HttpSender.defaultListener;

	int retryCount = 3;

	final HttpSender attachTo(HttpSender httpSender) {
		httpSender.config = this;
		return httpSender;
	}

	/**
	 * A null entry is treated as empty, meaning a direct connection.
	 */
	public final String getCurrentHost() {
		if (hosts[hostIndex] == null) {
			return "";
		}
		return hosts[hostIndex];
	}

	public final boolean hasNextHost() {
		if (hostIndex + 1 < hosts.length) {
			return true;
		}
		return false;
	}

	/**
	 * Callers must check hasNextHost first, or the index passes the end.
	 */
	public final String nextHost() {
		return hosts[++hostIndex];
	}
}
