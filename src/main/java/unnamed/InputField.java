/*
 * Keypad text field: a key code carrying a digit, '*' or '#' bit appends that character to the
 * value, and every other key goes to an inner GridPanel whose single row holds the display item.
 * setContent is the one path that changes the value. It decides emptiness, shows the hint in grey
 * or the text (masked under the password constraint), refreshes the display and tells the listener
 * whether the field is now empty. setSize rebuilds the grid layout only when the size actually
 * changes.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class InputField extends ImageTextItem {
    private int constraints;

    private boolean empty = true;
    private ImageTextItem display;
    private ImageTextItem nextItem;
    private String value;
    private Listener listener;
    private GridPanel keyGrid;
    private String hint;


    public InputField(String content, int constraints) {
        this(content, constraints, null);
    }

    private InputField(String content, int constraints, ImageTextItem nextItem) {
        super(content);
        this.constraints = constraints;
        // display is the item that actually shows the text or hint, and it is the cell placed in
        // keyGrid.
        this.display = new ImageTextItem("");
        display.setPadding(3);
        display.setExtraHeight(6);
        display.setParent(outlineFrame);
        setBackground(null);
        this.nextItem = null;
        keyGrid = new GridPanel();
        keyGrid.setParent(ImageTextItem.outlineFrame);
        // The grid starts zero wide and as tall as the display's content; setSize later supplies
        // the width.
        keyGrid.setSize(0, display.getContentBounds().height);
        keyGrid.setLayer(2);
        setContent(keyGrid, true);
        display.setPadding(ImageTextItem.halfBaseline);
    }

    public final ImageTextItem getDisplayItem() {
        return display;
    }

    public final void setColors(int foreColor, int backColor) {
        super.setColors(foreColor, backColor);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final int dispatchKey(int keyCode, int upDown) {
        // Keys without the 0x1000000 bit are ignored with result 0.
        if ((keyCode & 0x1000000) != 0x1000000) return 0;
        int flag;
        // Each character has its own bit, from 0x400 for '0' up to 0x200000 for '#'. The bits are
        // tested in that order, so when several are set only the lowest one is typed. Every typed
        // key returns 2.
        if ((keyCode & 0x400) == 0x400) {
            appendChar('0');
            flag = 2;
        } else if ((keyCode & 0x800) == 0x800) {
            appendChar('1');
            flag = 2;
        } else if ((keyCode & 0x1000) == 0x1000) {
            appendChar('2');
            flag = 2;
        } else if ((keyCode & 0x2000) == 0x2000) {
            appendChar('3');
            flag = 2;
        } else if ((keyCode & 0x4000) == 0x4000) {
            appendChar('4');
            flag = 2;
        } else if ((keyCode & 0x8000) == 0x8000) {
            appendChar('5');
            flag = 2;
        } else if ((keyCode & 0x10000) == 0x10000) {
            appendChar('6');
            flag = 2;
        } else if ((keyCode & 0x20000) == 0x20000) {
            appendChar('7');
            flag = 2;
        } else if ((keyCode & 0x40000) == 0x40000) {
            appendChar('8');
            flag = 2;
        } else if ((keyCode & 0x80000) == 0x80000) {
            appendChar('9');
            flag = 2;
        } else if ((keyCode & 0x100000) == 0x100000) {
            appendChar('*');
            flag = 2;
        } else if ((keyCode & 0x200000) == 0x200000) {
            appendChar('#');
            flag = 2;
        } else {
            // Any other key goes to the grid. A grid result of 2 is reported as 0, and any other
            // result is passed on unchanged.
            flag = keyGrid.onKey(keyCode, upDown);
            switch (flag) {
                case 2:
                    flag = 0;
                    break;
                default:
                    break;
            }
        }
        return flag;
    }

    public final void update() {
        super.update();
    }

    public final boolean setSize(int width, int height) {
        // The layout is rebuilt only when the base class reports a size change.
        boolean changed = super.setSize(width, height);
        if (changed) {
            keyGrid.setSize(width, display.getContentBounds().height);
            if (nextItem != null) {
                int smallWidth = nextItem.getBounds().width;
                // The row is split into cells as wide as nextItem. For example, a width of 120 and
                // a nextItem width of 30 give four cells, with nextItem in the last and display in
                // the first three.
                int cellCount = bounds.width / smallWidth;
                ImageTextItem[][] layout = new ImageTextItem[1][cellCount];
                layout[0][cellCount - 1] = nextItem;
                for (int i = cellCount - 2; i >= 0; i--)
                    layout[0][i] = display;
                keyGrid.setLandscapeLayout(layout);
                keyGrid.setPortraitLayout(layout);
            } else {
                // Without nextItem the grid is a single cell holding the display, used for both
                // orientations.
                ImageTextItem[][] layout = new ImageTextItem[1][1];
                layout[0][0] = display;
                keyGrid.setLandscapeLayout(layout);
                keyGrid.setPortraitLayout(layout);
            }
        }
        return changed;
    }

    public final void setFocused(boolean hasFocus) {
        super.setFocused(hasFocus);
        // The focus flag is passed to the grid's first cell, then the grid is refreshed.
        keyGrid.select(0, 0, hasFocus);
        keyGrid.update();
    }

    public final int getConstraints() {
        return constraints;
    }

    public final void setContent(String str) {
        this.value = str;
        // value keeps the raw text, and getValue reports "" whenever it is empty.
        empty = (value == null || value.length() == 0);
        if (empty) {
            // An empty value shows the hint, with grey used for both colours.
            display.setColors(0xc8c8c8, 0xc8c8c8);
            display.setText(hint);
        } else {
            display.setColors(foreColor, backColor);
            // The PASSWORD constraint masks the text with one '*' per character.
            if ((constraints & TextField.PASSWORD) == TextField.PASSWORD) {
                // For example, "1234" is shown as "****" while value keeps the real text.
                if (str != null) {
                    char[] chars = new char[str.length()];
                    for (int i = str.length() - 1; i >= 0; i--)
                        chars[i] = '*';
                    display.setText(new String(chars));
                }
            } else {
                display.setText(str);
            }
        }
        display.update();
        notifyListener();
    }

    private void appendChar(char c) {
        // Builds on getValue, so an empty field starts from "" and never from the hint text.
        // setContent already notifies, so the listener gets a second event for the same character
        // here.
        setContent(new StringBuffer(getValue()).append(c).toString());
        notifyListener();
    }

    /**
     * @return 目前內容，若為空則回空字串.
     */
    public final String getValue() {
        // empty is set by setContent, so a null value also reads as "".
        if (empty) return "";
        else return value;
    }

    private void notifyListener() {
        // The event code is 0 when the field is empty and 1 otherwise, with the field as the
        // source.
        if (listener != null) listener.onEvent(
              empty ? 0 : 1, this);
    }

}
