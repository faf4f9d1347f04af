/*
 * Numeric codes 0 to 4 for carrier integrations, where 0 means no integration.
 */
package br.com.belrelia.transporte.api.interfaces;

public enum ETipoIntegracaoTransporte {
	SEM_INTEGRACAO(0),
	CORREIOS(1),
	JADLOG(2),
	MAIS_ENTREGAS(3),
	JT_TRANSPORTE(4);

    private final int code;
    
    /**
     * Scans the constants in order and returns null for a code none holds, such as 7.
     */
    public static ETipoIntegracaoTransporte fromCode(int cod) {
        for (ETipoIntegracaoTransporte tipo : values()) {
            if(tipo.code == cod) {
                return tipo;
            }
        }
        return null;
    }

    ETipoIntegracaoTransporte(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
