package br.zenrotec.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra reversível das senhas e números de cartão guardados no banco (AES em hexadecimal, texto em
 * Base64: o cifrado passa por isPossiblyBase64 e não é codificado de novo por Usuario.getSenha), MD5
 * e verificações de Base64.
 */
public final class UtilCrypt {

    private static final String CHAVE = "zenrotec-televendas";

    private UtilCrypt() {
    }

    private static SecretKeySpec chave() throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(CHAVE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(k, 0, 16, "AES");
    }

    public static String Crypt(String texto) {
        if (texto == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, chave());
            return Base64.getEncoder().encodeToString(HexFormat.of().formatHex(c.doFinal(texto.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException("Falha ao cifrar", e);
        }
    }

    /** Texto que não decifra (não cifrado por Crypt) volta como está. */
    public static String DeCrypt(String texto) {
        if (texto == null || !texto.trim().matches("[A-Za-z0-9+/]+={0,2}")) {
            return texto;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, chave());
            return new String(c.doFinal(HexFormat.of().parseHex(decodeBase64(texto))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return texto;
        }
    }

    public static String cryptMD5(String texto) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 válido cujo conteúdo é texto legível (senha enviada codificada pelo cliente). */
    public static boolean isPossiblyBase64(String texto) {
        String t = texto == null ? "" : texto.trim();
        if (t.isEmpty() || t.length() % 4 != 0 || !t.matches("[A-Za-z0-9+/]+={0,2}")) {
            return false;
        }
        byte[] b = Base64.getDecoder().decode(t);
        for (byte x : b) {
            if (x < 0x20 || x == 0x7f) {
                return false;
            }
        }
        return new String(b, StandardCharsets.UTF_8).chars().noneMatch(c -> c == 0xFFFD);
    }

    public static String decodeBase64(String texto) {
        return new String(Base64.getDecoder().decode(texto.trim()), StandardCharsets.UTF_8);
    }
}
