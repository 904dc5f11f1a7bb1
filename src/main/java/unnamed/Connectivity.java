package unnamed;

/**
 * Background link state, started after the bootstrap and updated after every paint. It keeps no
 * connection of its own; disconnect clears the registration-in-progress bit (bit 0 of system
 * byte 5).
 */
public final class Connectivity {

	private static Connectivity instance;

	private Connectivity() {
	}

	public static Connectivity getInstance() {
		if (instance == null) {
			instance = new Connectivity();
		}
		return instance;
	}

	public final void start() {
	}

	public final void update() {
	}

	public final void disconnect() {
		SystemConfig config = SystemConfig.getInstance();
		if ((config.getByte(5) & 1) == 1) {
			config.setByte(5, (byte) (config.getByte(5) & ~1));
			config.save();
		}
	}
}
