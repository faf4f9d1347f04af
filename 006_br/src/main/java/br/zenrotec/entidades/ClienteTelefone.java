/*
 * Holds one phone entry, keyed by cdCli and cdTelefone, with a ddd, a number and an int tipo, all
 * through plain getters and setters. No equals or hashCode is defined, so two entries with the
 * same codes are still distinct objects in collections.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteTelefone implements java.io.Serializable {

    protected int cdCli;
    protected int cdTelefone;
    /**
     * ddd and telefone are strings, so leading zeros and any formatting pass through unchanged.
     */
    protected java.lang.String ddd;
    protected java.lang.String telefone;
    protected int tipo;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdTelefone() {
        return cdTelefone;
    }

    public java.lang.String getDdd() {
        return ddd;
    }

    public java.lang.String getTelefone() {
        return telefone;
    }

    public int getTipo() {
        return tipo;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdTelefone(int p0) {
        this.cdTelefone = p0;
    }

    public void setDdd(java.lang.String p0) {
        this.ddd = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

    public void setTipo(int p0) {
        this.tipo = p0;
    }

}
