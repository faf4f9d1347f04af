/*
 * Replaces accented Latin letters with their plain ASCII letter through a chain of regex
 * replacements, drops a set of quote, slash and punctuation symbols, and trims the result; trata
 * returns its input unchanged.
 */
package br.zenrotec.core.util;

import java.io.UnsupportedEncodingException;

public class RemoveAcento {

    public static String trata(String str) {
        return str;
    }

    public static String trataLocamoto(String texto) {
        return removerAcentos(texto);
    }

    public static String removerAcentos(String texto) {
        if (texto != null) {
            // Example: " São João! " becomes "Sao Joao": the letter maps run first, the symbol
            // classes then remove '!', and trim drops the outer spaces; a ¨ is removed only
            // directly after one of the last class's symbols. A null text comes back as null.
            return texto.replaceAll("[ÂÀÁÄÃ]", "A")
                    .replaceAll("[âãàáä]", "a")
                    .replaceAll("[ÊÈÉË]", "E")
                    .replaceAll("[êèéë]", "e")
                    .replaceAll("[ÎÍÌÏ]", "I")
                    .replaceAll("[îíìï]", "i")
                    .replaceAll("[ÔÕÒÓÖ]", "O")
                    .replaceAll("[ôõòóö]", "o")
                    .replaceAll("[ÛÙÚÜ]", "U")
                    .replaceAll("[ûúùü]", "u")
                    .replaceAll("Ç", "C")
                    .replaceAll("ç", "c")
                    .replaceAll("[ýÿ]", "y")
                    .replaceAll("Ý", "Y")
                    .replaceAll("ñ", "n")
                    .replaceAll("Ñ", "N")
                    .replaceAll("[\"'<>\\\\|/]", "")
                    .replaceAll("[~`´!@#$%^&*()]¨*", "")
                    .trim();
        }
        return texto;
    }

    public static String toUtf8(String iso) {
        try {
            // Round-trips the string through UTF-8 bytes, using the same charset on both sides.
            byte[] bytes = iso.getBytes("UTF-8");
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return iso;
    }
}
