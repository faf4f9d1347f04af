/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The one reader of the stand-in: present while the system property {@code uareu.feed} (or the
 * environment variable UAREU_FEED) names a folder. A capture waits for the oldest {@code *.tpl}
 * file there (the finger's minutiae; a {@code .raw} file of the same name may give the image),
 * takes it and deletes it. The serial number comes from {@code uareu.serial}.
 */
class FeedReader implements Reader {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 360;

    private boolean open;
    private volatile boolean cancel;

    static File feedDir() {
        String dir = System.getProperty("uareu.feed", System.getenv("UAREU_FEED"));
        if (dir == null || dir.isEmpty()) {
            return null;
        }
        File file = new File(dir);
        return file.isDirectory() ? file : null;
    }

    /**
     * Priority is ignored, so EXCLUSIVE gives no hold on the reader, unlike the SDK, where it
     * keeps other processes from opening the same reader.
     */
    @Override
    public synchronized void Open(Priority priority) throws UareUException {
        if (feedDir() == null) {
            throw new UareUException("reader not connected");
        }
        open = true;
    }

    @Override
    public synchronized void Close() throws UareUException {
        open = false;
    }

    @Override
    public Description GetDescription() {
        Description description = new Description();
        description.name = "U.are.U stand-in";
        description.serial_number = System.getProperty("uareu.serial", "{00000000-0000-0000-0000-DPSTANDIN001}");
        return description;
    }

    @Override
    public Capabilities GetCapabilities() {
        Capabilities capabilities = new Capabilities();
        capabilities.resolutions = new int[] {500};
        return capabilities;
    }

    /**
     * Format, image processing and resolution are ignored, and the image comes from the feed
     * folder, whereas the SDK's capture applies them to a scan taken from the sensor.
     */
    @Override
    public CaptureResult Capture(Fid.Format format, ImageProcessing proc, int resolution, int timeout) throws UareUException {
        if (!open) {
            throw new UareUException("reader not open");
        }
        cancel = false;
        long end = timeout < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
        CaptureResult result = new CaptureResult();
        while (!cancel && System.currentTimeMillis() < end) {
            File dir = feedDir();
            File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".tpl"));
            if (files != null && files.length > 0) {
                Arrays.sort(files);
                try {
                    byte[] minutiae = Files.readAllBytes(files[0].toPath());
                    File raw = new File(dir, files[0].getName().replaceAll("\\.tpl$", ".raw"));
                    byte[] image = new byte[WIDTH * HEIGHT];
                    if (raw.isFile()) {
                        byte[] given = Files.readAllBytes(raw.toPath());
                        System.arraycopy(given, 0, image, 0, Math.min(given.length, image.length));
                        Files.delete(raw.toPath());
                    } else {
                        for (int i = 0; i < image.length; i++) {
                            int x = i % WIDTH;
                            int y = i / WIDTH;
                            int b = minutiae.length == 0 ? 0 : minutiae[(x / 16 + y / 16) % minutiae.length] & 0xFF;
                            image[i] = (byte) (((x * x + y * y + b * 40) / 300) % 2 == 0 ? 40 : 220);
                        }
                    }
                    Files.delete(files[0].toPath());
                    result.quality = CaptureQuality.GOOD;
                    result.image = new Fid(new Fid.Fiv(image, WIDTH, HEIGHT), minutiae);
                    return result;
                } catch (IOException ex) {
                    throw new UareUException("capture failed: " + ex.getMessage());
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        result.quality = cancel || Thread.currentThread().isInterrupted() ? CaptureQuality.CANCELED : CaptureQuality.TIMED_OUT;
        return result;
    }

    @Override
    public void CancelCapture() throws UareUException {
        cancel = true;
    }
}
