/*
 * Lists delivery fee modes coded by position: fromCode(2) gives GRATIS, and any code outside 0 to
 * 2 returns null.
 */
package br.zenrotec.core.enums;

public enum ETipoTaxaEntrega {
	COBRAR,
	PADRAO,
	GRATIS;
	
	public static ETipoTaxaEntrega fromCode(int code) {
		for (ETipoTaxaEntrega value : ETipoTaxaEntrega.values()) {
			if (value.ordinal() == code) {
				return value;
			}
		}
		return null;
	}
}
