/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

/** Reads stored templates back into Fmd objects. */
public class Importer {

    Importer() {
    }

    public Fmd ImportFmd(byte[] data, Fmd.Format from, Fmd.Format to) throws UareUException {
        if (data == null || data.length <= Fmd.HEADER || data[0] != 'F' || data[1] != 'M' || data[2] != 'R' || data[3] != 0) {
            throw new UareUException("not a fingerprint template");
        }
        int declared = ((data[8] & 0xff) << 24) | ((data[9] & 0xff) << 16) | ((data[10] & 0xff) << 8) | (data[11] & 0xff);
        if (declared != data.length) {
            throw new UareUException("template length mismatch");
        }
        return new Fmd(data.clone(), to);
    }
}
