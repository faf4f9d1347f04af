/*
 * Holds text notes on a client: observacao, two extra strings adicional1 and adicional2, and the
 * listMsgCrm string list. Only observacao has a getter.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteObservacao implements java.io.Serializable {

    protected java.lang.String adicional1;
    protected java.lang.String adicional2;
    protected java.util.List<java.lang.String> listMsgCrm;
    protected java.lang.String observacao;

    public java.lang.String getObservacao() {
        return observacao;
    }

    public void setAdicional1(java.lang.String p0) {
        this.adicional1 = p0;
    }

    public void setAdicional2(java.lang.String p0) {
        this.adicional2 = p0;
    }

    /**
     * The list is stored by reference; it is neither copied nor checked for null.
     */
    public void setListMsgCrm(java.util.List<java.lang.String> p0) {
        this.listMsgCrm = p0;
    }

    public void setObservacao(java.lang.String p0) {
        this.observacao = p0;
    }

}
