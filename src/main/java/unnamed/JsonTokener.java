package unnamed;

/**
 * Reads JSON text one character or one value at a time, for JsonObject and JsonArray.
 */
public final class JsonTokener {
	private final String source;
	private int index;

	public JsonTokener(String s) {
		source = (s == null) ? "" : s;
		index = 0;
	}

	/**
	 * Steps back one character, so the last character read is read again.
	 */
	public final void back() {
		if (index > 0) {
			index--;
		}
	}

	/**
	 * Returns the next character, or 0 at the end of the text.
	 */
	private char next() {
		if (index < source.length()) {
			return source.charAt(index++);
		}
		index++;
		return 0;
	}

	/**
	 * Returns the next character that is not white space, or 0 at the end of the text.
	 */
	public final char nextClean() {
		for (;;) {
			char c = next();
			if (c == 0 || c > ' ') {
				return c;
			}
		}
	}

	/**
	 * Reads a quoted string whose opening quote has been read, up to the matching quote.
	 */
	private String nextString(char quote) throws JsonException {
		StringBuffer sb = new StringBuffer();
		for (;;) {
			char c = next();
			switch (c) {
			case 0:
			case '\n':
			case '\r':
				throw syntaxError("Unterminated string");
			case '\\':
				c = next();
				switch (c) {
				case 'b':
					sb.append('\b');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'n':
					sb.append('\n');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 'u':
					if (index + 4 > source.length()) {
						throw syntaxError("Bad escape");
					}
					try {
						sb.append((char) Integer.parseInt(source.substring(index, index + 4), 16));
					} catch (NumberFormatException e) {
						throw syntaxError("Bad escape");
					}
					index += 4;
					break;
				case 0:
					throw syntaxError("Unterminated string");
				default:
					sb.append(c);
				}
				break;
			default:
				if (c == quote) {
					return sb.toString();
				}
				sb.append(c);
			}
		}
	}

	/**
	 * Reads the next value: a quoted string, an object, an array, true, false, null, a number, or
	 * any other bare text as a string.
	 */
	public final Object nextValue() throws JsonException {
		char c = nextClean();
		switch (c) {
		case '"':
		case '\'':
			return nextString(c);
		case '{':
			back();
			return new JsonObject(this);
		case '[':
			back();
			return new JsonArray(this);
		}
		StringBuffer sb = new StringBuffer();
		while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
			sb.append(c);
			c = next();
		}
		back();
		String s = sb.toString().trim();
		if (s.length() == 0) {
			throw syntaxError("Missing value");
		}
		if (s.equals("true")) {
			return Boolean.TRUE;
		}
		if (s.equals("false")) {
			return Boolean.FALSE;
		}
		if (s.equals("null")) {
			return JsonObject.NULL;
		}
		char first = s.charAt(0);
		if ((first >= '0' && first <= '9') || first == '-') {
			// Whole numbers keep their text: "0" reads back as "0".
			try {
				Long whole = new Long(Long.parseLong(s));
				if (whole.toString().equals(s)) {
					return whole;
				}
			} catch (NumberFormatException e) {
			}
			try {
				Double real = new Double(Double.parseDouble(s));
				if (real.toString().equals(s)) {
					return real;
				}
			} catch (NumberFormatException e) {
			}
		}
		return s;
	}

	public final JsonException syntaxError(String message) {
		return new JsonException(message + " at character " + index);
	}
}
