/*
 * Produces MD5 digests as lowercase hex text, and also a small random integer.
 */
package br.zenrotec.api.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Classe para os métodos relacionados com criptografias.
 *
 */
public class UtilCrypt {

    /**
     * Hashes the string's bytes in the platform default charset and writes each of the 16 digest
     * bytes as two hex digits, giving 32 characters. The mask 0xff & b turns the signed byte into
     * 0 to 255. Values below 0x10 get a leading zero, so byte 0x0a becomes 0a, not a.
     */
    public static String cryptMD5(String stringCrypt) throws Exception {

        try {
            MessageDigest msgd = MessageDigest.getInstance("MD5");
            msgd.update(stringCrypt.getBytes());
            String resultado = "";
            for (byte b : msgd.digest()) {
                if ((0xff & b) < 0x10) {
                    resultado += "0" + Integer.toHexString((0xFF & b));
                } else {
                    resultado += Integer.toHexString(0xFF & b);
                }
            }
            return resultado;
        } catch (NoSuchAlgorithmException ex) {
            throw ex;
        }
    }

    /**
     * Hashes the decimal text of the number, so 42 is digested as the string "42".
     */
    public static String cryptMD5(long number) throws Exception {
        return cryptMD5(String.valueOf(number));
    }
    /**
     * Returns a value from 0 to 7 inclusive, using a new Random on each call.
     */
    public static int ran(){
        Random random;
        random = new Random();
        int numero =  random.nextInt(8);
        return numero;
    }
}
