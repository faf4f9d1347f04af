/*
 * Prepares attribute maps for logs and storage: it masks secret values, keeps a chosen subset of
 * keys and checks token timing values for presence. Both map-returning helpers build TreeMaps, so
 * their output is sorted by key.
 */
package com.elverel.oauth.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Helpers for OAuth connection attribute maps. */
public final class OAuthAttrsHelper {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";

    private static final Set<String> SECRET_KEYS = Set.of(
            "ACCESSTOKEN", "REFRESHTOKEN", "CLIENTSECRET", "code", "code_verifier", "password", "id-token");

    private OAuthAttrsHelper() {
    }

    /** The attributes as text for logs, with secret values masked. */
    public static String getSecuritySerializedOAuthAttrs(Map<String, String> attrs) {
        if (attrs == null) {
            // Returns the text "null" rather than failing, so it can be logged as it is.
            return "null";
        }
        Map<String, String> masked = new TreeMap<>();
        // Key matching is exact and case-sensitive; a null secret value stays null rather than
        // being masked.
        attrs.forEach((k, v) -> masked.put(k, SECRET_KEYS.contains(k) && v != null ? "********" : v));
        return masked.toString();
    }

    /** Only the attributes named in the list; a null list keeps none. */
    public static Map<String, String> filterConnectionAttributes(Map<String, String> attrs, List<String> keep) {
        Map<String, String> filtered = new TreeMap<>();
        if (keep == null) {
            // A null list keeps nothing, and attrs is not read at all.
            return filtered;
        }
        for (String key : keep) {
            // Listed keys missing from attrs are skipped; a key that attrs maps to null is copied
            // as null.
            if (attrs.containsKey(key)) {
                filtered.put(key, attrs.get(key));
            }
        }
        return filtered;
    }

    public static boolean hasAccessTokenIssueTime(String tokenIssueTime) {
        // Whitespace-only text counts as missing; the value is not parsed, so non-numeric text
        // still counts as present.
        return tokenIssueTime != null && !tokenIssueTime.trim().isEmpty();
    }

    public static boolean hasAccessTokenExpiresIn(String tokenExpiresIn) {
        return tokenExpiresIn != null && !tokenExpiresIn.trim().isEmpty();
    }
}
