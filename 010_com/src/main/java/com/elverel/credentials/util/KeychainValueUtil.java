/*
 * Serializes a secret map to a JSON object string with Gson and parses it back. toString copies
 * the map into a TreeMap so keys come out sorted; a null map gives {}, and a null or empty string
 * parses to an empty map.
 */
package com.elverel.credentials.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** Secrets travel to the credentials service as one keychain value: a JSON object of strings. */
public final class KeychainValueUtil {

    private static final Gson GSON = new Gson();

    private KeychainValueUtil() {
    }

    public static String toString(Map<String, String> secrets) {
        return GSON.toJson(secrets == null ? Collections.emptyMap() : new TreeMap<>(secrets));
    }

    public static Map<String, String> toMap(String keychainValue) {
        if (keychainValue == null || keychainValue.isEmpty()) {
            return Collections.emptyMap();
        }
        return GSON.fromJson(keychainValue, new TypeToken<Map<String, String>>() { }.getType());
    }
}
