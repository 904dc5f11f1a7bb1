/*
 * Base for full-screen widgets. It holds a title, menu, name, select listener, a list of sub-menu
 * entries and one focused entry, and returns 0 by default for key and pointer input. Every screen
 * is parented to one shared static GradientFill whose equal colours make it paint a plain fill.
 */
package unnamed;

import java.util.Vector;

public abstract class ScreenBase extends Widget {

    private String title;
    private String description;
    private CaptionedItem menu;
    protected SelectListener listener;
    private String name;
    private Vector children;
    private SubMenuItem focused;
    private static GradientFill defaultBackground = new GradientFill(0xFFFFFF, 0xFFFFFF, 0);

    protected ScreenBase() {
        // description is never reassigned in this class, so getDescription always returns the
        // empty string. toString returns null until setName is called.
        title = "";
        description = "";
        setParent(defaultBackground);
    }

    public final void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public final CaptionedItem getMenu() {
        return menu;
    }

    public final void setMenu(CaptionedItem menu) {
        this.menu = menu;
    }

    public abstract ImageTextItem getSelected();

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public int onKey(int code, int type) {
        return 0;
    }

    public final void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public final SelectListener getListener() {
        return listener;
    }

    public final void addEntry(SubMenuItem entry, int selectionMode) {
        // Mode 1 replaces the focused entry without adding it to children. Any other mode appends
        // the entry to a Vector made on first use, so getChildren returns null until then.
        if (selectionMode == 1) {
            focused = entry;
            return;
        }
        if (children == null)
            children = new Vector();
        children.addElement(entry);
    }

    public final void clearChildren() {
        focused = null;
        if (children != null) {
            children.removeAllElements();
        }
    }

    public final SubMenuItem getFocus() {
        return focused;
    }

    public final Vector getChildren() {
        return children;
    }

    public int onPointer(int x, int y, int type) {
        return 0;
    }
}
