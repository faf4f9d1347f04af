/*
 * Rounds a BigDecimal to 2, 3 or 4 decimals with HALF_EVEN.
 */
package br.zenrotec.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Round {

    public static BigDecimal round2(BigDecimal valor) {
        return arrendonda(valor, 2);
    }

    public static BigDecimal round3(BigDecimal valor) {
        return arrendonda(valor, 3);
    }

    public static BigDecimal round4(BigDecimal valor) {
        return arrendonda(valor, 4);
    }

    private static BigDecimal arrendonda(BigDecimal valor, int limite) {
        BigDecimal ret = valor;
        // Rounds one place at a time from scale 4 down: for round2, 1.2349 goes to 1.2349, then
        // 1.235, then 1.24, where a single step would give 1.23.
        for (int escala = 4; escala >= limite; --escala) {
            ret = ret.setScale(escala, RoundingMode.HALF_EVEN);
        }
        return ret;
    }
}
