/*
 * SMS stand-in: MicroEmulator's handler for "sms://" (its Connector loads org.microemu.cldc.<scheme>.Connection).
 * No SMS leaves the machine: each sent text message is POSTed (fields "to" and "text", URL-encoded UTF-8) to the
 * stand-in server's URL in system property "standin.sms.url" (e.g. http://127.0.0.1:8080/sms), which must be a
 * loopback http URL; otherwise send() fails with an IOException.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		// Only text messages are created in this stub, unlike JSR-120, which also creates a binary
		// message for "binary".
		if (!TEXT_MESSAGE.equals(type))
			throw new IllegalArgumentException(type);
		Text m = new Text();
		m.setAddress(address);
		return m;
	}

	public void send(Message msg) throws IOException {
		if (!(msg instanceof Text))
			throw new IllegalArgumentException("not a text message");
		Text m = (Text) msg;
		String to = m.address == null ? "" : m.address;
		if (to.startsWith("sms://"))
			to = to.substring(6);
		if (to.indexOf(':') >= 0)
			to = to.substring(0, to.indexOf(':'));
		if (to.length() == 0)
			throw new IllegalArgumentException("no address");
		String target = System.getProperty("standin.sms.url");
		if (target == null)
			throw new IOException("no SMS stand-in (standin.sms.url not set)");
		URL url = new URL(target);
		if (!"http".equals(url.getProtocol()) || !InetAddress.getByName(url.getHost()).isLoopbackAddress())
			throw new IOException("standin.sms.url must be a loopback http URL");
		byte[] body = ("to=" + URLEncoder.encode(to, "UTF-8") + "&text="
				+ URLEncoder.encode(m.text == null ? "" : m.text, "UTF-8")).getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		try {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			if (c.getResponseCode() != 200)
				throw new IOException("SMS stand-in answered " + c.getResponseCode());
			InputStream in = c.getInputStream();
			while (in.read() != -1) {
			}
			in.close();
		} finally {
			c.disconnect();
		}
	}

	/**
	 * Closing does nothing in this stub, so send still works afterwards, unlike the Generic
	 * Connection Framework, where a closed connection's methods throw IOException.
	 */
	public void close() throws IOException {
	}

	private static final class Text implements TextMessage {
		String address, text;

		public void setAddress(String addr) {
			address = addr;
		}

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
