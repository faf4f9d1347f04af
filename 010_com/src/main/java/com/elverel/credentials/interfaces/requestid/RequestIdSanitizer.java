/*
 * classify trims the caller's value and sorts it into ABSENT, VALID or INVALID. It returns the
 * trimmed token only when the value is VALID, and returns the trimmed length whenever there was
 * text; sanitizedPreview gives a bounded, log-friendly form of any value.
 */
package com.elverel.credentials.interfaces.requestid;

import java.util.regex.Pattern;

/**
 * Decides whether a caller's request id may be forwarded as x-request-id: 1 to 128 characters of
 * letters, digits and "-_.:", surrounding whitespace ignored.
 */
public final class RequestIdSanitizer {

    public static final int MAX_LENGTH = 128;
    private static final Pattern ALLOWED = Pattern.compile("[A-Za-z0-9._:\\-]+");
    private static final int PREVIEW_LENGTH = 32;

    public enum Outcome {
        ABSENT,
        VALID,
        INVALID
    }

    public static final class Result {
        private final Outcome m_outcome;
        private final String m_callerToken;
        private final int m_callerLen;

        Result(Outcome outcome, String callerToken, int callerLen) {
            m_outcome = outcome;
            m_callerToken = callerToken;
            m_callerLen = callerLen;
        }

        public Outcome outcome() {
            return m_outcome;
        }

        public String callerToken() {
            return m_callerToken;
        }

        public int callerLen() {
            return m_callerLen;
        }
    }

    private RequestIdSanitizer() {
    }

    public static Result classify(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return new Result(Outcome.ABSENT, null, 0);
        }
        String token = raw.trim();
        // For example, "  abc:1  " trims to a 5-character VALID token, "a b" contains a space and
        // is INVALID with length 3, and 129 allowed characters are INVALID.
        if (token.length() > MAX_LENGTH || !ALLOWED.matcher(token).matches()) {
            return new Result(Outcome.INVALID, null, token.length());
        }
        return new Result(Outcome.VALID, token, token.length());
    }

    /** A short printable preview for logs: disallowed characters become '?'. */
    public static String sanitizedPreview(String raw) {
        if (raw == null) {
            return "";
        }
        // The preview is cut to 32 characters before replacing, so it is never longer than 32. It
        // works on the untrimmed value, so surrounding spaces show as '?'.
        String cut = raw.length() > PREVIEW_LENGTH ? raw.substring(0, PREVIEW_LENGTH) : raw;
        return cut.replaceAll("[^A-Za-z0-9._:\\-]", "?");
    }
}
