/*
 * Encrypts and decrypts strings with AES, exchanging the ciphertext as Base64 text. Both public
 * methods turn the passphrase into a key through generateKey, so decrypt recovers the text only
 * when given the same passphrase that encrypt used.
 */
package br.zenrotec.gestao.persistencia.utils.license;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final String ALGORITHM = "AES";

    // Método para criptografar uma string
    public static String encrypt(String text, String key) throws Exception {
        SecretKeySpec secretKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encryptedBytes = cipher.doFinal(text.getBytes());
        // Base64 turns the raw cipher bytes into printable text, which decrypt decodes first.
        return Base64.getEncoder().encodeToString(encryptedBytes);
    }

    // Método para descriptografar uma string
    public static String decrypt(String text, String key) throws Exception {
        SecretKeySpec secretKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // A malformed Base64 string throws IllegalArgumentException before decryption starts. A
        // different passphrase normally makes doFinal throw instead of returning text.
        byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(text));
        return new String(decryptedBytes);
    }

    // Gera uma chave a partir de uma string
    private static SecretKeySpec generateKey(String key) throws NoSuchAlgorithmException {
        byte[] keyBytes = key.getBytes();
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        keyBytes = sha.digest(keyBytes);
        // SHA-1 yields 20 bytes, and keeping the first 16 gives a 128-bit AES key, so a passphrase
        // of any length maps to a valid key size.
        keyBytes = Arrays.copyOf(keyBytes, 16); // 128 bits
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }
}
