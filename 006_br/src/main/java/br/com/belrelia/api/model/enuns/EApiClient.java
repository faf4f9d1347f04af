/*
 * Lists the payment API clients, each with a numeric code and a hub name, and looks them up by
 * number or by hub name.
 */
package br.com.belrelia.api.model.enuns;

public enum EApiClient {

    NENHUMA(0, "Nenhuma"),
    LINX_PAY(1, "linxpayhub"),
    E_SITEF(2, "e-sitef");

    private final int codigo;
    private final String hub;

    private EApiClient(int codigo, String hub) {
        this.codigo = codigo;
        this.hub = hub;
    }
    
    public int getCodigo() {
        return codigo;
    }

    public String getHub() {
        return hub;
    }

    public static EApiClient fromCode(int code){
        for (EApiClient api : values()) {
            // Compares the declaration position, which equals codigo for these three constants; an
            // unmatched number yields null.
            if (api.ordinal() == code) return api;
        }
        
        return null;
    }
    
    public static EApiClient fromHub(String hub){
        for (EApiClient api : values()) {
            // Case-insensitive, so "LinxPayHub" finds LINX_PAY; a null or unknown hub returns
            // null.
            if (api.getHub().equalsIgnoreCase(hub)) return api;
        }
        
        return null;
    }

}
