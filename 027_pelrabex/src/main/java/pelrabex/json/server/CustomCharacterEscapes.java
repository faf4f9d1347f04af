/*
 * Makes Jackson write each double quote inside a JSON string value as a four-character sequence,
 * three backslashes and a quote, while every other ASCII character keeps Jackson's standard JSON
 * escaping. The constructor builds the ASCII escape table once, and Jackson reads it through
 * getEscapeCodesForAscii. For a character marked ESCAPE_CUSTOM, Jackson asks getEscapeSequence for
 * the replacement. That replacement is an anonymous SerializableString whose char, byte, buffer
 * and stream forms all give the same four characters. Its quoted and unquoted forms are identical
 * because the sequence needs no further quoting. JsonSocketConnection installs an instance on its
 * ObjectMapper's factory.
 */
package pelrabex.json.server;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Override com.fasterxml.jackson.core.io.CharacterEscapes so that a double
 * quote inside json strings is written as three backslashes and a quote.
 */
public class CustomCharacterEscapes
        extends CharacterEscapes {

    /**
     * Escape table indexed by ASCII code: it keeps the standard JSON codes everywhere except the
     * double quote entry, which holds ESCAPE_CUSTOM.
     */
    private final int[] _asciiEscapes;

    public CustomCharacterEscapes() {
        // start with set of characters known to require escaping (double-quote, backslash etc)
        int[] esc = CharacterEscapes.standardAsciiEscapesForJSON();
        // and use a custom escape for the double quote
        esc['\"'] = CharacterEscapes.ESCAPE_CUSTOM;

        // The same array is returned on every call, so the changed double quote entry is what
        // Jackson sees.
        _asciiEscapes = esc;
    }

    @Override
    public int[] getEscapeCodesForAscii() {
        return _asciiEscapes;
    }

    @Override
    public SerializableString getEscapeSequence(int ch) {
        // Only the double quote gets a sequence; it is the only ESCAPE_CUSTOM entry in the table,
        // and any other character reaching this method gets null.
        if (ch == '\"')
        {
            // A new stateless instance is built per call, and each of its methods rebuilds its own
            // array on demand, so a caller may change a returned array freely.
            return new SerializableString() {

                @Override
                public String getValue() {
                    return "\\\\\\\"";
                }

                @Override
                public int charLength() {
                    // Length in chars of getValue(): three backslashes plus one quote.
                    return 4;
                }

                @Override
                public char[] asQuotedChars() {
                    char[] fiveChars = new char[4];
                    // 0x5c and 0x22 are the ASCII codes of backslash and double quote, matching
                    // getValue().
                    fiveChars[0] = 0x5c;
                    fiveChars[1] = 0x5c;
                    fiveChars[2] = 0x5c;
                    fiveChars[3] = 0x22;
                    return fiveChars;
                }

                @Override
                public byte[] asUnquotedUTF8() {
                    byte[] fiveBytes = new byte[4];
                    fiveBytes[0] = 0x5c;
                    fiveBytes[1] = 0x5c;
                    fiveBytes[2] = 0x5c;
                    fiveBytes[3] = 0x22;
                    return fiveBytes;
                }

                @Override
                public byte[] asQuotedUTF8() {
                    // Same bytes as asUnquotedUTF8, because the sequence is already valid inside a
                    // JSON string and gets no extra quoting.
                    byte[] fiveBytes = new byte[4];
                    fiveBytes[0] = 0x5c;
                    fiveBytes[1] = 0x5c;
                    fiveBytes[2] = 0x5c;
                    fiveBytes[3] = 0x22;
                    return fiveBytes;
                }

                @Override
                public int appendQuotedUTF8(byte[] buffer, int offset) {
                    byte[] asQuotedUTF8 = asQuotedUTF8();
                    // The caller must leave at least four free slots from offset, because there is
                    // no room check here and a short buffer makes System.arraycopy throw.
                    System.arraycopy(asQuotedUTF8, 0, buffer, offset, asQuotedUTF8.length);
                    // Returns the number of bytes written, always 4.
                    return asQuotedUTF8.length;
                }

                @Override
                public int appendQuoted(char[] buffer, int offset) {
                    char[] asQuotedUTF8 = asQuotedChars();
                    System.arraycopy(asQuotedUTF8, 0, buffer, offset, asQuotedUTF8.length);
                    return asQuotedUTF8.length;
                }

                @Override
                public int appendUnquotedUTF8(byte[] buffer, int offset) {
                    byte[] asQuotedUTF8 = asUnquotedUTF8();
                    System.arraycopy(asQuotedUTF8, 0, buffer, offset, asQuotedUTF8.length);
                    return asQuotedUTF8.length;
                }

                @Override
                public int appendUnquoted(char[] buffer, int offset) {
                    // Uses getValue() instead of asQuotedChars(); both give the same four chars.
                    char[] asQuotedUTF8 = getValue().toCharArray();
                    System.arraycopy(asQuotedUTF8, 0, buffer, offset, asQuotedUTF8.length);
                    return asQuotedUTF8.length;
                }

                @Override
                public int writeQuotedUTF8(OutputStream out)
                        throws IOException {
                    byte[] b = asQuotedUTF8();
                    int len = b.length;
                    // Writes all four bytes and returns 4; an IOException from the stream
                    // propagates to the caller.
                    out.write(b, 0, len);
                    return len;
                }

                @Override
                public int writeUnquotedUTF8(OutputStream out)
                        throws IOException {
                    byte[] b = asUnquotedUTF8();
                    int len = b.length;
                    out.write(b, 0, len);
                    return len;
                }

                @Override
                public int putQuotedUTF8(ByteBuffer b) {
                    byte[] src = asQuotedUTF8();
                    int len = src.length;
                    // When fewer than four bytes remain, for example remaining() == 3, it returns
                    // -1 and leaves the buffer untouched; otherwise it puts the bytes and returns
                    // 4.
                    if (len > b.remaining()) {
                        return -1;
                    }
                    b.put(src, 0, len);
                    return len;
                }

                @Override
                public int putUnquotedUTF8(ByteBuffer b) {
                    byte[] src = asUnquotedUTF8();

                    int len = src.length;
                    // Same room check and results as putQuotedUTF8.
                    if (len > b.remaining()) {
                        return -1;
                    }
                    b.put(src, 0, len);
                    return len;
                }

            };

        }
        // no further escaping (beyond ASCII chars) needed:
        return null;
    }

}
