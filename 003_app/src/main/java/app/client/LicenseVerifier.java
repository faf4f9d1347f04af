package app.client;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Verifies a signed envelope (base64 payload, base64 Ed25519 signature) with the release public
 * key, an X.509 DER resource beside this class. Without that key nothing verifies.
 */
public final class LicenseVerifier {
    static final String KEY_RESOURCE = "release-public-key.der";
    private final PublicKey key;

    public LicenseVerifier() throws LicenseException {
        try (InputStream in = LicenseVerifier.class.getResourceAsStream(KEY_RESOURCE)) {
            if (in == null) {
                throw new LicenseException("No signature verification key is installed");
            }
            key = KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(in.readAllBytes()));
        } catch (IOException | GeneralSecurityException unreadable) {
            throw new LicenseException("The signature verification key is unreadable", unreadable);
        }
    }

    /** Returns the payload bytes once the signature over them is valid. */
    public byte[] verify(String payload, String signature) throws LicenseException {
        try {
            byte[] data = Base64.getDecoder().decode(payload);
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(key);
            verifier.update(data);
            if (!verifier.verify(Base64.getDecoder().decode(signature))) {
                throw new LicenseException("Invalid signature");
            }
            return data;
        } catch (IllegalArgumentException | GeneralSecurityException invalid) {
            throw new LicenseException("Invalid signature", invalid);
        }
    }
}
