package unnamed;

import java.io.ByteArrayInputStream;

import org.kxml2.io.KXmlParser;

/**
 * The server's tips text (the message element of a reply), as record 1 of store "DBSkills";
 * shown on the tips page.
 */
public final class MessageNotifier {

	private static final String NAME = "DBSkills";

	/**
	 * @return the stored tips text, or "" when none is stored
	 */
	public final String getMessage() {
		return RecordStore2.readFirst(NAME, 1)[0];
	}

	/**
	 * Stores a non-empty tips text in place of the one before.
	 */
	public final void show(String message) {
		if (message == null || message.equals("")) {
			return;
		}
		RecordStore2.writeFirst(NAME, new String[] {message});
	}

	/**
	 * Stores the text that directly follows the message start tag of a reply, if any; an empty or
	 * unreadable reply stores nothing.
	 */
	public final void notifyMessage(String responseXml) {
		if (responseXml == null || responseXml.equals("")) {
			return;
		}
		try {
			KXmlParser xr = new KXmlParser();
			xr.setInput(new ByteArrayInputStream(responseXml.getBytes("utf-8")), "utf-8");
			int eventType = xr.getEventType();
			while (eventType != 1) { // 1: 文档结束
				if (eventType == 2 && xr.getName().equals("message") && xr.nextToken() == 4) {
					show(xr.getText());
				}
				eventType = xr.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
