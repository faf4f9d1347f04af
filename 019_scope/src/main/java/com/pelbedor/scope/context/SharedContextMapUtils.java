/*
 * Gives code outside this package access to ImmutableContext's package-private shared map.
 */
package com.pelbedor.scope.context;

public final class SharedContextMapUtils {
    private SharedContextMapUtils() {
    }

    public static SharedContextMap getSharedContextMap(ImmutableContext context) {
        return context.getSharedContextMap();
    }
}
