/*
 * Links a note code, cdNota, to a chaveAutorizador string through plain getters and setters. The
 * key is stored as given, with no length or digit check.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class InfoDanfe implements java.io.Serializable {

    protected int cdNota;
    protected java.lang.String chaveAutorizador;

    public int getCdNota() {
        return cdNota;
    }

    public java.lang.String getChaveAutorizador() {
        return chaveAutorizador;
    }

    public void setCdNota(int p0) {
        this.cdNota = p0;
    }

    public void setChaveAutorizador(java.lang.String p0) {
        this.chaveAutorizador = p0;
    }

}
