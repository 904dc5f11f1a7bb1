package unnamed;

/**
 * The server's tips text (the message element of a reply), as record 1 of store "DBSkills";
 * shown on the tips page.
 */
public final class MessageStore {

	private static final String NAME = "DBSkills";

	/**
	 * @return the stored tips text, or "" when none is stored
	 */
	public final String getMessage() {
		return CallRecordStore.readFirst(NAME, 1)[0];
	}

	/**
	 * Stores a tips text in place of the one before; the reply parsers pass only non-empty texts.
	 */
	public final void saveMessage(String message) {
		CallRecordStore.writeFirst(NAME, new String[] {message});
	}

	/**
	 * Stores the message element of a reply through UserInfoResponse, whose parser stores it; an
	 * empty reply stores nothing.
	 */
	public final void saveReplyMessage(String responseXml) {
		if (responseXml != null && !responseXml.equals("")) {
			new UserInfoResponse().parseResponse(responseXml);
		}
	}
}
