/*
 * Null-aware string checks and conversions in which blank text counts as empty throughout.
 */
package br.com.belrelia.propz.api.utils;

/**
 * Funções de texto da integração de fidelidade.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only input such as three spaces counts as empty.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNonEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Stops at the first empty value; with no arguments it returns true.
     */
    public static boolean isAllNonEmpty(String... valores) {
        for (String v : valores) {
            if (isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** true quando os textos diferem. */
    public static boolean diff(String a, String b) {
        return !equals(a, b);
    }

    public static String of(Object valor) {
        // Unlike String.valueOf, a null value stays null rather than becoming the text null.
        return valor == null ? null : String.valueOf(valor);
    }

    public static String onlyNumbers(String s) {
        // Drops every character but ASCII digits, so 12.345-678 gives 12345678.
        return s == null ? null : s.replaceAll("[^0-9]", "");
    }

    /** Os primeiros n caracteres (o texto inteiro quando menor). */
    public static String rtrunc(String s, int n) {
        // A negative n makes substring throw.
        return s == null || s.length() <= n ? s : s.substring(0, n);
    }
}
