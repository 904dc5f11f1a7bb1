/*
 * Implementations write request content into a KXmlSerializer supplied by the caller.
 */
package unnamed;

import org.kxml2.io.KXmlSerializer;

public interface RequestBody {
    
    public void writeTo(KXmlSerializer writer);

}
