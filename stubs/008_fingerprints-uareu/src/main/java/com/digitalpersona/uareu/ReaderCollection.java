/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

import java.util.ArrayList;

/** The readers attached; filled by GetReaders(). */
public class ReaderCollection extends ArrayList<Reader> {
    private static final long serialVersionUID = 1L;

    ReaderCollection() {
    }

    public void GetReaders() throws UareUException {
        clear();
        if (FeedReader.feedDir() != null) {
            add(new FeedReader());
        }
    }
}
