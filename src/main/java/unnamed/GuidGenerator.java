/*
 * Builds random 36-character identifiers from eight four-character groups drawn from LOOKUP, with
 * a dash before groups 2, 4, 6 and 8, giving xxxx-xxxxxxxx-xxxxxxxx-xxxxxxxx-xxxx.
 */
package unnamed;

import java.util.Random;

public final class GuidGenerator {
	private Random random = new Random();
	private StringBuffer buffer = new StringBuffer(4);
	private int lookupSize;
	private int randomIndex = 0;
	private static final String LOOKUP = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public GuidGenerator() {
		lookupSize = LOOKUP.length();
	}

	public final String generate() {
		StringBuffer strBuff = new StringBuffer(36);
		for (int i = 1; i <= 8; i++) {
			try {
				// Pauses 100 ms before each group, so one call takes at least 800 ms.
				Thread.sleep(100);
			} catch (Exception e) {
			}
			if (i % 2 == 0) {
				strBuff.append("-");
			}
			strBuff.append(nextGroup());
		}

		return strBuff.toString();
	}

	private String nextGroup() {
		buffer.delete(0, 4);

		for (int j = 0; j < 4; j++) {
			randomIndex = Math.abs(random.nextInt()) % lookupSize;
			buffer.append(LOOKUP.charAt(randomIndex));
		}

		return buffer.toString();
	}
}
