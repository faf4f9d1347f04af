/*
 * Holds the printing statuses of a transport label, each with an integer code and a display text,
 * with lookups by code or by constant name that throw when nothing matches; toString shows the
 * description.
 */
package br.zenrotec.core.enums;

public enum EStatusEtiquetaTransporteImpressao {

	AGUARDANDO_EMISSAO_ETIQUETA(0, "Aguardando emissão da etiqueta"),
	ETIQUETA_DIPONIVEL(1, "Etiqueta disponível"),
	ETIQUETA_IMPRESSA(2, "Etiqueta impressa");

	private final int codigo;
	private final String descricao;

	EStatusEtiquetaTransporteImpressao(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public static EStatusEtiquetaTransporteImpressao fromCodigo(int codigo) {
		for (EStatusEtiquetaTransporteImpressao status : values()) {
			if (status.getCodigo() == codigo) {
				return status;
			}
		}

		throw new IllegalArgumentException("Código de " + EStatusEtiquetaTransporteImpressao.class.getSimpleName() + " inválido: " + codigo);
	}

	/**
	 * Matches the constant name ignoring case, so "etiqueta_impressa" gives ETIQUETA_IMPRESSA; a
	 * null name matches no constant and ends in the exception below.
	 */
	public static EStatusEtiquetaTransporteImpressao fromName(String name) {
		for (EStatusEtiquetaTransporteImpressao status : values()) {
			if (status.name().equalsIgnoreCase(name)) {
				return status;
			}
		}

		throw new IllegalArgumentException("Name de " + EStatusEtiquetaTransporteImpressao.class.getSimpleName() + " inválido: " + name);
	}

	/**
	 * Returns the description, not the constant name, so a toString result cannot be passed back
	 * to fromName.
	 */
	@Override
	public String toString() {
		return descricao;
	}

}
