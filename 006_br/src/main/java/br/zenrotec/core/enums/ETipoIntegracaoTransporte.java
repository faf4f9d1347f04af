/*
 * Lists transport integrations keyed by an explicit integer code.
 */
package br.zenrotec.core.enums;

public enum ETipoIntegracaoTransporte {

	SEM_INTEGRACAO (0),
	CORREIOS(1),
	JADLOG(2),
	MAIS_ENTREGAS(3),
	JT_TRANSPORTE(4);

	private final int code;

	/**
	 * Scans every constant for a matching code; 0 gives SEM_INTEGRACAO, and codes below 0 or above
	 * 4 return null.
	 */
	public static ETipoIntegracaoTransporte fromCode(int code) {
		for (ETipoIntegracaoTransporte tipoIntegracaoTransporte :  ETipoIntegracaoTransporte.values()) {
			if (tipoIntegracaoTransporte.code == code) {
				return  tipoIntegracaoTransporte;
			}
		}
		return null;
	}

	private ETipoIntegracaoTransporte (int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
