/*
 * Lists stock kinds, each naming the quantity column that holds it; for example, FLUTUANTE reads
 * QT_EST_FLUT.
 */
package br.zenrotec.core.enums;

public enum ETipoEstoque {
	COMERCIALIZACAO("QT_EST"),
	FLUTUANTE("QT_EST_FLUT"),
	EM_TERCEIRO("QT_EST_EM_TERC"),
	DE_TERCEIRO("QT_EST_DE_TERC");
	
	private String coluna;
	
	ETipoEstoque(String coluna) {
		this.coluna = coluna;
	}
	
	public String getColuna() {
		return coluna;
	}
	
	/**
	 * Looks a constant up by declaration position, so 2 gives EM_TERCEIRO; codes outside 0 to 3
	 * yield null.
	 */
	public static ETipoEstoque fromCode(int code) {
		for (ETipoEstoque value : ETipoEstoque.values()) {
			if (value.ordinal() == code) {
				return value;
			}
		}
		return null;
	}
}
