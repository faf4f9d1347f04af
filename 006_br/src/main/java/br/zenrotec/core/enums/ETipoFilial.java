/*
 * Lists branch kinds; fromCode maps ordinal 0 or 1 to a constant and returns null for any other
 * code.
 */
package br.zenrotec.core.enums;

public enum ETipoFilial {
	COMERCIO,
	INDUSTRIA;
	
	public static ETipoFilial fromCode(int code) {
		for (ETipoFilial filial : ETipoFilial.values()) {
			if (filial.ordinal() == code) {
				return filial;
			}
		}
		return null;
	}
}
