/*
 * Rounds a double half-up through its decimal text, so round(2.675, 2) gives 2.68.
 */
package br.com.belrelia.propz.api.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Numbers {

    private Numbers() {
    }

    public static Double round(double valor, int casas) {
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.HALF_UP).doubleValue();
    }
}
