/*
 * Static helpers for the payment-link integration: shared date formats and SHA-256 hashing of
 * text; the private constructor keeps it from being instantiated.
 */
package br.com.belrelia.linxpay.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;

/**
 * Formatos de data e hash da integração de link de pagamento.
 */
public final class Util {

    public static final SimpleDateFormat f_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat f_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat f_dd_MM_yyyy_HH_mm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static final SimpleDateFormat f_dd_MM_yyyy_HH_mm_ss_zzz = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss zzz");

    private Util() {
    }

    /**
     * Hashes the UTF-8 bytes and prints each as two lowercase hex digits, 64 characters in all; a
     * negative byte gains 256, so -1 gives ff and 10 gives 0a.
     */
    public static String sha256Encode(String texto) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null texto also lands here, wrapped as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
