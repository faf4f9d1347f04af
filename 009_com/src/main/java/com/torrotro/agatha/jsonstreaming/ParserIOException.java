/*
 * Unchecked exception the parser throws for invalid JSON, built from a message or an IOException.
 */
package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;

@SuppressWarnings("UnusedDeclaration")
public class ParserIOException extends RuntimeException {
    ParserIOException(IOException e) {
        super(e);
    }

    ParserIOException(String s) {
        super(s);
    }
}
