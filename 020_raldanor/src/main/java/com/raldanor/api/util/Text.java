package com.raldanor.api.util;

import java.util.Locale;

public final class Text {
    private Text() {
    }

    /**
     * Null becomes "". Markup tags are removed, non-breaking spaces, hyphens and underscores become
     * spaces, whitespace runs collapse and case folds, so "Mod<col=ff>&nbsp;Ex" style names compare
     * by their visible text.
     */
    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('\u00A0', ' ')
                .replaceAll("<[^>]+>", "")
                .replace('_', ' ')
                .trim()
                .replaceAll("\\s+", " ")
                .toLowerCase(Locale.ROOT);
    }

    public static boolean equals(String left, String right) {
        return normalize(left).equals(normalize(right));
    }

    public static boolean contains(String text, String part) {
        return normalize(text).contains(normalize(part));
    }
}
