/*
 * Holds online payment status: the transaction date, an int status, whether a payment link exists
 * and the link's expiry. The Date getters return the stored objects, so a caller mutating one
 * alters this record. Nothing here compares validadeLink with the current time.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class InfoPagamentoOnline implements java.io.Serializable {

    protected java.util.Date dtTransacao;
    protected boolean linkPagamento;
    protected int stsTransacao;
    protected java.util.Date validadeLink;

    public java.util.Date getDtTransacao() {
        return dtTransacao;
    }

    public int getStsTransacao() {
        return stsTransacao;
    }

    public java.util.Date getValidadeLink() {
        return validadeLink;
    }

    public boolean isLinkPagamento() {
        return linkPagamento;
    }

    public void setDtTransacao(java.util.Date p0) {
        this.dtTransacao = p0;
    }

    public void setLinkPagamento(boolean p0) {
        this.linkPagamento = p0;
    }

    public void setStsTransacao(int p0) {
        this.stsTransacao = p0;
    }

    public void setValidadeLink(java.util.Date p0) {
        this.validadeLink = p0;
    }

}
