/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

/** A captured fingerprint image with its views. */
public class Fid {

    public enum Format { ANSI_381_2004, ISO_19794_4_2005 }

    /** One view: grey pixels, one byte each, row by row. */
    public static class Fiv {
        private final byte[] imageData;
        private final int width;
        private final int height;

        Fiv(byte[] imageData, int width, int height) {
            this.imageData = imageData;
            this.width = width;
            this.height = height;
        }

        public byte[] getImageData() {
            return imageData;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final Fiv[] views;
    /** Minutiae the stand-in reader took from its feed with the image. */
    final byte[] minutiae;

    Fid(Fiv view, byte[] minutiae) {
        this.views = new Fiv[] {view};
        this.minutiae = minutiae;
    }

    public Fiv[] getViews() {
        return views;
    }
}
