/*
 * Lists the usage environments, each tied to a fixed integer code that can be read with getValue
 * and mapped back with fromValue.
 */
package br.com.belrelia.crmbonus.api.enums;

public enum ETipoAmbienteUtilizacaoCrmBonus {
    HOMOLOGACAO(0),
    PRODUCAO(1),
    OUTRO(2);
    
    private final int value;

    ETipoAmbienteUtilizacaoCrmBonus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in turn, so 1 gives PRODUCAO and 3 throws IllegalArgumentException with
     * the bad value in the message.
     */
    public static ETipoAmbienteUtilizacaoCrmBonus fromValue(int value) {
        for (ETipoAmbienteUtilizacaoCrmBonus type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Valor inválido para eTipoAmbienteUtilizacaoCrmBonus: " + value);
    }
}
