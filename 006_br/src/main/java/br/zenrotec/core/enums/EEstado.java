/*
 * Lists the Brazilian federative units by their two-letter codes, which double as the constant
 * names.
 */
package br.zenrotec.core.enums;

/**
 * Unidades da federação.
 */
public enum EEstado {

    AC, AL, AP, AM, BA, CE, DF, ES, GO, MA, MT, MS, MG, PA, PB, PR, PE, PI, RJ, RN, RS, RO, RR, SC, SP, SE, TO;

    public String getUf() {
        return name();
    }

    /** Estado da sigla informada, ou null. */
    public static EEstado valueOfUf(String uf) {
        for (EEstado e : values()) {
            // A null code is compared as an empty string, so it matches nothing and the method
            // returns null; " sp " still finds SP.
            if (e.name().equalsIgnoreCase(uf == null ? "" : uf.trim())) {
                return e;
            }
        }
        return null;
    }
}
