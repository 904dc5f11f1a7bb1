package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class ConnectionUtil {


	private Listener listener;

	public ConnectionUtil(Listener listener) {
		// A listener is required because sendSms always reports to it.
		if (listener == null) {
			throw new NullPointerException();
		}

		this.listener = listener;
	}

	/**
	 * Reports 10 on success, 4 on a security exception and 12 on any other failure. The listener
	 * is notified after the connection is closed, whatever the outcome.
	 */
	public synchronized final void sendSms(String number, String content) {
		int result = 0;

		MessageConnection messageConnection = null;
		String address = "sms://" + number;
		try {
			messageConnection = (MessageConnection) Connector.open(address);

			TextMessage smsMessage = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
			smsMessage.setAddress(address);
			smsMessage.setPayloadText(content);
			messageConnection.send(smsMessage);

			result = 10;
		} catch (SecurityException e) {
			result = 4;
		} catch (Exception e) {
			result = 12;
		} finally {
			if (messageConnection != null) {
				try {
					messageConnection.close();
				} catch (Exception e) {
				}
				messageConnection = null;
			}
		}

		listener.onEvent(result, this);
	}

	public ConnectionUtil() {
	}

	/**
	 * The close helpers accept null and ignore errors from close, so they can run in finally
	 * blocks.
	 */
	public static void closeConnection(HttpConnection connection) {
		if (connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (Exception e) {
		}
	}

	public static void closeOutputStream(OutputStream stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (Exception e) {
		}
	}

	public static void closeInputStream(InputStream stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (Exception e) {
		}
	}

	public static void closeReader(InputStreamReader reader) {
		if (reader == null) {
			return;
		}
		try {
			reader.close();
		} catch (Exception e) {
		}
	}

}
