package com.zkteco.biometric;

/**
 * Stand-in for the ZKTeco fingerprint SDK's error codes (no device, no native library here).
 */
public final class FingerprintSensorErrorCode {

    public static final int ZKFP_ERR_OK = 0;
    public static final int ZKFP_ERR_INITLIB = -1;
    public static final int ZKFP_ERR_OPEN = -2;
    public static final int ZKFP_ERR_INVALID_PARAM = -5;
    public static final int ZKFP_ERR_CAPTURE = -8;
    public static final int ZKFP_ERR_MERGE = -22;

    private FingerprintSensorErrorCode() {
    }
}
