/*
 * Encodes bytes into a Base64-style text that uses its own 64-character alphabet with '=' padding,
 * and decodes that text back to bytes. The alphabet and the reverse table built from it in the
 * static block must stay in step. Encoding maps each 6-bit group to alphabet[index], and decoding
 * maps each byte back through decodeTable. encodeString is the String entry point and converts to
 * UTF-8 first.
 */
package unnamed;

public final class Base64 {
	private static final char[] alphabet = "efgQRSTUabcdVWXYZhijKLMNOPDEFstABCuvwxyzGHIJklmnopqr2345601789!."
			.toCharArray();

	/**
	 * Reverse lookup indexed by byte value. -1 marks characters that decode skips, and '=' maps to
	 * 0 so that padding counts as a valid slot.
	 */
	private static final int[] decodeTable = new int[256];

	static {
		for (int i = 0; i < decodeTable.length; i++)
			decodeTable[i] = -1;
		for (int i = 0, length = alphabet.length; i < length; i++)
			decodeTable[alphabet[i]] = i;
		decodeTable['='] = 0;
	}

	private static char[] encodeToChars(byte[] data, boolean url_safe) {
		int len = data != null ? data.length : 0;
		if (len == 0)
			return new char[0];

		int endlessGroups = (len / 3) * 3;
		// Four output characters for each started group of three input bytes: len 5 gives ((4 / 3)
		// + 1) << 2 = 8.
		int char_count = ((len - 1) / 3 + 1) << 2;
		int char_offset = char_count;
		char[] ch = new char[char_count];

		for (int i = 0, char_index = 0; i < endlessGroups;) {
			int buffer = (data[i++] & 0xff) << 16 | (data[i++] & 0xff) << 8
					| data[i++] & 0xff;
			ch[char_index++] = alphabet[buffer >>> 18 & 0x3f];
			ch[char_index++] = alphabet[buffer >>> 12 & 0x3f];
			ch[char_index++] = alphabet[buffer >>> 6 & 0x3f];
			ch[char_index++] = alphabet[buffer & 0x3f];
		}

		int remaining = len - endlessGroups;
		if (remaining > 0) {
			// The one or two leftover bytes are packed into an 18-bit value. With two leftovers,
			// b0 fills bits 17..10 and b1 fills bits 9..2. The three 6-bit slices then give b0's
			// top six bits, b0's low two bits plus b1's top four, and b1's low four bits followed
			// by two zero bits.
			int buffer = (data[endlessGroups] & 0xff) << 10 | (remaining == 2 ? (data[len - 1] & 0xff) << 2
							: 0);

			ch[char_offset - 4] = alphabet[buffer >> 12];
			ch[char_offset - 3] = alphabet[buffer >>> 6 & 0x3f];
			// A single leftover byte yields only two data characters, so both the third and the
			// fourth become '='.
			ch[char_offset - 2] = remaining == 2 ? alphabet[buffer & 0x3f]
					: '=';
			ch[char_offset - 1] = '=';
		}
		return ch;
	}

	public static final byte[] encode(byte[] data, boolean url_safe) {
		int len = data != null ? data.length : 0;
		if (len == 0)
			return new byte[0];

		// Same layout as encodeToChars, but each alphabet character is stored as one byte, which
		// works because the alphabet holds only single-byte characters.
		int endlessGroups = (len / 3) * 3;
		int char_count = ((len - 1) / 3 + 1) << 2;
		int char_offset = char_count;
		byte[] ch = new byte[char_count];

		for (int i = 0, char_index = 0; i < endlessGroups;) {
			int buffer = (data[i++] & 0xff) << 16 | (data[i++] & 0xff) << 8
					| data[i++] & 0xff;
			ch[char_index++] = (byte) alphabet[buffer >>> 18 & 0x3f];
			ch[char_index++] = (byte) alphabet[buffer >>> 12 & 0x3f];
			ch[char_index++] = (byte) alphabet[buffer >>> 6 & 0x3f];
			ch[char_index++] = (byte) alphabet[buffer & 0x3f];
		}

		int remaining = len - endlessGroups;
		if (remaining > 0) {
			int buffer = (data[endlessGroups] & 0xff) << 10 | (remaining == 2 ? (data[len - 1] & 0xff) << 2
							: 0);

			ch[char_offset - 4] = (byte) alphabet[buffer >> 12];
			ch[char_offset - 3] = (byte) alphabet[buffer >>> 6 & 0x3f];
			ch[char_offset - 2] = remaining == 2 ? (byte) alphabet[buffer & 0x3f]
					: (byte) '=';
			ch[char_offset - 1] = (byte) '=';
		}
		return ch;
	}

	public static final byte[] decode(byte[] data) {
		int tempLen = data.length;
		// Characters outside the table, such as line breaks, are not counted here and are skipped
		// during decoding.
		for (int ix = 0; ix < data.length; ix++)
			if (decodeTable[data[ix] & 0xff] < 0)
				tempLen--;
		// valid characters *must* be in multiples of 4
		if (tempLen % 4 != 0)
			return null;
		// number of equal signs (right padding)
		int len = 0;
		// Counts '=' from the end, stopping at the first character whose table value is above
		// zero.
		for (int ix = data.length; ix > 1; ix--) {
			if (decodeTable[data[ix - 1] & 0xff] > 0)
				break;
			if (data[ix - 1] == '=')
				len++;
		} // for ix

		// Each valid character carries 6 bits, so eight characters with one '=' give (8 * 6 >> 3)
		// - 1 = 5 bytes.
		byte[] out = new byte[(tempLen * 6 >> 3) - len];

		int bits = 0;
		for (int i = 0, outIndex = 0, ix = 0; i < out.length;) {
			bits = 0;
			// Gathers four valid characters into a 24-bit value and skips invalid ones, so ix can
			// move ahead faster than j.
			for (int j = 0; j < 4; ix++) { // 4 bytes = four 6-bit sets
				int c = decodeTable[data[ix] & 0xff];
				if (c >= 0) {
					bits |= c << (18 - (j * 6));
					j++;
				} // if
			} // for j
			out[i++] = (byte) (bits >> 16);
			// The last group writes only as many bytes as out has room for, which drops the bytes
			// that the padding stands for.
			if (i < out.length) {
				out[i++] = (byte) (bits >> 8);
				if (i < out.length) {
					out[i++] = (byte) bits;
				}
			} // if
		} // for i
		return out;
	}

	public final static String encodeString(String str) {

		return new String(encodeToChars(Utf8Codec.encode(str), false));
	}
}
