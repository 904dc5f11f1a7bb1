package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts the query to the current host, retrying and moving to the next host on connection failure,
 * then reports to the config's listener.
 */
public final class HttpSender {

	private static String ENCODING = "utf-8";

	RequestConfig config;

	static ResponseListener defaultListener = new NullResponseListener();

	private int status;

	private HttpConnection connection;

	/**
	 * Clears all flags first, which also drops a cancel from an earlier send.
	 */
	public final synchronized String send() {
		String result = "";
		setFlag(0);
		try {
			byte[] responseData = post(config.query.getBytes(ENCODING));
			result = new String(responseData, ENCODING);

			boolean hintMobile = false;

			if (result != null && result.length() > 0) {
				// A reply containing the target host name is taken as the operator's hint page,
				// and the request is posted once more.
				if (result.indexOf(config.host) != -1) {
					hintMobile = true;
					Logger.log(0, "it is mobile charge hint:" + result, null, 0);
				} else {
					hintMobile = false;
				}
			}

			// the operator's charge hint page was returned, send again
			if (hintMobile) {
				responseData = post(config.query.getBytes(ENCODING));
				result = new String(responseData, ENCODING);
			}

			orFlag(1);
		} catch (SecurityException e) {
			orFlag(4);
		} catch (Exception e) {
			orFlag(2);
			result = e.toString();
		} finally {
			ConnectionUtil.closeConnection(connection);
		}

		// On connection failure the next host is tried by recursion, at most once per host, unless
		// cancelled; after the last, or on a cancel, the index returns to 0 for the next send.
		if ((flag & 2) == 2) {
			if (config.hasNextHost() && !isCancelled()) {
				Logger.log(0, "next apn", null, config.hostIndex);
				config.nextHost();
				return send();
			} else {
				config.hostIndex = 0;
			}
		}

		setState(4);

		// Flag 0 is reported as connection failure. After an exception the content is the
		// exception text.
		config.listener.onResult(flag == 0 ? 2 : flag, result.getBytes());
		return result;

	}

	private void setFlag(int value) {
		this.flag = value;
	}

	private void orFlag(int value) {
		this.flag |= value;
	}

	// 1: finished, 2: connection failure, 4: security exception, 8: cancelled
	private int flag;

	public final RequestBuilder getRequestBuilder() {
		return new RequestBuilder(config);
	}

	/**
	 * Sets the cancel bit and returns the current state; every stage checks the bit before doing
	 * work.
	 */
	public final int cancel() {
		orFlag(8);
		return status;
	}

	public final boolean isCancelled() {
		if ((flag & 8) == 8) {
			return true;
		} else {
			return false;
		}
	}

	private byte[] post(byte[] data) throws IOException {
		HttpConnection connection = null;
		try {
			connection = openConnection(data);
			return readResponse(connection);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}
	}

	/**
	 * Tries up to retryCount times, sleeping 1 s then 2 s between attempts with the default of 3,
	 * and not after the last.
	 */
	private HttpConnection openConnection(byte[] data) throws IOException {

		HttpConnection connection = null;

		boolean success = true;

		int i = 0;

		do {
			// The loop only ends through these breaks; the while test does not end it.
			if (i >= config.retryCount || isCancelled()) {
				break;
			}

			connection = null;
			success = true;
			try {
				int length = data.length;

				// Clears bit 2 so that only the latest attempt's failure remains.
				setFlag(flag & ~2);
				setState(1);

				if (isCancelled()) {
					connection = null;
				} else {

					// Through a gateway host the real host goes in X-Online-Host; an empty host
					// entry connects directly.
					if (config.getCurrentHost().length() > 0) {
						this.connection = (HttpConnection) Connector.open(config.getCurrentHost() + "/" + config.path, Connector.READ_WRITE, true);
						this.connection.setRequestProperty("X-Online-Host", config.host);
					} else {
						this.connection = (HttpConnection) Connector.open("http://" + config.host + "/" + config.path, Connector.READ_WRITE, true);
					}
					connection = this.connection;
					connection.setRequestProperty("Accept", "*/*");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-Length", Integer.toString(length));
					connection.setRequestMethod(HttpConnection.POST);
				}

				if (writeBody(connection, data)) {
					break;
				} else {
					success = false;
				}
			} catch (SecurityException e) {
				// Security errors skip the remaining attempts.
				throw e;
			} catch (Exception e) {

				success = false;

				ConnectionUtil.closeConnection(connection);
			}

			if (i + 1 < config.retryCount) {
				ConnectionUtil.closeConnection(connection);
				int sleepTime = 1000 * (i + 1);
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}

		} while (++i != 0); 

		if (success && connection != null) {
			return connection;
		} else {
			throw new IOException("Send Request Fail");
		}
	}

	/**
	 * False when cancelled, on an I/O error, or when the response code is not 200; the output
	 * stream is always closed.
	 */
	private boolean writeBody(HttpConnection connection, byte[] data) {
		OutputStream outputStream = null;

		boolean succeed = true;

		try {
			setState(2);

			if (isCancelled() == true) {
				return false;
			}

			outputStream = connection.openOutputStream();
			outputStream.write(data);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				succeed = false;
			}

		} catch (IOException e) {
			succeed = false;
		} finally {
			ConnectionUtil.closeOutputStream(outputStream);
		}
		return succeed;
	}

	private byte[] readResponse(HttpConnection connection) throws IOException {
		DataInputStream reader = null;
		try {
			setState(3);

			if (isCancelled() == true) {
				return new byte[0];
			}
			reader = connection.openDataInputStream();
			return readStream(reader).getBytes();
		} catch (Exception e) {
			throw e;
		} finally {
			ConnectionUtil.closeInputStream(reader);
		}

	}

	/**
	 * Reads characters in the platform default charset; a cancel during the read returns an empty
	 * string.
	 */
	private String readStream(InputStream inputStream) throws IOException {

		StringBuffer buffer = new StringBuffer();

		InputStreamReader in = null;
		try {
			in = new InputStreamReader(inputStream);
			int ch;

			while ((ch = in.read()) != -1) {
				if (isCancelled() == true) {
					return "";
				} else {
					buffer.append((char) ch);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			ConnectionUtil.closeReader(in);
		}

		return buffer.toString();
	}

	/**
	 * States are 1 connecting, 2 writing, 3 reading and 4 done; the listener is not told once
	 * cancelled.
	 */
	private void setState(int newState) {
		status = newState;

		if (isCancelled() == false) {
			config.listener.onStatus(newState);
		}
	}

}
