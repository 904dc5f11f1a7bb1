/*
 * Ordered list of JSON values backed by a Vector. It is built either by parsing text through
 * JsonTokener or by appending with put. Elements are rendered through JsonObject's value
 * formatting, either compactly with commas or indented.
 */
package unnamed;

import java.util.Vector;

/**
 *  一个 JSONArray 对象是一个 JSONValues 的列表构造
 *
 */
public final class JsonArray
{

    public JsonArray()
    {
    }

    public JsonArray(JsonTokener tokener)
        throws JsonException
    {
        this();
        // Text must start with '['. An immediate ']' yields an empty array.
        char c = tokener.nextClean();
        if(c != '[')
            throw tokener.syntaxError("A JSONArray text must start with '['");
        if(tokener.nextClean() == ']')
        {
            return;
        }
        // back() pushes the character just read back onto the tokener, so that nextValue sees the
        // value's first character.
        for(tokener.back();;)
        {
            c = tokener.nextClean();
            // A comma where a value is expected stores null. For example, "[,1]" yields null and
            // then 1.
            if(c == ',')
            {
                tokener.back();
                values.addElement(null);
            } else
            {
                tokener.back();
                values.addElement(tokener.nextValue());
            }
            switch(tokener.nextClean())
            {
            case ',':
            // ';' is accepted as a separator like ','. A separator followed by ']' ends the array,
            // so "[1,]" holds one element.
            case ';':
                if(tokener.nextClean() == ']')
                    return;
                tokener.back();
                break;

            case ']':
                return;

            default:
                throw tokener.syntaxError("Expected a ',' or ']'");
            }
        }
    }

    public JsonArray(String s)
        throws JsonException
    {
        this(new JsonTokener(s));
    }

    public final String getString(int i)
        throws JsonException
    {
        // Throws both for an index outside 0..length-1, which opt maps to null, and for a stored
        // null.
        Object obj = opt(i);
        if(obj == null)
            throw new JsonException(new StringBuffer("JSONArray[").append(i).append("] not found.").toString());
        else
            return obj.toString();
    }

    private Object opt(int i)
    {
        return i < 0 || i >= values.size() ? null : values.elementAt(i);
    }

    private String join(String separator)
        throws JsonException
    {
        // Elements are joined with the separator between them and none at the ends, so values 1
        // and 2 give "1,2".
        int i = values.size();
        StringBuffer stringbuffer = new StringBuffer();
        for(int j = 0; j < i; j++)
        {
            if(j > 0)
                stringbuffer.append(separator);
            stringbuffer.append(JsonObject.valueToString(values.elementAt(j)));
        }

        return stringbuffer.toString();
    }

    public final int length()
    {
        return values.size();
    }

    public final JsonArray put(Object obj)
    {
        values.addElement(obj);
        return this;
    }

    public final String toString()
    {
        try {
			// Returns null instead of text if join throws.
			return (new StringBuffer(String.valueOf('['))).append(join(",")).append(']').toString();
		} catch (Exception e) {
			return null;
		}
    }

    /**
     * indent is the indent step and current the current indent. One element stays inline; several
     * go one per line at current+indent spaces, with the closing bracket at current. With indent=2
     * and current=0, two values give "[\n  a,\n  b\n]".
     */
    final String toIndentedString(int indent, int current)
        throws JsonException
    {
        int count = values.size();
        if(count == 0)
            return "[]";
        StringBuffer stringbuffer = new StringBuffer("[");
        if(count == 1)
            stringbuffer.append(JsonObject.valueToIndentedString(values.elementAt(0), indent, current));
        else
        {
            int inner = current + indent;
            stringbuffer.append('\n');
            for(int k = 0; k < count; k++)
            {
                if(k > 0)
                    stringbuffer.append(",\n");
                for(int i1 = 0; i1 < inner; i1++)
                    stringbuffer.append(' ');

                stringbuffer.append(JsonObject.valueToIndentedString(values.elementAt(k), indent, inner));
            }

            stringbuffer.append('\n');
            for(int l1 = 0; l1 < current; l1++)
                stringbuffer.append(' ');

        }
        stringbuffer.append(']');
        return stringbuffer.toString();
    }
	private Vector values;

    {
        // The instance initializer runs before any constructor body, so the vector exists when the
        // parsing constructor's this() call returns.
        this.values = new Vector();
    }
}
