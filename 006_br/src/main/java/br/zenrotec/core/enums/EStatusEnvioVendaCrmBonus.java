/*
 * Maps the send status of a sale to a stored integer code and a display text; fromCodigo turns a
 * stored code back into its constant.
 */
package br.zenrotec.core.enums;

public enum EStatusEnvioVendaCrmBonus {
	NAO_ENVIADO(0, "Não enviado"), ENVIADO(1, "Enviado");

	private final int codigo;
	private final String descricao;

	EStatusEnvioVendaCrmBonus(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public static EStatusEnvioVendaCrmBonus fromCodigo(int codigo) {
		for (EStatusEnvioVendaCrmBonus status : values()) {
			if (status.getCodigo() == codigo) {
				return status;
			}
		}

		// Unknown codes fail fast, so any code other than 0 or 1 throws instead of returning null.
		throw new IllegalArgumentException("Código inválido: " + codigo);
	}

}
