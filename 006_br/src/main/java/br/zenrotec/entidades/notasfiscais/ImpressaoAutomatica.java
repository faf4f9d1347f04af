/*
 * Record that pairs cdCtr and cdOrc references with two base64 strings, tracking and postage data,
 * a charged value, host details, a version and an int printed marker, all exposed to JAXB through
 * field access. The four-argument constructor sets the references and the base64 strings. The host
 * name, host address, version and marker are then filled through setters. cdFilial,
 * codigoRastreio, comprovantePostagem and valorCobrado have only getters.
 */
package br.zenrotec.entidades.notasfiscais;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ImpressaoAutomatica implements java.io.Serializable {

    protected int cdCtr;
    protected int cdFilial;
    protected int cdOrc;
    protected java.lang.String codigoRastreio;
    protected java.lang.String comprovantePostagem;
    protected java.lang.String danfeBase64;
    protected java.lang.String etiquetaBase64;
    protected java.lang.String hostAdress;
    protected java.lang.String hostName;
    /**
     * impresso is an int that stays 0 until setImpresso runs; no set of allowed values is enforced
     * here.
     */
    protected int impresso;
    protected java.math.BigDecimal valorCobrado;
    protected java.lang.String versao;

    public ImpressaoAutomatica() {
    }

    /**
     * Argument order matters: p0 goes to cdCtr, p1 to cdOrc, p2 to etiquetaBase64 and p3 to
     * danfeBase64, so swapping the two strings swaps the documents.
     */
    public ImpressaoAutomatica(int p0, int p1, java.lang.String p2, java.lang.String p3) {
        this.cdCtr = p0;
        this.cdOrc = p1;
        this.etiquetaBase64 = p2;
        this.danfeBase64 = p3;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public java.lang.String getCodigoRastreio() {
        return codigoRastreio;
    }

    public java.lang.String getComprovantePostagem() {
        return comprovantePostagem;
    }

    public java.lang.String getDanfeBase64() {
        return danfeBase64;
    }

    public java.lang.String getEtiquetaBase64() {
        return etiquetaBase64;
    }

    public java.lang.String getHostAdress() {
        return hostAdress;
    }

    public java.lang.String getHostName() {
        return hostName;
    }

    public int getImpresso() {
        return impresso;
    }

    public java.math.BigDecimal getValorCobrado() {
        return valorCobrado;
    }

    public java.lang.String getVersao() {
        return versao;
    }

    public void setHostAdress(java.lang.String p0) {
        this.hostAdress = p0;
    }

    public void setHostName(java.lang.String p0) {
        this.hostName = p0;
    }

    public void setImpresso(int p0) {
        this.impresso = p0;
    }

    public void setVersao(java.lang.String p0) {
        this.versao = p0;
    }

}
