/*
 * Mutable JAXB-bound holder of three Strings: cdServico, codigoRastreio and etiquetaBase64.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class CodigoRastreio implements java.io.Serializable {

    protected java.lang.String cdServico;
    protected java.lang.String codigoRastreio;
    /**
     * Not set by the two-argument constructor, so it stays null until setEtiquetaBase64 runs; the
     * text is stored as given, with no Base64 check.
     */
    protected java.lang.String etiquetaBase64;

    /**
     * Leaves all three fields null. JAXB needs a no-argument constructor to create instances while
     * unmarshalling.
     */
    public CodigoRastreio() {
    }

    /** A tracking code (p1) of the carrier's service p0. */
    public CodigoRastreio(java.lang.String p0, java.lang.String p1) {
        this.cdServico = p0;
        this.codigoRastreio = p1;
    }

    public java.lang.String getCdServico() {
        return cdServico;
    }

    public java.lang.String getCodigoRastreio() {
        return codigoRastreio;
    }

    public java.lang.String getEtiquetaBase64() {
        return etiquetaBase64;
    }

    public void setCdServico(java.lang.String p0) {
        this.cdServico = p0;
    }

    public void setCodigoRastreio(java.lang.String p0) {
        this.codigoRastreio = p0;
    }

    public void setEtiquetaBase64(java.lang.String p0) {
        this.etiquetaBase64 = p0;
    }

}
