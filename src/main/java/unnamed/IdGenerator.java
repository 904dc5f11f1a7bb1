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

	public static String generateId() {

		final int LOOPS = 8;

		StringBuffer result = new StringBuffer();
		for (int i = 1; i <= LOOPS; i++) {
			try {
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
		StringBuffer chunk = new StringBuffer();
		String charsTable = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		chunk.append(charsTable);
		Random r = new Random(System.currentTimeMillis());
		int max = charsTable.length(); // 界定随机数范围
		for (int i = 0; i < CHUNK_SIZE; i++) {
			result.append(chunk.charAt(r.nextInt(max)));
		}

		return result.toString();

	}

	public static void saveId(String activationCode) {
		if (activationCode == null || activationCode.equals("")) {
			return;
		}
		UidStore IDStore = new UidStore();
		String idstring = null;
		if ((idstring = IDStore.readUid()) == null || idstring.equals("")) {
			new UidStore().saveUid(activationCode);
		}
		return;

	}

	public static String buildTimestampMessage(String activationCode) {

		long timeTem = System.currentTimeMillis();
		Date dt0 = new Date(timeTem);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt0);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		StringBuffer result = new StringBuffer();
		result.append(activationCode).append(".").append(" \n")
				.append(twoDigits(month)).append("/").append(twoDigits(day))
				.append(" ").append(twoDigits(hour)).append(":")
				.append(twoDigits(minute));

		return result.toString();

	}

	private static String twoDigits(int n) {
		String result = String.valueOf(n);
		if (result.length() == 1)
			result = "0" + result;
		return result;
	}

	
}
