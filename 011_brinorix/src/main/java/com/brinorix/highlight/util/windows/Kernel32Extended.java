/*
 * Declares a JNA binding to kernel32 that adds drive enumeration and DOS device name mapping to
 * the base Kernel32 interface; it is loaded once into INSTANCE with Unicode options, so String
 * arguments go to the wide-character functions.
 */
package com.brinorix.highlight.util.windows;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.win32.W32APIOptions;

public interface Kernel32Extended extends Kernel32 {
    Kernel32Extended INSTANCE = (Kernel32Extended) Native.loadLibrary("kernel32", Kernel32Extended.class, W32APIOptions.UNICODE_OPTIONS);

    /* LogicalDrives */
    DWORD GetLogicalDrives();
    /**
     * These are flag bits for the dwFlags argument of DefineDosDevice and are combined with
     * bitwise OR.
     */
    int DDD_RAW_TARGET_PATH = 0x00000001;
    int DDD_REMOVE_DEFINITION = 0x00000002;
    int DDD_EXACT_MATCH_ON_REMOVE = 0x00000004;
    int DDD_NO_BROADCAST_SYSTEM = 0x00000008;
    boolean DefineDosDevice(DWORD dwFlags, String lpDeviceName, String lpTargetPath);
}
