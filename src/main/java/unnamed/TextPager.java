/*
 * Pages a long string a screen at a time and lets marked lines act as selectable links.
 * TextSplitter wraps the text into lines whose first character is a flag: '\0' for plain text,
 * anything else for a link line. update groups runs of link lines into rects measured from the top
 * of the whole text, so visibility tests shift the screen window down by firstLine * lineHeight.
 * setText and setSize only queue text for the next update. Keys and pointer moves shift focus or
 * scroll by visibleLines, and a chosen rect's joined text goes to the listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPager extends ScreenBase {
    private Font font;
    private int lineHeight;
    private int padding = 0;
    /**
     * Loop state and row geometry reused inside paint.
     */
    private int lineIndex;
    private int rowIndex;
    private int substringEnd;
    private String text = null;
    private String pendingText = null;
    /**
     * Wrapped lines, each beginning with its flag character.
     */
    private String[] lines;
    /**
     * One rect per run of consecutive link lines, in whole-text coordinates.
     */
    private Rect[] lineRects;
    /**
     * The number of lines that fit in textArea, which is also the page step for scrolling.
     */
    private int visibleLines;
    private int textColor = 0x000000;
    /**
     * The last pointer y seen inside textArea, used to tell a tap from a drag.
     */
    private int lastY;
    /**
     * firstLine is the first shown line; lastLine is one past the last shown line.
     */
    private int firstLine;
    private int lastLine;
    /**
     * Index into lineRects of the focused link, or -1 when no link is visible.
     */
    private int focusIndex;
    private Rect textArea; // 由 padding 影響的 bounds.
    private int textX;
    private int rowTop;
    private int textRight;
    private int underlineY;

    public TextPager(Font font) {
        textArea = new Rect();
        this.font = font == null ? defaultFont : font;
        lineHeight = this.font.getHeight();
        // Padding is half a line height; a 14-pixel font gives 7.
        this.padding = lineHeight;
        this.padding = padding >> 1;
    }

    /**
     * @return 目前正選取的部分，若無則為 null.
     */
    public final ImageTextItem getSelected() {
        // A selection is returned only when a listener is set and the focused rect still overlaps
        // the visible window.
        if (listener != null)
            if (lineRects != null)
                if (focusIndex >= 0 && focusIndex < lineRects.length)
                    if (lineRects[focusIndex].intersects(textArea.x, textArea.y + (firstLine * lineHeight), textArea.x + textArea.width,
                            textArea.y + textArea.height + (firstLine * lineHeight)))
                        return new ImageTextItem(extractText(lineRects[focusIndex]));
        return null;
    }

    public final void setText(String text) {
        this.text = text;
        // This calls the base setSize directly, so nothing is queued here. The text is queued when
        // a later setSize reports a change.
        super.setSize(0, 0);
    }

    /**
     * 設定文字區域大小. 若區域大小改變，則會重新排版文字.
     */
    public final boolean setSize(int width, int height) {
        boolean changed = super.setSize(width, height);
        if (changed) pendingText = text;
        return changed;
    }

    public final void resetBackground(int backScreen) {
        textColor = 0xffffff;
    }

    public final int onPointer(int x, int y, int type) {
        // Points outside textArea return 0 and leave lastY unchanged.
        if (textArea.contains(x, y)) {
            int flag = 0;
            // With bit 0x20000000, the link under the point gets focus, but only if a listener is
            // set. The loop runs downward without stopping, so the lowest matching index wins. The
            // result is 1.
            if ((type & 0x20000000) != 0 && lineRects != null) {
                for (int i = lineRects.length - 1; i >= 0; i--)
                    if (lineRects[i].contains(x, y + (firstLine * lineHeight))) {
                        if (listener != null) focusIndex = i;
                        flag = 1;
                    }
            } else if (lastY == y || (type & 0x80000000) == 0) {
                // Reached when y is unchanged or bit 0x80000000 is clear. With bit 0x40000000, the
                // link under the point goes to the listener and the result is 2; otherwise the
                // result is 0.
                if ((type & 0x40000000) != 0 && lineRects != null) {
                    for (int i = lineRects.length - 1; i >= 0; i--)
                        if (lineRects[i].contains(x, y + (firstLine * lineHeight))) {
                            if (listener != null)
                                listener.onSelect(new ImageTextItem(extractText(lineRects[i])), this);
                            flag = 2;
                            break;
                        }
                }
            } else {
                // Here y moved with bit 0x80000000 set: moving up pages forward, and moving down
                // pages back.
                if (lastY > y) scrollDown();
                else scrollUp();
                flag = 1;
            }
            // lastY is updated only for points inside textArea.
            lastY = y;
            return flag;
        } else return 0;
    }

    public final int hitTest(int x, int y) {
        return 0;
    }


    public final int onKey(int keyCode, int upDown) {
        if ((keyCode & 0x1000000) != 0x1000000) return 0;
        // Bits 0 to 7 are tested one at a time, and each test yields only that bit. So only bits
        // 2, 3 and 4 (values 4, 8 and 16) act, and the lowest of them that is set decides.
        for (int i = 0; i < 8; i++) {
            switch (keyCode & 1 << i) {
                // Bit 2 moves focus to the previous link and pages back when that link is off
                // screen or the index runs below 0. With no focus it simply pages back. scrollUp
                // then refocuses the first visible link.
                case 4:
                    if (focusIndex < 0) {
                        scrollUp();
                    } else if (lineRects != null) {
                        focusIndex--;
                        if (focusIndex < 0 || !lineRects[focusIndex]
                                .intersects(textArea.x, textArea.y + (firstLine * lineHeight), textArea.x + textArea.width,
                                        textArea.y + textArea.height + (firstLine * lineHeight))) {
                            scrollUp();
                        }
                    } else scrollUp();
                    return 2;
                // Bit 3 mirrors bit 2, moving forward and paging down.
                case 8:
                    if (focusIndex < 0) {
                        scrollDown();
                    } else if (lineRects != null) {
                        focusIndex++;
                        if (focusIndex >= lineRects.length
                                || !lineRects[focusIndex]
                                    .intersects(textArea.x, textArea.y + (firstLine * lineHeight), textArea.x + textArea.width,
                                            textArea.y + textArea.height + (firstLine * lineHeight)))
                            scrollDown();
                    } else scrollDown();
                    return 2;
                case 16:
                    // Bit 4 sends the focused link's text to the listener if that link is still on
                    // screen. The key result is 0 either way.
                    if (listener != null
                            && lineRects != null
                            && focusIndex >= 0
                            && focusIndex < lineRects.length
                            && lineRects[focusIndex].intersects(textArea.x, textArea.y + (firstLine * lineHeight), textArea.x + textArea.width,
                                    textArea.y + textArea.height + (firstLine * lineHeight))) {
                        listener.onSelect(new ImageTextItem(extractText(lineRects[focusIndex])), this);
                    }
                    return 0;
            }
        }
        return 0;
    }

    public final void update() {
        if (pendingText != null) {
            // The area is inset by padding on the left, top and bottom, while the width keeps the
            // full bounds width.
            textArea = new Rect(bounds.x + padding, bounds.y + padding, bounds.width, bounds.height - (padding << 1));
            String str = pendingText;
            if (str == null || str.length() <= 0) {
            } else {
                // For example, with height 110, lineHeight 14 and padding 7: 110 / 14 = 7 with 12
                // pixels left over, so 2 are missing. Since 2 is below both 7 and 7, a partly cut
                // eighth line is counted.
                visibleLines = textArea.height / lineHeight;
                int remainder;
                if ((remainder = (textArea.height % lineHeight)) > 0) {
                    remainder = lineHeight - remainder;
                    /* count a partly visible line when the missing part is small */
                    if (remainder < padding && remainder < (lineHeight >> 1)) visibleLines++;
                }
                // Lines wrap to one line height narrower than textArea.
                lines = TextSplitter.wrapText(str, textArea.width - lineHeight, padding, font);
                /* group consecutive flagged lines into rects. */
                Rect[] rects;
                if (lines != null && lines.length > 0) {
                    boolean prevFocusable = false;
                    Rect currentRect = null;
                    Vector linerects = new Vector();
                    for (int i = 0, end = lines.length; i < end; i++) {
                        // For example, flags plain, link, link, plain, link give two rects: one
                        // two lines tall starting at row 1, and one at row 4.
                        if (lines[i].charAt(0) != '\0') {
                            if (prevFocusable == false) {
                                if (currentRect != null) linerects.addElement(currentRect);
                                currentRect = new Rect(textArea.x, textArea.y + (i * lineHeight), textArea.width, lineHeight);
                            } else currentRect.height += lineHeight;
                            prevFocusable = true;
                        } else prevFocusable = false;
                    }
                    if (currentRect != null) linerects.addElement(currentRect);
                    final int rectCount = linerects.size();
                    if (rectCount > 0) {
                        rects = new Rect[rectCount];
                        linerects.copyInto(rects);
                    } else rects = new Rect[0];
                } else {
                    rects = new Rect[0];
                }
                lineRects = rects;
                // A relayout returns to the first page, with focus on the first visible link.
                focusIndex = findItemAt(0);
                firstLine = 0;
                // For text shorter than a page, lastLine stops at lines.length.
                lastLine = visibleLines < lines.length ? visibleLines : lines.length;
            }
            pendingText = null;
        }
    }

    protected final void onLayerChanged() {
    }

    public final void paint(Graphics g) {
        super.paint(g);

        if (lines != null) {
            rowIndex = 0;
            for (lineIndex = firstLine; lineIndex < lastLine; lineIndex++, rowIndex++) {
                g.setColor(textColor);

                // 排除首字元 FLAG.
                substringEnd = lines[lineIndex].length() - 1;
                textX = textArea.x;
                // rowIndex counts screen rows, while lineIndex counts lines of the whole text.
                rowTop = textArea.y + rowIndex * lineHeight;
                // substringEnd is a length counted from offset 1, so the measured and drawn text
                // is everything after the flag.
                textRight = textX + font.substringWidth(lines[lineIndex], 1, substringEnd);
                underlineY = rowTop + lineHeight;
                switch (lines[lineIndex].charAt(0)) {
                    case '\0': // 一般文字行.
                        g.setFont(font);
                        break;
                    default:
                        // 若焦點物件與目前繪圖物件相同，則改變顏色。
                        if (focusIndex >= 0 && lineRects != null && lineRects[focusIndex].contains(textArea.x, textArea.y + (lineIndex * lineHeight)))
                            g.setColor(0xa2e8);
                        // 底線.
                        g.drawLine(textX, underlineY, textRight, underlineY);
                        break;
                }
                // Anchor 0 is treated as TOP | LEFT.
                g.drawSubstring(lines[lineIndex], 1, substringEnd, textX, rowTop, 0);
            }
        }
    }

    private boolean scrollDown() {
        // For example, with 20 lines and 7 per page, the shown range goes 0–7, then 7–14, then
        // 14–20 with lastLine clamped. The next call puts firstLine at 21, past the end, and
        // undoes the step.
        if (lines == null) return false;
        boolean moved = false;
        int previousFirst = firstLine;
        firstLine += visibleLines;
        lastLine += visibleLines;
        if (firstLine >= lines.length) {
            firstLine -= visibleLines;
            lastLine -= visibleLines;
        } else if (lastLine >= lines.length) lastLine = lines.length;
        // 只有在 first line 有變更時才更新.
        if (previousFirst != firstLine) {
            moved = true;
            update();
        }
        // 重設選取物件。
        focusIndex = findItemAt(0);
        return moved;
    }

    private boolean scrollUp() {
        boolean moved = false;
        // For example, from 14–20 the step gives 7–13, and because lastLine changed it is reset to
        // firstLine + visibleLines = 14. From 0–7 the step gives lastLine 0, and that step is
        // undone.
        int previousLast = lastLine;
        firstLine -= visibleLines;
        lastLine -= visibleLines;
        if (lastLine <= 0) {
            firstLine += visibleLines;
            lastLine += visibleLines;
        } else if (firstLine <= 0) firstLine = 0;
        // 只有在 last line 有變更時才更新.
        if (previousLast != lastLine) {
            lastLine = firstLine + visibleLines;
            moved = true;
            update();
        }
        // 重設選取物件.
        focusIndex = findItemAt(0);
        return moved;
    }

    /**
     * 依 textArea 與 firstLine 尋找目前應聚焦之物件.
     */
    private int findItemAt(int index) {
        // Returns the lowest index of a rect overlapping the visible window, or -1 when none
        // overlaps or there are no rects.
        if (lineRects != null && lineRects.length > 0) {
            for (int i = 0, count = lineRects.length; i < count; i++) {
                if (lineRects[i].intersects(textArea.x, textArea.y + (firstLine * lineHeight), textArea.x + textArea.width,
                        textArea.y + textArea.height + (firstLine * lineHeight))) return i;
            }
            return -1;
        } else return -1;
    }

    /**
     * 將選取框內各行文字合併, 保留首行標記.
     */
    private String extractText(Rect rect) {
        if (rect == null) throw new NullPointerException();
        int start;
        int end;

        // 選取框須對齊行高.
        if (((rect.y - textArea.y) % lineHeight) + (rect.height % lineHeight) > 0) throw new IllegalArgumentException();

        start = (rect.y - textArea.y) / lineHeight;
        end = start + (rect.height / lineHeight);
        StringBuffer sb = new StringBuffer();
        // 加上對應的標記.
        sb.append(lines[start].charAt(0));
        // 去除標記.
        for (int i = start; i < end; i++)
            sb.append(lines[i].substring(1));
        return sb.toString();
    }

    /**
     * Used when the constructor gets a null font.
     */
    private static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
}
