/*
 * Lists history kinds whose codes are declaration positions: fromCode(4) gives VENDAS, and codes
 * outside 0 to 8 return null.
 */
package br.zenrotec.core.enums;

public enum ETipoHistorico {
	COMPRAS,
	RECEBER,
	PAGAR,
	CONV,
	VENDAS,
	FRETE_CP,
	GERA_DAR,
	CAIXA_CONSOLIDACAO,
	GLOSA_CONVENIO;

	public static ETipoHistorico fromCode(int code) {
		for (ETipoHistorico value : ETipoHistorico.values()) {
			if (value.ordinal() == code) {
				return value;
			}
		}
		return null;
	}
}
