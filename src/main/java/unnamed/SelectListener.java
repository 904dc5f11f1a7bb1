/*
 * Receives the widget a screen selected, together with that screen.
 */
package unnamed;

public interface SelectListener {

    void onSelect(Widget widget, ScreenBase screen);
}
