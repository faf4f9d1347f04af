package com.zkteco.biometric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the ZKTeco fingerprint SDK (FingerprintSensorEx and its native library).
 *
 * A "device" exists while the system property {@code zkfp.feed} (or the environment variable
 * ZKFP_FEED) names a folder. Each capture takes the oldest {@code *.tpl} file from that folder
 * as the template (and a {@code .raw} file of the same name, width*height grey bytes, as the
 * image, if present) and deletes it. The serial number comes from {@code zkfp.serial}.
 * Templates are compared byte by byte; merging takes the byte most of the three captures agree on.
 */
public final class FingerprintSensorEx {

    private static final int WIDTH = 256;
    private static final int HEIGHT = 360;

    private static boolean initialised;
    private static long nextHandle = 1;

    private FingerprintSensorEx() {
    }

    private static File feedDir() {
        String dir = System.getProperty("zkfp.feed", System.getenv("ZKFP_FEED"));
        if (dir == null || dir.isEmpty()) {
            return null;
        }
        File file = new File(dir);
        return file.isDirectory() ? file : null;
    }

    public static synchronized int Init() {
        if (feedDir() == null) {
            return FingerprintSensorErrorCode.ZKFP_ERR_INITLIB;
        }
        initialised = true;
        return FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }

    public static synchronized int Terminate() {
        initialised = false;
        return FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }

    public static synchronized int GetDeviceCount() {
        return initialised && feedDir() != null ? 1 : 0;
    }

    /**
     * The handle is only a counter value, shared with DBInit, and names no opened sensor, so
     * CloseDevice later accepts any nonzero value.
     */
    public static synchronized long OpenDevice(int index) {
        if (!initialised || index < 0 || index >= GetDeviceCount()) {
            return 0;
        }
        return nextHandle++;
    }

    public static synchronized int CloseDevice(long handle) {
        return handle == 0 ? FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM : FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }

    public static synchronized long DBInit() {
        return initialised ? nextHandle++ : 0;
    }

    public static synchronized int DBFree(long dbHandle) {
        return FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }

    /**
     * The code and value are ignored and only a zero handle fails, whereas the SDK applies the
     * setting to its matching cache.
     */
    public static int DBSetParameter(long dbHandle, int code, int value) {
        return dbHandle == 0 ? FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM : FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }

    /** 1 = image width, 2 = image height (4 bytes little endian), 1102/1103 = serial number. */
    public static int GetParameters(long handle, int code, byte[] value, int[] size) {
        byte[] data;
        switch (code) {
            case 1:
                data = intToBytes(WIDTH);
                break;
            case 2:
                data = intToBytes(HEIGHT);
                break;
            case 1102:
            case 1103:
                data = System.getProperty("zkfp.serial", "ZK-STANDIN-0001").getBytes(StandardCharsets.UTF_8);
                break;
            default:
                return FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM;
        }
        if (handle == 0 || data.length > size[0] || data.length > value.length) {
            return FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM;
        }
        System.arraycopy(data, 0, value, 0, data.length);
        size[0] = data.length;
        return FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }

    private static byte[] intToBytes(int number) {
        return new byte[] {(byte) number, (byte) (number >> 8), (byte) (number >> 16), (byte) (number >> 24)};
    }

    /**
     * No sensor is read: the template and image come from the feed folder, and an empty folder
     * gives ZKFP_ERR_CAPTURE at once, while the SDK captures from the device opened under the
     * handle. Any nonzero handle is accepted here.
     */
    public static int AcquireFingerprint(long handle, byte[] imgBuf, byte[] template, int[] templateLen) {
        File dir = feedDir();
        if (handle == 0 || dir == null) {
            return FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM;
        }
        File[] files;
        synchronized (FingerprintSensorEx.class) {
            files = dir.listFiles((d, name) -> name.endsWith(".tpl"));
            if (files == null || files.length == 0) {
                return FingerprintSensorErrorCode.ZKFP_ERR_CAPTURE;
            }
            Arrays.sort(files);
            File tpl = files[0];
            try {
                byte[] data = Files.readAllBytes(tpl.toPath());
                if (data.length > templateLen[0] || data.length > template.length) {
                    return FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM;
                }
                System.arraycopy(data, 0, template, 0, data.length);
                templateLen[0] = data.length;
                File raw = new File(dir, tpl.getName().substring(0, tpl.getName().length() - 4) + ".raw");
                if (imgBuf != null) {
                    if (raw.isFile()) {
                        byte[] image = Files.readAllBytes(raw.toPath());
                        System.arraycopy(image, 0, imgBuf, 0, Math.min(image.length, imgBuf.length));
                        Files.delete(raw.toPath());
                    } else {
                        // ridges drawn from the template bytes, so each finger looks different
                        for (int i = 0; i < imgBuf.length; i++) {
                            int x = i % WIDTH;
                            int y = i / WIDTH;
                            int b = data[(x / 16 + y / 16) % data.length] & 0xFF;
                            imgBuf[i] = (byte) (((x + y + b) / 6) % 2 == 0 ? 40 : 220);
                        }
                    }
                }
                Files.delete(tpl.toPath());
            } catch (IOException ex) {
                return FingerprintSensorErrorCode.ZKFP_ERR_CAPTURE;
            }
        }
        return FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }

    /** Length without the zero padding of a template buffer. */
    private static int usedLength(byte[] template) {
        int length = template.length;
        while (length > 0 && template[length - 1] == 0) {
            length--;
        }
        return length;
    }

    /** Score 0..100: the share of equal bytes, over the longer template (buffer padding left out). */
    public static int DBMatch(long dbHandle, byte[] template1, byte[] template2) {
        if (dbHandle == 0 || template1 == null || template2 == null) {
            return FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM;
        }
        int longest = Math.max(usedLength(template1), usedLength(template2));
        if (longest == 0) {
            return 0;
        }
        int equal = 0;
        for (int i = 0; i < Math.min(usedLength(template1), usedLength(template2)); i++) {
            if (template1[i] == template2[i]) {
                equal++;
            }
        }
        return equal * 100 / longest;
    }

    /** Merges three captures of one finger: each byte is the one at least two of them hold. */
    public static int DBMerge(long dbHandle, byte[] temp1, byte[] temp2, byte[] temp3, byte[] regTemp, int[] regTempLen) {
        if (dbHandle == 0 || temp1 == null || temp2 == null || temp3 == null) {
            return FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM;
        }
        if (DBMatch(dbHandle, temp1, temp2) <= 0 || DBMatch(dbHandle, temp1, temp3) <= 0) {
            return FingerprintSensorErrorCode.ZKFP_ERR_MERGE;
        }
        int length = Math.max(temp1.length, Math.max(temp2.length, temp3.length));
        if (length > regTempLen[0] || length > regTemp.length) {
            return FingerprintSensorErrorCode.ZKFP_ERR_INVALID_PARAM;
        }
        for (int i = 0; i < length; i++) {
            Byte a = i < temp1.length ? temp1[i] : null;
            Byte b = i < temp2.length ? temp2[i] : null;
            Byte c = i < temp3.length ? temp3[i] : null;
            Byte chosen = a != null && (a.equals(b) || a.equals(c)) ? a : (b != null && b.equals(c) ? b : (a != null ? a : (b != null ? b : c)));
            regTemp[i] = chosen;
        }
        regTempLen[0] = length;
        return FingerprintSensorErrorCode.ZKFP_ERR_OK;
    }
}
