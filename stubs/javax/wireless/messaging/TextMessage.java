/*
 * SMS stand-in: the Wireless Messaging API (JSR-120) text message, with only the member the app calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	void setPayloadText(String data);
}
