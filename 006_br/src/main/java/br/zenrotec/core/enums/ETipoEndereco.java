/*
 * Lists address types with a code and a description, marked for JAXB binding.
 */
package br.zenrotec.core.enums;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ETipoEndereco {

	NAO_DEFINIDO(0, "Não definido"),
	RESIDENCIAL(1, "Residencial"),
	COBRANCA(2, "Cobrança"),
	COMERCIAL(3, "Comercial"),
	OUTRO(4, "Outro");

	private final int code;
	private final String desc;

	private ETipoEndereco(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}
	
	/**
	 * Compares the ordinal, not the code field; the two match here because codes run 0 to 4 in
	 * declaration order, and unmatched values fall back to NAO_DEFINIDO.
	 */
	public static ETipoEndereco fromCode(int code) {
		for (ETipoEndereco value : values()) {
			if (value.ordinal() == code) {
				return value;
			}
		}
		return NAO_DEFINIDO;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Gives text such as "2-Cobrança".
	 */
	public String toString() {
		return this.code + "-" + this.desc;
	}

}
