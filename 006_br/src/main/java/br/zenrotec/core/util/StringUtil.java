/*
 * Strips diacritics, capitalizes each word of a text, and tests for non-empty strings; null input,
 * and for the capitalizers empty input too, comes back unchanged.
 */
package br.zenrotec.core.util;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringUtil {

    public static String removeAccent(String str) {
        if (str != null) {
            // NFD splits each accented letter into its base letter plus combining marks, which the
            // pattern then deletes: "ção" becomes "cao".
            String strNormalize = Normalizer.normalize(str, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            return pattern.matcher(strNormalize).replaceAll("");
        }
        return str;
    }

    public static String capitalizeFully(String texto) {
        if (texto != null && !texto.isEmpty()) {
            // Splitting on single whitespace characters yields empty parts for runs; each still
            // adds a space, so "ana  MARIA" becomes "Ana  Maria", and tabs turn into spaces.
            String[] palavras = texto.split("\\s");
            StringBuilder sb = new StringBuilder();
            for (String p : palavras) {
                if (!p.isEmpty()) {
                    sb.append(Character.toUpperCase(p.charAt(0)));
                    sb.append(p.substring(1).toLowerCase());
                }
                sb.append(" ");
            }
            return sb.toString().trim();
        }
        return texto;
    }

    public static String capitalizeFullyWithoutSpace(String texto) {
        if (texto != null && !texto.isEmpty()) {
            // Same word handling without separators: "joão da silva" becomes "JoãoDaSilva".
            String[] palavras = texto.split("\\s");
            StringBuilder sb = new StringBuilder();
            for (String p : palavras) {
                if (!p.isEmpty()) {
                    sb.append(Character.toUpperCase(p.charAt(0)));
                    sb.append(p.substring(1).toLowerCase());
                }
            }
            return sb.toString();
        }
        return texto;
    }

    public static boolean isNotEmpty(String texto) {
        return texto != null && !texto.isEmpty();
    }
}
