/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

/** Entry point of the SDK. */
public final class UareUGlobal {

    private static ReaderCollection collection;

    private UareUGlobal() {
    }

    public static synchronized Engine GetEngine() {
        return new Engine();
    }

    public static synchronized Importer GetImporter() {
        return new Importer();
    }

    public static synchronized ReaderCollection GetReaderCollection() throws UareUException {
        if (collection == null) {
            collection = new ReaderCollection();
        }
        return collection;
    }

    public static synchronized void DestroyReaderCollection() throws UareUException {
        if (collection == null) {
            throw new UareUException("no reader collection");
        }
        collection = null;
    }
}
