package unnamed;

/**
 * Thrown when JSON text cannot be parsed or a value cannot be read or written.
 */
public final class JsonException extends Exception {
	public JsonException(String message) {
		super(message);
	}
}
