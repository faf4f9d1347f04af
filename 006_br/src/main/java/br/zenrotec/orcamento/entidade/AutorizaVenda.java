/*
 * Holds a message code, a date, a message text and an authorization number, all filled through
 * setters. JAXB binds each field directly.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class AutorizaVenda implements java.io.Serializable {

    protected int codigoMsg;
    protected java.util.Date dtAutorizacao;
    protected java.lang.String msg;
    /**
     * nrAutorizacao is a String here, so leading zeros and letters are kept exactly as given.
     */
    protected java.lang.String nrAutorizacao;

    public void setCodigoMsg(int p0) {
        this.codigoMsg = p0;
    }

    public void setDtAutorizacao(java.util.Date p0) {
        this.dtAutorizacao = p0;
    }

    public void setMsg(java.lang.String p0) {
        this.msg = p0;
    }

    public void setNrAutorizacao(java.lang.String p0) {
        this.nrAutorizacao = p0;
    }

}
