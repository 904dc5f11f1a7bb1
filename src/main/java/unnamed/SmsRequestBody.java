/*
 * Writes one empty requestCommand element of type KCGetSMS as a request body. A serializer
 * IOException is printed and swallowed.
 */
package unnamed;

import java.io.IOException;

import org.kxml2.io.KXmlSerializer;

public final class SmsRequestBody implements RequestBody {

    public final void writeTo(KXmlSerializer writer) {
        try {
            writer.startTag(null, "requestCommand");
            writer.attribute(null, "type", "KCGetSMS");
            writer.endTag(null, "requestCommand");
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
