/*
 * Builds random dash-separated activation ids, keeps the first id passed to saveId, and formats a
 * number with the current month, day and time. It also carries the activation form, which
 * RequestThread reaches through getForm.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class IdGenerator {

	private ActivateForm form;

	public IdGenerator(ActivateForm form) {
		this.form = form;
	}

	static ActivateForm getForm(IdGenerator generator) {
		return generator.form;
	}

	public IdGenerator() {
	}

	/**
	 * Eight four-character chunks with a dash before each even-numbered one give groups of 4, 8,
	 * 8, 8 and 4 characters, such as aaaa-bbbbcccc-ddddeeee-ffffgggg-hhhh, 36 characters in all.
	 */
	public static String generateId() {

		final int LOOPS = 8;

		StringBuffer result = new StringBuffer();
		for (int i = 1; i <= LOOPS; i++) {
			try {
				// Each chunk seeds its Random from the clock, so the pause keeps consecutive
				// chunks from getting the same seed.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (i % 2 == 0) {
				result.append("-");
			}

			result.append(randomChunk());
		}

		return result.toString();

	}

	private static String randomChunk() {

		final int CHUNK_SIZE = 4;

		StringBuffer result = new StringBuffer();
		StringBuffer chars = new StringBuffer();
		String charsTable = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		chars.append(charsTable);
		Random random = new Random(System.currentTimeMillis());
		int max = charsTable.length(); // 界定随机数范围
		for (int i = 0; i < CHUNK_SIZE; i++) {
			result.append(chars.charAt(random.nextInt(max)));
		}

		return result.toString();

	}

	public static void saveId(String uid) {
		if (uid == null || uid.equals("")) {
			return;
		}
		UidStore uidStore = new UidStore();
		String storedId = null;
		// An id already stored is kept; only an absent or empty one is replaced.
		if ((storedId = uidStore.readUid()) == null || storedId.equals("")) {
			new UidStore().saveUid(uid);
		}
		return;

	}

	public static String buildTimestampMessage(String number) {

		long now = System.currentTimeMillis();
		Date date = new Date(now);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar months count from zero, hence the +1.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		StringBuffer result = new StringBuffer();
		result.append(number).append(".").append(" \n")
				.append(twoDigits(month)).append("/").append(twoDigits(day))
				.append(" ").append(twoDigits(hour)).append(":")
				.append(twoDigits(minute));

		return result.toString();

	}

	/**
	 * Pads single digits: 7 gives "07", while 12 stays "12".
	 */
	private static String twoDigits(int n) {
		String result = String.valueOf(n);
		if (result.length() == 1)
			result = "0" + result;
		return result;
	}

	
}
