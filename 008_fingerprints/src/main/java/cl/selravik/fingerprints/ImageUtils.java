/*
 * Wraps raw 8-bit grayscale pixel bytes, row by row, as a w-by-h image; imgData needs at least w*h
 * bytes.
 */
package cl.selravik.fingerprints;

import java.awt.image.BufferedImage;

public class ImageUtils {

    public static BufferedImage createHeaderImage(byte[] imgData, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);       
        img.getRaster().setDataElements(0, 0, w, h, imgData);         
        return img;
    }
}
