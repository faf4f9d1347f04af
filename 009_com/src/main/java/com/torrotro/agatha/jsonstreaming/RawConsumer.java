package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;

@FunctionalInterface
public interface RawConsumer {

    /**
     * Receives length chars of the raw (undecoded escapes) input starting at offset.
     */
    void accept(char[] data, int offset, int length) throws IOException;

}
