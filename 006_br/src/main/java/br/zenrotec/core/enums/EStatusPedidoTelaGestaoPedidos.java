/*
 * Holds the order statuses shown on an order-management screen, each with an integer code and
 * display text; fromCodigo reverses the code and toString returns the text.
 */
package br.zenrotec.core.enums;

public enum EStatusPedidoTelaGestaoPedidos {

	/**
	 * Codes start at 3 and are not ordinals, so lookups must go through fromCodigo; fromCodigo(4)
	 * gives ERRO_INTEGRACAO, while ordinal 4 is ERRO_NFE_LOTE_SAI.
	 */
	AGUARDANDO_ETIQUETA(3, "Aguardando Etiqueta"),
	ERRO_INTEGRACAO(4, "Erro na Integração"),
	ERRO_PRE_FATURA(5, "Erro na Pré-fatura"),
	ERRO_NFE(6, "Erro na NFe"),
	ERRO_NFE_LOTE_SAI(7, "Erro no Lote da NFe");

	private final int codigo;
	private final String descricao;

	EStatusPedidoTelaGestaoPedidos(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public static EStatusPedidoTelaGestaoPedidos fromCodigo(int codigo) {
		for (EStatusPedidoTelaGestaoPedidos status : values()) {
			if (status.getCodigo() == codigo) {
				return status;
			}
		}
		// Codes 0 to 2, and any code above 7, throw here.
		throw new IllegalArgumentException("Código de " + EStatusPedidoTelaGestaoPedidos.class.getSimpleName() + " inválido: " + codigo);
	}

	@Override
	public String toString() {
		return descricao;
	}
}
