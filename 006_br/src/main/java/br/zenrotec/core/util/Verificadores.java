package br.zenrotec.core.util;

/**
 * Classe auxiliar na verificação de digitos.
 *
 */
public class Verificadores {

    /**
     * Módulo 11 (Módulo de Rejeição Diferente de 0, 1, 10 e 11).
     *
     * @param numero
     * @return
     */
    public static int modulo11(String numero) {
        // Weights start at 2 on the rightmost digit and grow by one with no wrap back to 2.
        int dig = 0;
        int cont = 2;
        int calc = 0;
        int i = numero.length() - 1;

        while (i >= 0) {
            calc += Integer.parseInt(numero.substring(i, i + 1)) * cont;
            i--;
            cont++;
        }

        // Remainder 1 maps to 0 and remainder 0 to 1; a sum under 11 gives 11 minus the sum, e.g.
        // 7 gives 4.
        if (calc >= 11) {
            int resto = calc % 11;

            if (resto > 1) {
                dig = 11 - resto;
            } else if (resto == 1) {
                dig = 0;
            } else if (resto == 0) {
                dig = 1;
            }

        } else {
            dig = 11 - calc;
        }

        return dig;
    }

    /**
     * Cálculo do dígito verificador utilizando o Módulo Base 10.
     *
     * @param bloco parte do código de barras.
     * @return dígito verificador
     */
    public static int modulo10(String bloco) {
        int fator = 2;
        int resultado = 0;
        int parcial = 0;
        int i = bloco.length() - 1;

        while (i >= 0) {
            // algoritmo para cálculo do módulo 10
            parcial = (Integer.parseInt(bloco.substring(i, i + 1))) * fator;
            for (int j = (Integer.toString(parcial)).length() - 1; j >= 0; j--) {
                resultado += Integer.parseInt((Integer.toString(parcial)).substring(j, j + 1));
            }
            if (fator == 2) {
                fator = 1;
            } else {
                fator = 2;
            }
            i--;
        }

        // Same as the CMC7 modulo10: alternating weights 2 and 1 from the right, products summed
        // digit by digit.
        int dac = 10 - (resultado % 10);
        if (dac == 10) {
            dac = 0;
        }
        return dac;

    }

}
