/*
 * Lists print targets coded by ordinal; fromCode(0) gives NAO_IMPRIMIR and unknown codes return
 * null, so inserting a constant shifts the codes after it.
 */
package br.zenrotec.core.enums;

public enum ETipoImpressao {

	NAO_IMPRIMIR,
	A4_IMPRESSORA_PADRAO,
	LPT1,
	COM3,
	ARQUIVO_LOCAL,
	GERENCIAL_CUPOM;
	
	public static ETipoImpressao fromCode(int code) {
		for (ETipoImpressao value : ETipoImpressao.values()) {
			if (value.ordinal() == code) {
				return value;
			}
		}
		return null;
	}
	
}
