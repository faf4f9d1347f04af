/*
 * Joins arrays and lists into one string and strips non-ASCII characters.
 */
package br.zenrotec.core.util;

import java.text.Normalizer;
import java.util.List;

public class StringUtils {

    public static String join(Object[] texto, String separador) {
        if (null == texto || 0 == texto.length) {
            return "";
        }

        StringBuilder st = new StringBuilder(255);

        // The first element is written without a separator, so ["a","b"] with "," gives "a,b";
        // null elements print as "null".
        st.append(texto[0]);

        for (int i = 1; i < texto.length; i++) {
            st.append(separador).append(texto[i]);
        }

        return st.toString();
    }

    public static String removeAcento(String text) {
        // After NFD every non-ASCII char is removed: accent marks, and also letters with no ASCII
        // base such as "ß".
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    public static String addPrefixSufixWithJoin(List<String> texto, String prefixo, String sufixo, String separador) {
        if (null == texto || texto.isEmpty()) {
            return "";
        }

        StringBuilder st = new StringBuilder();
        // Each item is wrapped: ["a","b"] with "'", "'" and "," gives "'a','b'".
        st.append(prefixo).append(texto.get(0)).append(sufixo);
        for (int i = 1; i < texto.size(); i++) {
            st.append(separador).append(prefixo).append(texto.get(i)).append(sufixo);
        }

        return st.toString();
    }
}
