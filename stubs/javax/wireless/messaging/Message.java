/*
 * SMS stand-in: the Wireless Messaging API (JSR-120) message, with only the member the app calls.
 */
package javax.wireless.messaging;

public interface Message {

	void setAddress(String addr);
}
