/*
 * Feeds a JSON template with a text stream spliced into it to Parser in 16-byte chunks. It checks
 * that value events report each leaf's path and kind, and that data events carry every value's
 * text, with each value ending in a last chunk.
 */
package com.torrotro.agatha.jsonstreaming;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrotro.agatha.crawlers.CrawlerInputStream;

import java.io.InputStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class ParserTest {

    @Test
    void splicedStreamIsParsedIntoValueAndDataEvents() throws Exception {
        Parser parser = new Parser();
        StringBuilder values = new StringBuilder();
        StringBuilder data = new StringBuilder();
        parser.onDeepValue((path, type) -> values.append(path).append('=').append(type).append(';'));
        parser.onDeepData((chars, offset, length, boundary, last) -> data.append(chars, offset, length).append(last ? "|" : ""));

        try (InputStream in = new CrawlerInputStream("{\"id\":7,\"body\":\"@~DATA_STREAM~@\",\"tags\":[true]}",
                new StringReader("line \"1\"\nzé"))) {
            byte[] buffer = new byte[16];
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                parser.write(buffer, 0, n);
            }
        }
        parser.close();

        assertEquals(".id=NON_STRING;.body=STRING;.tags[0]=NON_STRING;", values.toString());
        // The body's data is the reader's text exactly as given, with its quotes and newline. The
        // é also comes through intact after being written in byte chunks.
        assertEquals("7|line \"1\"\nzé|true|", data.toString());
    }
}
