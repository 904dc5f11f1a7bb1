package unnamed;

/**
 * Receives an event code and the object it came from: network results, timer ticks and
 * dialog answers are all passed on this way.
 */
public interface Listener {
    void onEvent(int event, Object source);
}
