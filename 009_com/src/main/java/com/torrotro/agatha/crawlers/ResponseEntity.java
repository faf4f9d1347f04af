/*
 * Holds a downloaded body as chars with its headers; getChars returns the array itself, and
 * asString builds a new String on each call.
 */
package com.torrotro.agatha.crawlers;

import okhttp3.Headers;

public class ResponseEntity {

    private final char[] chars;
    private final Headers headers;

    public ResponseEntity(char[] chars, Headers headers) {
        this.chars = chars;
        this.headers = headers;
    }

    public char[] getChars() {
        return chars;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String asString() {
        return new String(chars);
    }
}
