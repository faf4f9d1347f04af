/*
 * Pairs a delivery person's code and name with a delivery count and a versao string. versao has a
 * getter but no setter, so it stays null unless written by field access such as JAXB
 * unmarshalling.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EntregadorEntregas implements java.io.Serializable {

    protected int cdEntregador;
    protected java.lang.String nomeEntregador;
    /**
     * Plain int count: setQtdEntrega stores any value given, negatives included, and the field
     * defaults to 0.
     */
    protected int qtdEntrega;
    protected java.lang.String versao;

    public int getCdEntregador() {
        return cdEntregador;
    }

    public java.lang.String getNomeEntregador() {
        return nomeEntregador;
    }

    public int getQtdEntrega() {
        return qtdEntrega;
    }

    public java.lang.String getVersao() {
        return versao;
    }

    public void setCdEntregador(int p0) {
        this.cdEntregador = p0;
    }

    public void setNomeEntregador(java.lang.String p0) {
        this.nomeEntregador = p0;
    }

    public void setQtdEntrega(int p0) {
        this.qtdEntrega = p0;
    }

}
