/*
 * Turns UTF-8 byte chunks into characters for a ParserCore. Each write puts the bytes held back
 * from the previous chunk in front of the new ones and decodes with end-of-input off. It passes
 * the whole characters to the parser and keeps any incomplete trailing sequence (at most three
 * bytes) for the next write. Malformed bytes raise CharacterCodingException.
 */
package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Decodes UTF-8 bytes written in arbitrary chunks and hands whole characters to the parser; the
 * bytes of a character split between chunks are kept until the rest arrives.
 */
class Utf8Reader {

    private final ParserCore<?> parser;
    private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT);
    private final byte[] leftover = new byte[4];
    private int leftoverLength;

    Utf8Reader(ParserCore<?> parser) {
        this.parser = parser;
    }

    void write(byte[] b, int off, int len) throws IOException {
        if (len <= 0) {
            return;
        }
        ByteBuffer in = ByteBuffer.allocate(leftoverLength + len);
        in.put(leftover, 0, leftoverLength).put(b, off, len).flip();
        // One char per input byte is an upper bound for UTF-8, since a four-byte sequence yields
        // only two chars, so the decode cannot overflow this buffer.
        CharBuffer out = CharBuffer.allocate(in.remaining() + 1);
        CoderResult result = decoder.decode(in, out, false);
        if (result.isError()) {
            throw new CharacterCodingException();
        }
        // Example: a chunk ending in 0xC3, the first byte of é, leaves leftoverLength at 1. The
        // next write puts 0xC3 in front of 0xA9, and é is emitted then.
        leftoverLength = in.remaining();
        in.get(leftover, 0, leftoverLength);
        if (out.position() > 0) {
            parser.onDataAvailable(out.array(), out.position());
        }
    }

    /**
     * True while an incomplete sequence is pending. If no more bytes arrive, this means the input
     * ended in the middle of a character.
     */
    boolean hasLeftCharacters() {
        return leftoverLength > 0;
    }
}
