/*
 * SMS stand-in: the part of the Wireless Messaging API (JSR-120) that the app calls, which MicroEmulator 2.0.4
 * does not provide. Opened through Connector.open("sms://<number>"); MicroEmulator then instantiates
 * org.microemu.cldc.sms.Connection (stubs/), which hands sent texts to the stand-in server.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
