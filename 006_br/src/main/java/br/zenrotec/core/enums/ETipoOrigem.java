/*
 * Lists order origins, pairing a display text with an integer code that fromCode maps back to the
 * constant.
 */
package br.zenrotec.core.enums;

public enum ETipoOrigem {
	TELEVENDAS("Call Center", 0),
	ORCAMENTO("Loja", 1),
	ECOMMERCE("E-Commerce", 2),
	ECOMMERCE_COMPREERETIRE("Compre&Retire", 3),
	MARKETPLACE("Marketplace", 4),
	SHOWROOMING("Showrooming", 5),
	PEDIDO_IQVIA("IQVIA", 6),
	OUTROS("Outros", 7),
	/**
	 * Code 999 breaks the 0 to 7 run, so codes cannot be treated as ordinals; fromCode(999) still
	 * finds this constant by scanning.
	 */
	MULTIPLOS_PEDIDOS("Múltiplos Pedidos", 999);

	private final String descricao;
	private final int codigo;

	ETipoOrigem(String descricao, int codigo) {
		this.descricao = descricao;
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public int getCodigo() {
		return codigo;
	}


	public static ETipoOrigem fromCode(int code) {
		for (ETipoOrigem value : ETipoOrigem.values()) {
			if (value.getCodigo() == code) {
				return value;
			}
		}
		// Unmatched codes, such as 8, return null.
		return null;
	}
}
