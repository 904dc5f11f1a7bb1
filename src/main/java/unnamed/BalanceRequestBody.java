/*
 * Writes one empty requestCommand element of type KCGetBalance into the serializer;
 * BalanceRequestTask passes it to registration as the balance-query body.
 */
package unnamed;

import java.io.IOException;

import org.kxml2.io.KXmlSerializer;

/**
 * 余额查询请求的xml内容
 */
public final class BalanceRequestBody implements RequestBody {

    public final void writeTo(KXmlSerializer writer) {
        try {
            writer.startTag(null, "requestCommand");
            writer.attribute(null, "type", "KCGetBalance");
            writer.endTag(null, "requestCommand");
            return;
        } catch (IOException e) {
            // The IOException is printed and swallowed, so the caller cannot tell that the write
            // failed.
            e.printStackTrace();
        }

    }
}
