/*
 * Writes a protobuf ByteString or a string to a byte channel as UTF-8 bytes, looping until the
 * channel accepts them all.
 */
package com.torrotro.agatha.utils;

import com.google.protobuf.ByteString;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    private StreamUtils() {
    }

    public static void writeFully(WritableByteChannel writer, ByteString buffer) throws IOException {
        // Decodes the bytes as UTF-8 text, which the string overload encodes again.
        writeFully(writer, buffer.toStringUtf8(), buffer.size());
    }

    public static void writeFully(WritableByteChannel writer, String data, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(data.getBytes(StandardCharsets.UTF_8));

        // a single write may be partial, so keep going until everything is out
        while (buffer.hasRemaining()) {
            // Each write advances the buffer's position, so hasRemaining ends the loop.
            writer.write(buffer);
        }
    }
}
