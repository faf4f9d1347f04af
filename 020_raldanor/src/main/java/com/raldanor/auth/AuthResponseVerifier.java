package com.raldanor.auth;

import app.client.LicenseException;
import app.client.LicenseVerifier;

/**
 * Verifies the auth API's signed envelopes with the same release key as {@link LicenseVerifier}.
 */
public final class AuthResponseVerifier {
    private final LicenseVerifier verifier;

    public AuthResponseVerifier() throws AuthException {
        try {
            verifier = new LicenseVerifier();
        } catch (LicenseException denied) {
            throw new AuthException("Auth API response could not be verified: " + denied.getMessage(), denied);
        }
    }

    public byte[] verify(String payload, String signature) throws AuthException {
        try {
            return verifier.verify(payload, signature);
        } catch (LicenseException denied) {
            throw new AuthException("Auth API response signature was rejected", denied);
        }
    }
}
