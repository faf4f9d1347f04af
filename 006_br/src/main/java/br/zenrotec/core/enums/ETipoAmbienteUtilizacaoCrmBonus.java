/*
 * Lists usage environments keyed by an integer value, with fromValue mapping a value back to its
 * constant.
 */
package br.zenrotec.core.enums;

public enum ETipoAmbienteUtilizacaoCrmBonus {
	HOMOLOGACAO(0), PRODUCAO(1), OUTRO(2);

	private final int value;

	ETipoAmbienteUtilizacaoCrmBonus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ETipoAmbienteUtilizacaoCrmBonus fromValue(int valor) {
		for (ETipoAmbienteUtilizacaoCrmBonus tipo : ETipoAmbienteUtilizacaoCrmBonus.values()) {
			if (tipo.getValue() == valor) {
				return tipo;
			}
		}
		// Values outside 0 to 2 throw here rather than falling back to OUTRO.
		throw new IllegalArgumentException("Valor inválido para eTipoAmbienteUtilizacaoCrmBonus: " + valor);
	}
}
