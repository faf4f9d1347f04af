/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

/**
 * A fingerprint template: "FMR\0", version " 20\0", the total length (4 bytes, big endian)
 * and the minutiae payload.
 */
public class Fmd {

    public enum Format { ANSI_378_2004, ISO_19794_2_2005 }

    static final int HEADER = 12;

    private final byte[] data;
    private final Format format;

    Fmd(byte[] data, Format format) {
        this.data = data;
        this.format = format;
    }

    static byte[] build(byte[] payload) {
        byte[] data = new byte[HEADER + payload.length];
        byte[] head = {'F', 'M', 'R', 0, ' ', '2', '0', 0};
        System.arraycopy(head, 0, data, 0, head.length);
        int length = data.length;
        data[8] = (byte) (length >>> 24);
        data[9] = (byte) (length >>> 16);
        data[10] = (byte) (length >>> 8);
        data[11] = (byte) length;
        System.arraycopy(payload, 0, data, HEADER, payload.length);
        return data;
    }

    public byte[] getData() {
        return data.clone();
    }

    public Format getFormat() {
        return format;
    }
}
