/*
 * Describes one resposta: the enquete code it belongs to, its own code and its text. All three
 * have setters, but cdResposta has no getter, so reading it back relies on JAXB field binding or
 * direct field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EnqueteResposta implements java.io.Serializable {

    protected int cdEnquete;
    protected int cdResposta;
    protected java.lang.String dsResposta;

    public int getCdEnquete() {
        return cdEnquete;
    }

    public java.lang.String getDsResposta() {
        return dsResposta;
    }

    public void setCdEnquete(int p0) {
        this.cdEnquete = p0;
    }

    public void setCdResposta(int p0) {
        this.cdResposta = p0;
    }

    public void setDsResposta(java.lang.String p0) {
        this.dsResposta = p0;
    }

}
