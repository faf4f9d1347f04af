/*
 * Lists taxation kinds, each naming a column whose name equals the constant name.
 */
package br.zenrotec.core.enums;

public enum ETipoTributacao {
	CD_TRIB_FC("CD_TRIB_FC"),
	CD_TRIB("CD_TRIB");
	
	private String coluna;
	/**
	 * Starts null and changes only through setCodigo; the value is shared by every user of the
	 * constant.
	 */
	private String codigo;
	
	ETipoTributacao(String coluna) {
		this.coluna = coluna;
	}
	
	public String getColuna() {
		return coluna;
	}


	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * Looks a constant up by ordinal: 0 gives CD_TRIB_FC, 1 gives CD_TRIB, and other codes give
	 * null.
	 */
	public static ETipoTributacao fromCode(int code) {
		for (ETipoTributacao value : ETipoTributacao.values()) {
			if (value.ordinal() == code) {
				return value;
			}
		}
		return null;
	}
}
