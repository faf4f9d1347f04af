package com.dradedex.hammer.core;

public class SysUtil {

    public static String getUsername() {
        throw new UnsupportedOperationException("getUsername");
    }
}
