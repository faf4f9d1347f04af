/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

/** A fingerprint reader. */
public interface Reader {

    enum Priority { COOPERATIVE, EXCLUSIVE }

    enum ImageProcessing { IMG_PROC_DEFAULT, IMG_PROC_PIV }

    /**
     * There are fewer values than in the SDK's enum, which also reports results such as
     * FAKE_FINGER.
     */
    enum CaptureQuality { GOOD, TIMED_OUT, CANCELED, NO_FINGER }

    class Description {
        public String name;
        public String serial_number;
    }

    class Capabilities {
        public int[] resolutions;
    }

    class CaptureResult {
        public CaptureQuality quality;
        public Fid image;
    }

    void Open(Priority priority) throws UareUException;

    void Close() throws UareUException;

    Description GetDescription();

    Capabilities GetCapabilities();

    CaptureResult Capture(Fid.Format format, ImageProcessing proc, int resolution, int timeout) throws UareUException;

    void CancelCapture() throws UareUException;
}
