package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Base64 with its own 64-character alphabet; the output only decodes with the same alphabet.
 */
public final class Base64Encoder {

	private static final char PADDING = '=';
	private static final char[] ALPHABET = "abcdVWXefgQRSTUYZhijKLMNOPuvwxyzGHIJklmnopDEFstABCqr2345601789!.".toCharArray();
	/**
	 * Maps each character to its alphabet index and every other character to -1; the padding
	 * character maps to 0.
	 */
	private static final int[] DECODE_TABLE = new int[256];

	static {
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 0, length = ALPHABET.length; i < length; i++) {
			DECODE_TABLE[ALPHABET[i]] = i;
		}
		DECODE_TABLE[PADDING] = 0;
	}

	private static char[] encode(byte data[], boolean format76) {
		int bytesLength = data != null ? data.length : 0;
		if (bytesLength == 0) {
			return new char[0];
		}
		int mainGroup_bytesSize = 3;

		int mainGroup_bytesLength = (bytesLength / mainGroup_bytesSize) * mainGroup_bytesSize;

		// Four characters per started 3-byte group: 5 bytes give ((5-1)/3+1)<<2 = 8.
		int group_charsSize = ((bytesLength - 1) / 3 + 1) << 2;
		int group_allLength = group_charsSize;

		char chars[] = new char[group_charsSize];

		int bytesPos = 0;
		int charsPos = 0;

		while (bytesPos < mainGroup_bytesLength) {
			int i = (data[bytesPos++] & 255) << 16 | (data[bytesPos++] & 255) << 8 | data[bytesPos++] & 255;
			chars[charsPos++] = ALPHABET[i >>> 18 & 63];
			chars[charsPos++] = ALPHABET[i >>> 12 & 63];
			chars[charsPos++] = ALPHABET[i >>> 6 & 63];
			chars[charsPos++] = ALPHABET[i & 63];
		}

		int remainLength = bytesLength - mainGroup_bytesLength;
		// One leftover byte yields two characters plus "==", two leftover bytes yield three plus
		// "=".
		if (remainLength > 0) {
			int k = (data[mainGroup_bytesLength] & 255) << 10;
			if (remainLength == 2) {
				byte b = data[bytesLength - 1];
				k |= (b & 255) << 2;
			}

			chars[group_allLength - 4] = ALPHABET[k >> 12];
			chars[group_allLength - 3] = ALPHABET[k >>> 6 & 63];
			chars[group_allLength - 2] = remainLength == 2 ? ALPHABET[k & 63] : '=';
			chars[group_allLength - 1] = '=';
		}
		return chars;
	}

	/**
	 * Returns null if UTF-8 is unsupported.
	 */
	public static final String encodeString(String s) {
		try {
			return new String(encode(s.getBytes("UTF-8"), false));
		} catch (UnsupportedEncodingException e) {
			System.err.println("Base64 encoding error: " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
}
