/*
 * Identifies a thread by its name joined to its id; a thread named main with id 1 gives main-1.
 */
package com.pelbedor.scope.utils;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static String getUniqueId(Thread thread) {
        return thread.getName() + "-" + thread.getId();
    }
}
