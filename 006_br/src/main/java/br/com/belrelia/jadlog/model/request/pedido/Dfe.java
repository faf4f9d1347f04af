/*
 * Holds four strings plus an int tpDocumento and a double valor, each with a plain setter and
 * getter. The primitives start at 0 and 0.0, so an unset value cannot be told apart from a real
 * zero.
 */
package br.com.belrelia.jadlog.model.request.pedido;

public class Dfe implements java.io.Serializable {

    protected java.lang.String cfop;
    protected java.lang.String danfeCte;
    protected java.lang.String nrDoc;
    protected java.lang.String serie;
    protected int tpDocumento;
    /**
     * As a double, the amount is stored in binary floating point as passed, with no rounding here.
     */
    protected double valor;

    public void setCfop(java.lang.String p0) {
        this.cfop = p0;
    }

    public void setDanfeCte(java.lang.String p0) {
        this.danfeCte = p0;
    }

    public void setNrDoc(java.lang.String p0) {
        this.nrDoc = p0;
    }

    public void setSerie(java.lang.String p0) {
        this.serie = p0;
    }

    public void setTpDocumento(int p0) {
        this.tpDocumento = p0;
    }

    public void setValor(double p0) {
        this.valor = p0;
    }

    public java.lang.String getCfop() {
        return cfop;
    }

    public java.lang.String getDanfeCte() {
        return danfeCte;
    }

    public java.lang.String getNrDoc() {
        return nrDoc;
    }

    public java.lang.String getSerie() {
        return serie;
    }

    public int getTpDocumento() {
        return tpDocumento;
    }

    public double getValor() {
        return valor;
    }

}
