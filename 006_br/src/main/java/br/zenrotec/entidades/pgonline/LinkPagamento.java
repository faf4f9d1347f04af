/*
 * A URL string and a validade date for JAXB. Both start null, and setValidade keeps the caller's
 * mutable Date, so later changes to it show here.
 */
package br.zenrotec.entidades.pgonline;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LinkPagamento implements java.io.Serializable {

    protected java.lang.String url;
    protected java.util.Date validade;

    public java.lang.String getUrl() {
        return url;
    }

    public java.util.Date getValidade() {
        return validade;
    }

    public void setUrl(java.lang.String p0) {
        this.url = p0;
    }

    public void setValidade(java.util.Date p0) {
        this.validade = p0;
    }

}
