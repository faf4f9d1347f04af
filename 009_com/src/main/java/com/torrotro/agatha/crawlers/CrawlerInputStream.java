/*
 * Streams a JSON document whose template holds the marker @~DATA_STREAM~@ exactly once, replacing
 * the marker with the reader's text escaped as JSON string content. Bytes come out in three
 * phases: the template before the marker, the escaped reader text, then the template after it. For
 * the template {"data":"@~DATA_STREAM~@"} and reader text a"b the stream yields {"data":"a\"b"},
 * so the marker must sit between quotes in the template.
 */
package com.torrotro.agatha.crawlers;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class CrawlerInputStream extends InputStream {

    private final Reader reader;
    private boolean readerFinished = false;

    private byte[] prefix;
    private int prefixOffset = 0;
    private byte[] suffix;
    private int suffixOffset = 0;

    private char[] charBuffer = new char[4096];

    public CrawlerInputStream(String json, Reader reader) {
        this.reader = reader;
        int pos = json.indexOf("@~DATA_STREAM~@");
        if (pos == -1) {
            throw new IllegalArgumentException("Incorrect json, should contain [@~DATA_STREAM~@]");
        }
        if (pos != json.lastIndexOf("@~DATA_STREAM~@")) {
            throw new IllegalArgumentException("Incorrect json, should contain [@~DATA_STREAM~@] only one time");
        }
        // Both parts are encoded with the platform default charset.
        prefix = json.substring(0, pos).getBytes();
        suffix = json.substring(pos + "@~DATA_STREAM~@".length()).getBytes();
    }


    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        if (read(b) <= 0) {
            return -1;
        } else {
            return b[0] & 0xFF;
        }
    }

    @Override
    public int read(@NotNull byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(@NotNull byte[] b, int off, int len) throws IOException {
        // Each call returns bytes from one phase only, so a call can return fewer than len bytes
        // and callers must loop until -1.
        if (prefixOffset < prefix.length) {
            int toCopy = Integer.min(len, prefix.length - prefixOffset);
            System.arraycopy(prefix, prefixOffset, b, off, toCopy);
            prefixOffset += toCopy;
            return toCopy;
        }
        if (!readerFinished) {
            // A control char can escape to a six-char sequence, so reading len / 6 - 1 chars keeps
            // the escaped bytes within len; for len 8192 that is 1364 chars.
            int toRead = Integer.min(len / 6 - 1, charBuffer.length);
            int read = reader.read(charBuffer, 0, toRead);
            if (read != -1) {
                String s = JSONObject.quote(new String(charBuffer, 0, read));
                // JSONObject.quote wraps the text in quotes; they are cut off so only the escaped
                // content is emitted.
                byte[] bytes = s.substring(1, s.length() - 1).getBytes();
                System.arraycopy(bytes, 0, b, off, bytes.length);
                return bytes.length;
            } else {
                readerFinished = true;
            }
        }
        if (suffixOffset < suffix.length) {
            int toCopy = Integer.min(len, suffix.length - suffixOffset);
            System.arraycopy(suffix, suffixOffset, b, off, toCopy);
            suffixOffset += toCopy;
            return toCopy;
        }
        return -1;
    }

    @Override
    public void close() throws IOException {
        reader.close();
        super.close();
    }
}
