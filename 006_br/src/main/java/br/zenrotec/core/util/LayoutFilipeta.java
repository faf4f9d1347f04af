/*
 * Serializable data holder of text fields and two int codes, bound to XML by JAXB. With field
 * access, JAXB reads and writes the fields directly, so binding does not depend on the accessors.
 * Field access is also how cdEmp, cdFilipeta and dsFilipeta are marshalled, since they have
 * setters but no getters.
 */
package br.zenrotec.core.util;

/**
 * FIELD access binds every non-static, non-transient field whatever its visibility, and ignores
 * getter and setter pairs unless they are annotated.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LayoutFilipeta implements java.io.Serializable {

    protected java.lang.String cabecalho;
    /**
     * The int codes read as 0 when never set or when absent from the XML, while the String fields
     * stay null.
     */
    protected int cdEmp;
    protected int cdFilipeta;
    protected java.lang.String dsFilipeta;
    protected java.lang.String filialLoja;
    protected java.lang.String msgMk;
    protected java.lang.String nomeAtendente;
    protected java.lang.String nomeEmpresa;
    protected java.lang.String nomePrograma;
    protected java.lang.String rodape;
    protected java.lang.String urlAcesso;

    public java.lang.String getCabecalho() {
        return cabecalho;
    }

    public java.lang.String getFilialLoja() {
        return filialLoja;
    }

    public java.lang.String getMsgMk() {
        return msgMk;
    }

    public java.lang.String getNomeAtendente() {
        return nomeAtendente;
    }

    public java.lang.String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public java.lang.String getNomePrograma() {
        return nomePrograma;
    }

    public java.lang.String getRodape() {
        return rodape;
    }

    public java.lang.String getUrlAcesso() {
        return urlAcesso;
    }

    public void setCabecalho(java.lang.String p0) {
        this.cabecalho = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilipeta(int p0) {
        this.cdFilipeta = p0;
    }

    public void setDsFilipeta(java.lang.String p0) {
        this.dsFilipeta = p0;
    }

    public void setFilialLoja(java.lang.String p0) {
        this.filialLoja = p0;
    }

    public void setMsgMk(java.lang.String p0) {
        this.msgMk = p0;
    }

    public void setNomeAtendente(java.lang.String p0) {
        this.nomeAtendente = p0;
    }

    public void setNomeEmpresa(java.lang.String p0) {
        this.nomeEmpresa = p0;
    }

    public void setNomePrograma(java.lang.String p0) {
        this.nomePrograma = p0;
    }

    public void setRodape(java.lang.String p0) {
        this.rodape = p0;
    }

    public void setUrlAcesso(java.lang.String p0) {
        this.urlAcesso = p0;
    }

}
