package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextSplitter {
    
    /**
     * http option for wrap text
     */
    static final String TAG_HTTP = "<http>", TAG_HTTP_CLOSE = "</http>";
	
	/**
	 * 电话option for wrap text
	 */
	static final String TAG_TEL = "<tel>", TAG_TEL_CLOSE = "</tel>";

	/**
	 * line break
	 */
	static final String TAG_BR = "<br/>";
	
	/**
	 * 段头
	 */
	static final String TAG_PHEAD = "<phead/>";

	/**
	 * wrapText
	 * 
	 * @param text String Wrap's text
	 * @param width int The lcdui drawer's width 
	 * @param tolerance 容差值break right when wrap width great
	 * @param font Font the device's font
	 * @return String[] wrap result
	 */
	public static String[] wrapText(String text, int width, final int tolerance, Font font) {
		if (text == null) {
			throw new NullPointerException("字符串不能为空!");
		}
		// text must also be non-empty, because charAt(0) is read to check that one glyph fits the
		// width.
		if (width < font.charWidth(text.charAt(0))) {
			throw new IllegalArgumentException("绘制宽不能小于字符宽!");
		}
		
		Vector lines = new Vector();
		StringBuffer buf = new StringBuffer(32);
		
		// nextStart is the index where the next line starts; idx scans the current line.
		int idx = 0, nextStart = 0, len, endIdx = text.length(), type = 0;

		do {
			// 每行以类型字符开头（0 文本，1 电话，2 http）
			buf.append((char)type);
			
			// nextStart++ keeps nextStart one past the character being read, so a line that runs to
			// the end leaves it at endIdx.
			for (len = 0, idx = nextStart; idx < endIdx; idx++) {
				nextStart ++;

				char chr = text.charAt(idx);
				
                if (chr == '<'){
					// Each tag ends the current line, so the type code at the start of the next
					// line reflects the new state.
					if (text.startsWith(TAG_BR, idx)) {
						idx += TAG_BR.length();
						nextStart = idx;
						
						break;
					} else if (text.startsWith(TAG_TEL, idx)) {
						type = 1;
						idx += TAG_TEL.length();
						nextStart = idx;

						break;
					} else if (text.startsWith(TAG_TEL_CLOSE, idx)) {
						type = 0;
						idx += TAG_TEL_CLOSE.length();
						nextStart = idx;

						break;
					} else if (text.startsWith(TAG_HTTP, idx)) {
						type = 2;
						idx += TAG_HTTP.length();
						nextStart = idx;
						
						break;
					} else if (text.startsWith(TAG_HTTP_CLOSE, idx)) {
						type = 0;
						idx += TAG_HTTP_CLOSE.length();
						nextStart = idx;

						break;
					} else if (text.startsWith(TAG_PHEAD, idx)) {
						// Indents by enough spaces to cover the width of the two-character string,
						// rounded up. For example, spaceWidth 4 and headWidth 22 give 6 spaces and
						// 24 pixels.
						int spaceWidth = font.charWidth(' '), headWidth = font.stringWidth("段头"), spaces = headWidth / spaceWidth + (headWidth % spaceWidth > 0 ? 1 : 0);
						
						for (;spaces > 0; spaces --) {
							buf.append(' ');
						}
						
						len += spaces * spaceWidth;
						// One short of the tag length because the loop's idx++ supplies the last
						// step.
						idx += TAG_PHEAD.length() - 1;
						nextStart = idx + 1;
						
						continue;	// nextStart is changed
					}
                }
                
                // 一些控制字符
                if ("\n\r\b\t\f".indexOf(chr) >= 0) {
                	// A newline ends the line; the other control characters are dropped.
                	if (chr == '\n') {
                		break;
                	}
                	
                	continue;
                }

                len += font.charWidth(chr);

                // this line is wider than the drawing width
                if (len > width) {
            		int overTarget;
            		
					// An overshoot at or above tolerance, or at least half the baseline height,
					// pushes the character to the next line. A smaller overshoot keeps it on this
					// line past the width.
					if (((overTarget = len - width) >= tolerance) || overTarget >= font.getBaselinePosition() >> 1) {
						nextStart = idx;
						break;
					} else {
						// 容差内能包含最后一个字符 break this for loop
						buf.append(chr);
                		nextStart = idx + 1;
						break;
					}
                } else {
                    buf.append(chr);
                }
            }
			
			lines.addElement(buf.toString());
			
			buf.delete(0, buf.length());
		} while (nextStart < endIdx);

		String[] textTokens = new String[lines.size()];
		lines.copyInto(textTokens);
		
		return textTokens;
	}
	
	/**
	 * 按分割符分割字符串
	 * 
	 * @param str
	 *            需要分割的字符串
	 * @param separator
	 *            分割符号
	 * @return String[] 分割后的字符串数组
	 */
	public final String[] split(String str, String separator) {
		// At most 200 pieces fit the scratch array.
		final int CAPACITY = 200;
		String[] subStr = new String[CAPACITY];
		int count = 0, source = 0, separatorIndex;
		
		// If the separator is absent, the whole string is the only element.
		if ((separatorIndex = str.indexOf(separator)) == -1) {
			subStr = new String[1];
			subStr[0] = str;
			return subStr;
		}

		while (separatorIndex < str.length() && separatorIndex != -1) {
			subStr[count++] = str.substring(source, separatorIndex);
			source = separatorIndex + separator.length();
			separatorIndex = str.indexOf(separator, source);
		}

		// The tail after the last separator is always added, so "a,,b," split on "," gives "a",
		// "", "b" and "".
		subStr[count++] = str.substring(source);

		String result[] = new String[count];
		System.arraycopy(subStr, 0, result, 0, count);

		return result;
	}
}
