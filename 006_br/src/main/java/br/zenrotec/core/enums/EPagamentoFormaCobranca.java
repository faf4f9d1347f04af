/*
 * Billing forms identified only by position: fromCode(4) returns BOLETO, and any number outside 0
 * to 4 returns null.
 */
package br.zenrotec.core.enums;

public enum EPagamentoFormaCobranca {
	
	BANCARIA,
	CARTEIRA,
	CHEQUE,
	OUTROS,
	BOLETO;

	public static EPagamentoFormaCobranca fromCode(final int code) {
		
		for(EPagamentoFormaCobranca fc : values()) {
			
			if(fc.ordinal() == code) {
				return fc;
			}
			
		}
		return null;
		
	}
	
}
