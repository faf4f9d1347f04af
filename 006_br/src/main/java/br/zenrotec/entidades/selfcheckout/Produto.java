/*
 * Read-only, serializable product record: a numeric codMercad with a separate digitoVerif, text
 * codes, three description fields, several indicator strings, origem and tipoOperacao. It has
 * getters only, so its values arrive through deserialization or through code with field access.
 */
package br.zenrotec.entidades.selfcheckout;

public class Produto implements java.io.Serializable {

    protected java.lang.String codAutomacao;
    protected int codMercad;
    protected java.lang.String codigoExterno;
    /**
     * These codes are kept as strings, so leading zeros survive, unlike the int codMercad.
     */
    protected java.lang.String codigoNcm;
    protected java.lang.String descMercad;
    protected java.lang.String descricaoCompacta;
    protected java.lang.String descricaoCompleta;
    protected int digitoVerif;
    /**
     * The ind* indicators are strings, not booleans. Compare them by value with equals, because
     * their allowed values are not defined here.
     */
    protected java.lang.String indEncomenda;
    protected java.lang.String indInalante;
    protected java.lang.String indRestricaoVenda;
    protected java.lang.String origem;
    protected java.lang.String tipoOperacao;

    public java.lang.String getCodAutomacao() {
        return codAutomacao;
    }

    public int getCodMercad() {
        return codMercad;
    }

    public java.lang.String getCodigoExterno() {
        return codigoExterno;
    }

    public java.lang.String getCodigoNcm() {
        return codigoNcm;
    }

    public java.lang.String getDescMercad() {
        return descMercad;
    }

    public java.lang.String getDescricaoCompacta() {
        return descricaoCompacta;
    }

    public java.lang.String getDescricaoCompleta() {
        return descricaoCompleta;
    }

    public int getDigitoVerif() {
        return digitoVerif;
    }

    public java.lang.String getIndEncomenda() {
        return indEncomenda;
    }

    public java.lang.String getIndInalante() {
        return indInalante;
    }

    public java.lang.String getIndRestricaoVenda() {
        return indRestricaoVenda;
    }

    public java.lang.String getOrigem() {
        return origem;
    }

    public java.lang.String getTipoOperacao() {
        return tipoOperacao;
    }

}
