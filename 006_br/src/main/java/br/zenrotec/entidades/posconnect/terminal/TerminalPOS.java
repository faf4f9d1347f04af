/*
 * Serializable terminal record referenced by PedidoPOSConnect: codigoFilial, descricao,
 * numeroSerie and an integer status.
 */
package br.zenrotec.entidades.posconnect.terminal;

/**
 * With FIELD access, codigoFilial and status are still marshalled even though they have setters
 * but no getters.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TerminalPOS implements java.io.Serializable {

    protected int codigoFilial;
    protected java.lang.String descricao;
    protected java.lang.String numeroSerie;
    protected int status;

    public java.lang.String getDescricao() {
        return descricao;
    }

    public java.lang.String getNumeroSerie() {
        return numeroSerie;
    }

    public void setCodigoFilial(int p0) {
        this.codigoFilial = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setNumeroSerie(java.lang.String p0) {
        this.numeroSerie = p0;
    }

    public void setStatus(int p0) {
        this.status = p0;
    }

}
