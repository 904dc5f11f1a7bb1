/*
 * Checked IOException subtype with an optional message and no added state.
 */
package unnamed;

import java.io.IOException;

public final class StorageException extends IOException {
	public StorageException() {
	}

	public StorageException(String message) {
        super(message);
    }
}
