/*
 * Sale record for an agreement, filled through setters; only vlrConv can be read back.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class VendaConvenio implements java.io.Serializable {

    protected int cdCli;
    protected int cdConv;
    protected int cdCx;
    protected int cdFilial;
    protected java.sql.Date dtFecha;
    protected java.sql.Date dtVd;
    protected int nrEcf;
    protected int parc;
    /**
     * A double, so an amount like 0.1 is held only approximately; nothing rounds it to cents.
     */
    protected double vlrConv;

    public double getVlrConv() {
        return vlrConv;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    /**
     * Unlike the other setters, this one returns this, so new VendaConvenio().setCdConv(5) yields
     * the object; the rest return void and cannot be chained.
     */
    public br.zenrotec.entidades.VendaConvenio setCdConv(int p0) {
        this.cdConv = p0;
        return this;
    }

    public void setCdCx(int p0) {
        this.cdCx = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setDtFecha(java.sql.Date p0) {
        this.dtFecha = p0;
    }

    public void setDtVd(java.sql.Date p0) {
        this.dtVd = p0;
    }

    public void setNrEcf(int p0) {
        this.nrEcf = p0;
    }

    public void setParc(int p0) {
        this.parc = p0;
    }

    public void setVlrConv(double p0) {
        this.vlrConv = p0;
    }

}
