/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

/** Extracts templates from images and compares templates. */
public class Engine {

    public static final int PROBABILITY_ONE = 0x7FFFFFFF;

    Engine() {
    }

    public Fmd CreateFmd(Fid fid, Fmd.Format format) throws UareUException {
        if (fid == null || fid.minutiae == null || fid.minutiae.length == 0) {
            throw new UareUException("no fingerprint in image");
        }
        return new Fmd(Fmd.build(fid.minutiae), format);
    }

    /** Dissimilarity: 0 for the same finger, up to PROBABILITY_ONE for nothing in common. */
    public int Compare(Fmd fmd1, int view1, Fmd fmd2, int view2) throws UareUException {
        if (fmd1 == null || fmd2 == null || view1 != 0 || view2 != 0) {
            throw new UareUException("invalid parameter");
        }
        byte[] a = fmd1.getData();
        byte[] b = fmd2.getData();
        int longest = Math.max(a.length, b.length) - Fmd.HEADER;
        if (longest <= 0) {
            return PROBABILITY_ONE;
        }
        int different = longest - Math.min(a.length, b.length) + Fmd.HEADER;
        for (int i = Fmd.HEADER; i < Math.min(a.length, b.length); i++) {
            if (a[i] != b[i]) {
                different++;
            }
        }
        return (int) ((long) PROBABILITY_ONE * different / longest);
    }
}
