/*
 * Serializable alert record with a description, an origin and a file kept as raw bytes. FIELD
 * access makes JAXB bind the fields directly, so cdAlerta, cdFilial and descOrigem, which have
 * setters but no getter, still take part in XML binding.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class AlertaSonoro implements java.io.Serializable {

    /**
     * setArquivo keeps the caller's array and getArquivo returns that same array, so changes to it
     * show through; JAXB maps byte[] to base64 text.
     */
    protected byte[] arquivo;
    protected int cdAlerta;
    protected int cdFilial;
    protected int cdOrigem;
    protected java.lang.String descAlerta;
    protected java.lang.String descArquivo;
    protected java.lang.String descOrigem;
    protected int exibirPopup;

    public byte[] getArquivo() {
        return arquivo;
    }

    public int getCdOrigem() {
        return cdOrigem;
    }

    public java.lang.String getDescAlerta() {
        return descAlerta;
    }

    public java.lang.String getDescArquivo() {
        return descArquivo;
    }

    public int getExibirPopup() {
        return exibirPopup;
    }

    public void setArquivo(byte[] p0) {
        this.arquivo = p0;
    }

    public void setCdAlerta(int p0) {
        this.cdAlerta = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdOrigem(int p0) {
        this.cdOrigem = p0;
    }

    public void setDescAlerta(java.lang.String p0) {
        this.descAlerta = p0;
    }

    public void setDescArquivo(java.lang.String p0) {
        this.descArquivo = p0;
    }

    public void setDescOrigem(java.lang.String p0) {
        this.descOrigem = p0;
    }

    public void setExibirPopup(int p0) {
        this.exibirPopup = p0;
    }

}
