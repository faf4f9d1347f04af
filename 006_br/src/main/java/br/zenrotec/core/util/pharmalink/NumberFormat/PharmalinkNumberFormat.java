/*
 * Converts amounts to digit-only text with two implied decimals and back: 12.5 formats as "1250",
 * and "1250" parses to 12.5; any sign is dropped.
 */
package br.zenrotec.core.util.pharmalink.NumberFormat;

import java.text.DecimalFormat;

public class PharmalinkNumberFormat {

    public String format(double d) {
        return new DecimalFormat("#,###.00").format(d).replaceAll("\\D", "");
    }

    public double parse(String v) {
        return Double.parseDouble(v.replaceAll("\\D", "")) / 100;
    }

}
