package unnamed;

/**
 * Keeps a text log in memory, stored in the "Log" record store only when enabled.
 */
public final class Logger implements Listener {

	public final static Logger INSTANCE = new Logger();
	
	private static final StringBuffer logBuffer = new StringBuffer(10 * 1024);
	private static boolean enabled = false;
	private static boolean wtkPlatform = false;
	private static Listener listener;

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * When enabled, the first stored record is loaded into the buffer so later entries append to
	 * it.
	 */
	public static void init(boolean enable, Listener listener) {
		enabled = enable;

		String platform = System.getProperty("microedition.platform");
		String wtk = "WTK".toLowerCase();

		// Stack traces are printed only on a platform whose name contains "wtk" after its first
		// character; a device that reports no name prints none.
		if (platform != null && platform.toLowerCase().indexOf(wtk) > 0) {
			wtkPlatform = true;
		} else {
			wtkPlatform = false;
		}

		Logger.listener = listener;
		if (enabled) {
			RecordStoreWrapper storeWrapper = new RecordStoreWrapper("Log", Logger.INSTANCE);
			int[] ids = storeWrapper.getRecordIds();
			if (ids.length > 0) {
				logBuffer.append(Utf8Codec.decode(storeWrapper.getRecord(ids[0])));
			}
			storeWrapper.close();
		}
	}

	/**
	 * Overwrites the first record, or adds one if the store is empty.
	 */
	public synchronized static void flush() {
		if (enabled) {
			RecordStoreWrapper storeWrapper = new RecordStoreWrapper("Log", Logger.INSTANCE);
			int[] ids = storeWrapper.getRecordIds();

			if (ids.length > 0) {
				storeWrapper.setRecord(ids[0], Utf8Codec.encode(logBuffer.toString()));
			} else {
				storeWrapper.addRecord(Utf8Codec.encode(logBuffer.toString()));
			}
			storeWrapper.close();
		}

	}

	public static void log(int level, String title, Exception exception, int status) {
		// Past 10 KB the buffer is emptied; clear() then logs one entry, which cannot clear again
		// since the buffer is empty.
		if (logBuffer.length() > 10 * 1024) {
			clear();
		}

		logBuffer.append('\n');
		logBuffer.append("time:" + new TimeStamp().toString());
		logBuffer.append('\n');
		logBuffer.append("title:" + title);
		logBuffer.append('\n');
		logBuffer.append("level:" + level);
		logBuffer.append('\n');
		logBuffer.append("status:" + status);
		
		// The listener hears only about entries that carry an exception, with the level as event.
		if (exception != null) {
			logBuffer.append('\n');
			logBuffer.append("exception:" + exception.toString());
			logBuffer.append('\n');
			logBuffer.append(ScreenManager.getInstance(null, null).toString());
			if (listener != null) {
				listener.onEvent(level, INSTANCE);
			}

		}

		logBuffer.append('\n');

		if (wtkPlatform) {
			if (exception != null) {
				exception.printStackTrace();
			}

		}

	}

	public static void clear() {
		logBuffer.delete(0, logBuffer.length());
		log(0, "clear log", null, 0);
	}
	
	public final String toString() {
		return logBuffer.toString();
	}

	public final void onEvent(int event, Object source) {
	}
}
