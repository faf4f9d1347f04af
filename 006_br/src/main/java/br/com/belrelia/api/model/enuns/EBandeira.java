/*
 * Card brands, each tied to the display text used to look it up.
 */
package br.com.belrelia.api.model.enuns;

public enum EBandeira {
    AMERICAN_EXPRESS("AMERICAN EXPRESS"),
    BANESCARD("BANESCARD"),
    CABAL("CABAL"),
    CREDISYSTEM("CREDISYSTEM"),
    CREDZ("CREDZ"),
    DINERS("DINERS"),
    ELO("ELO"),
    HIPER("HIPER"),
    JBC("JBC"),
    MASTERCARD("MASTERCARD"),
    SICREDI("SICREDI"),
    VISA("VISA"),
    NAO_IDENTIFICADA("NAO IDENTIFICADA");
    
    private final String bandeira;

    private EBandeira(String bandeira) {
        this.bandeira = bandeira; 
    }

    public static EBandeira fromDescicao(String descricao){
        for (EBandeira b : values()) {
            // Case-insensitive match on the text, spaces included: "american express" gives
            // AMERICAN_EXPRESS, while "AMERICAN_EXPRESS" or null falls through to null.
            if (b.getBandeira().equalsIgnoreCase(descricao)) return b;
        }
        
        return null;
    }

    public String getBandeira() {
        return bandeira;
    }

}
