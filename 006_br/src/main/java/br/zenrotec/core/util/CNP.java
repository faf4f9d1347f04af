/*
 * Validates the check digits of Brazilian CPF (11 digits) and CNPJ (14 digits) numbers after
 * stripping every non-digit, so formatted input is accepted. Both checks reject a wrong length and
 * strings made of one repeated digit, then recompute the two modulo-11 check digits and compare
 * them with the last two.
 */
package br.zenrotec.core.util;

/**
 * Validação dos dígitos verificadores de CPF e CNPJ.
 */
public final class CNP {

    private CNP() {
    }

    public static boolean isValid(String documento) {
        String d = documento == null ? "" : documento.replaceAll("[^0-9]", "");
        // Any length other than 11 is sent to the CNPJ check, which rejects everything that is not
        // 14 digits; a null input becomes empty and fails there.
        return d.length() == 11 ? isValidCPF(d) : isValidCNPJ(d);
    }

    public static boolean isValidCPF(String cpf) {
        String d = cpf == null ? "" : cpf.replaceAll("[^0-9]", "");
        // Strings of one repeated digit are rejected here because some of them satisfy the
        // arithmetic; for example, eleven 1s give 1 and 1 as check digits.
        if (d.length() != 11 || d.chars().distinct().count() == 1) {
            return false;
        }
        return digito(d.substring(0, 9), 10) == d.charAt(9) - '0'
                && digito(d.substring(0, 10), 11) == d.charAt(10) - '0';
    }

    public static boolean isValidCNPJ(String cnpj) {
        String d = cnpj == null ? "" : cnpj.replaceAll("[^0-9]", "");
        if (d.length() != 14 || d.chars().distinct().count() == 1) {
            return false;
        }
        int[] p1 = {5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        int[] p2 = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        return digitoCnpj(d, p1) == d.charAt(12) - '0' && digitoCnpj(d, p2) == d.charAt(13) - '0';
    }

    private static int digito(String base, int pesoInicial) {
        int soma = 0;
        for (int i = 0; i < base.length(); i++) {
            soma += (base.charAt(i) - '0') * (pesoInicial - i);
        }
        // Weights count down from pesoInicial: 10..2 over nine digits for the first check digit,
        // and 11..2 over ten digits for the second. A result of 10 or 11 becomes 0.
        int resto = 11 - soma % 11;
        return resto > 9 ? 0 : resto;
    }

    private static int digitoCnpj(String d, int[] pesos) {
        int soma = 0;
        for (int i = 0; i < pesos.length; i++) {
            soma += (d.charAt(i) - '0') * pesos[i];
        }
        // A remainder of 0 or 1 gives 0, otherwise 11 minus the remainder. p2 is p1 with 6 put in
        // front, so the first check digit is also weighted.
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
