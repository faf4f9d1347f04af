/*
 * Holds ten values, with setters only, for one entry of the list kept by FaturaCliente: int codes,
 * two java.sql.Date values, a String parcela and three float amounts.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class FaturaClienteItens implements java.io.Serializable {

    protected int cdCtrFechaAnt;
    protected int cdCx;
    protected int cdFilial;
    protected java.sql.Date dtVd;
    protected java.sql.Date dtVencto;
    protected int nrEcf;
    /**
     * parcela is a String rather than a number, so it is stored exactly as written, with any
     * leading zeros or separators kept.
     */
    protected java.lang.String parcela;
    protected float sldParcCred;
    /**
     * sldParcCred, vlrFecha and vlrMinimo share the float limit of about seven significant digits,
     * so a large value loses its last decimal places.
     */
    protected float vlrFecha;
    protected float vlrMinimo;

    public void setCdCtrFechaAnt(int p0) {
        this.cdCtrFechaAnt = p0;
    }

    public void setCdCx(int p0) {
        this.cdCx = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setDtVd(java.sql.Date p0) {
        this.dtVd = p0;
    }

    public void setDtVencto(java.sql.Date p0) {
        this.dtVencto = p0;
    }

    public void setNrEcf(int p0) {
        this.nrEcf = p0;
    }

    public void setParcela(java.lang.String p0) {
        this.parcela = p0;
    }

    public void setSldParcCred(float p0) {
        this.sldParcCred = p0;
    }

    public void setVlrFecha(float p0) {
        this.vlrFecha = p0;
    }

    public void setVlrMinimo(float p0) {
        this.vlrMinimo = p0;
    }

}
