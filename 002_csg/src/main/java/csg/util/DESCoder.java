/*
 * Converts a password between a char array and a Base64 string by DES encryption with a fixed
 * built-in key, in ECB mode with PKCS5 padding; the two public methods undo each other.
 */
package csg.util;

import csg.exceptions.DesDecodingException;
import csg.exceptions.DesEncodingException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts and decrypts stored secrets (the API access key) with DES; the cipher text is kept
 * Base64 encoded in the properties.
 */
public final class DESCoder {

    private static final byte[] KEY = "csg-accKey".getBytes(StandardCharsets.US_ASCII);

    private DESCoder() {
    }

    /**
     * Builds a new Cipher on each call, so no cipher state is shared between calls; DESKeySpec
     * takes the first 8 bytes of KEY.
     */
    private static Cipher cipher(final int mode) throws GeneralSecurityException {
        final SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY));
        final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }

    public static String encryptPassword(final char[] password) throws DesEncodingException {
        try {
            final ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
            // The buffer's backing array can be longer than the encoded text, so only the bytes up
            // to limit are encrypted.
            final byte[] plain = Arrays.copyOf(bytes.array(), bytes.limit());
            // Padding fills whole 8-byte blocks: a 5-byte password gives 8 cipher bytes and 12
            // Base64 characters, while an 8-byte one gains a full extra block, giving 16 bytes and
            // 24 characters.
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain));
        } catch (GeneralSecurityException ex) {
            throw new DesEncodingException(ex);
        }
    }

    public static char[] decryptPassword(final String encrypted) throws DesDecodingException {
        try {
            final byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted));
            final CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plain));
            return Arrays.copyOf(chars.array(), chars.limit());
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException ex) {
            throw new DesDecodingException(ex);
        }
    }
}
