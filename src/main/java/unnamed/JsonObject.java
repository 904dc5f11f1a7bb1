/*
 * A JSON object kept in a Hashtable. The parsing constructor pulls characters and values from a
 * JsonTokener, and the getters throw JsonException when a key is missing. toString and
 * toJsonString write the map back as text through the static valueToString and quote, which
 * JsonArray values also pass through. Member order in the output follows the Hashtable's
 * enumeration, not insertion or parse order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An unordered set of name/value pairs, read from and written as JSON text. Values are String,
 * Boolean, Long, Double, JsonObject, JsonArray or NULL.
 */
public final class JsonObject {

	/**
	 * Stands for a JSON null, which a Hashtable cannot hold.
	 */
	static final Object NULL = new Object() {
		// Writing NULL through valueToString or getString yields the literal null.
		public final String toString() {
			return "null";
		}
	};

	private final Hashtable map = new Hashtable();

	public JsonObject() {
	}

	public JsonObject(JsonTokener tokener) throws JsonException {
		// White space before the brace is skipped. Any other first character, including the 0
		// returned at end of text, is an error.
		if (tokener.nextClean() != '{') {
			throw tokener.syntaxError("A JSONObject text must begin with '{'");
		}
		for (;;) {
			char c = tokener.nextClean();
			switch (c) {
			// nextClean gives 0 at end of text, so input that stops before its closing brace fails
			// here.
			case 0:
				throw tokener.syntaxError("A JSONObject text must end with '}'");
			case '}':
				return;
			default:
				// The character just read starts the key, so it is pushed back for nextValue to
				// read again.
				tokener.back();
			}
			// A key can be quoted or bare text. For example, {a:1} reads the bare a up to the
			// colon, so the key is "a".
			String key = tokener.nextValue().toString();
			if (tokener.nextClean() != ':') {
				throw tokener.syntaxError("Expected a ':' after a key");
			}
			// A JSON null arrives as NULL, not null, so the key is stored rather than removed. A
			// repeated key replaces the earlier value.
			put(key, tokener.nextValue());
			switch (tokener.nextClean()) {
			case ',':
			// A semicolon separates members just as a comma does. A separator right before the
			// closing brace is accepted, so {"a":1,} parses.
			case ';':
				if (tokener.nextClean() == '}') {
					return;
				}
				tokener.back();
				break;
			case '}':
				return;
			default:
				throw tokener.syntaxError("Expected a ',' or '}'");
			}
		}
	}

	public JsonObject(String s) throws JsonException {
		this(new JsonTokener(s));
	}

	public final boolean has(String key) {
		// A null key counts as absent instead of reaching the Hashtable, which throws on null.
		return key != null && map.containsKey(key);
	}

	/**
	 * Any value comes back as text: a string as is, a number or boolean as its literal, an object
	 * or array as JSON text.
	 */
	public final String getString(String key) throws JsonException {
		return get(key).toString();
	}

	public final JsonObject getObject(String key) throws JsonException {
		Object o = get(key);
		if (o instanceof JsonObject) {
			return (JsonObject) o;
		}
		throw new JsonException("JSONObject[" + quote(key) + "] is not a JSONObject.");
	}

	private Object get(String key) throws JsonException {
		Object o = (key == null) ? null : map.get(key);
		if (o == null) {
			throw new JsonException("JSONObject[" + quote(key) + "] not found.");
		}
		return o;
	}

	/**
	 * A null value removes the key.
	 */
	public final JsonObject put(String key, Object value) throws JsonException {
		if (key == null) {
			throw new JsonException("Null key.");
		}
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
		return this;
	}

	/**
	 * Compact JSON text, or null when a value cannot be written.
	 */
	public final String toString() {
		try {
			StringBuffer sb = new StringBuffer("{");
			Enumeration keys = map.keys();
			while (keys.hasMoreElements()) {
				// A length above 1 means a member already follows the opening brace, so a comma is
				// needed first.
				if (sb.length() > 1) {
					sb.append(',');
				}
				Object k = keys.nextElement();
				sb.append(quote(k.toString()));
				sb.append(':');
				sb.append(valueToString(map.get(k)));
			}
			sb.append('}');
			return sb.toString();
		} catch (Exception e) {
			// An unwritable value becomes a null result here; a parent's valueToString then turns
			// that null into a Bad value exception.
			return null;
		}
	}

	/**
	 * JSON text with each member on its own line, indented by indent spaces per level.
	 */
	public final String toJsonString(int indent) throws JsonException {
		return toIndentedString(indent, 0);
	}

	final String toIndentedString(int indent, int current) throws JsonException {
		int n = map.size();
		if (n == 0) {
			return "{}";
		}
		Enumeration keys = map.keys();
		StringBuffer sb = new StringBuffer("{");
		// A single member stays on one line, as {"k": 1}. With more members, each goes on its own
		// line indented by current plus indent spaces. For example, indent 2 at level 0 with keys
		// a and b gives lines "a": 1 and "b": 2 indented two spaces, then a closing brace at
		// column 0.
		if (n == 1) {
			Object k = keys.nextElement();
			sb.append(quote(k.toString()));
			sb.append(": ");
			sb.append(valueToIndentedString(map.get(k), indent, current));
		} else {
			int inner = current + indent;
			while (keys.hasMoreElements()) {
				Object k = keys.nextElement();
				// The first member follows the brace with only a newline; later ones follow a
				// comma and newline.
				sb.append(sb.length() > 1 ? ",\n" : "\n");
				for (int i = 0; i < inner; i++) {
					sb.append(' ');
				}
				sb.append(quote(k.toString()));
				sb.append(": ");
				sb.append(valueToIndentedString(map.get(k), indent, inner));
			}
			sb.append('\n');
			for (int i = 0; i < current; i++) {
				sb.append(' ');
			}
		}
		sb.append('}');
		return sb.toString();
	}

	static String valueToString(Object value) throws JsonException {
		if (value == null || value == NULL) {
			return "null";
		}
		// Booleans and numbers are written bare. Other types, such as String, fall through to
		// quote below.
		if (value instanceof Boolean || value instanceof Long || value instanceof Double) {
			return value.toString();
		}
		if (value instanceof JsonObject || value instanceof JsonArray) {
			String s = value.toString();
			if (s == null) {
				throw new JsonException("Bad value");
			}
			return s;
		}
		return quote(value.toString());
	}

	static String valueToIndentedString(Object value, int indent, int current) throws JsonException {
		if (value instanceof JsonObject) {
			return ((JsonObject) value).toIndentedString(indent, current);
		}
		if (value instanceof JsonArray) {
			return ((JsonArray) value).toIndentedString(indent, current);
		}
		return valueToString(value);
	}

	/**
	 * Puts s in double quotes, escaping quotes, backslashes and control characters.
	 */
	static String quote(String s) {
		if (s == null) {
			return "\"\"";
		}
		int len = s.length();
		StringBuffer sb = new StringBuffer(len + 4);
		sb.append('"');
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\');
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ') {
					String h = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = h.length(); k < 4; k++) {
						sb.append('0');
					}
					sb.append(h);
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
		return sb.toString();
	}
}
