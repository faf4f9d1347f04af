// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.grpc.config;

import java.util.function.Function;

/** Process-wide property lookup the gRPC helpers read their settings from. */
public final class SecretsConfigProvider {

    private static volatile Function<String, String> s_lookup = System::getProperty;

    private SecretsConfigProvider() {
    }

    public static void install(Function<String, String> lookup) {
        s_lookup = lookup;
    }

    public static String get(String key) {
        return s_lookup.apply(key);
    }
}
