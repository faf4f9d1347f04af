/*
 * Holds one sale model's settings: closing and due day numbers, a due month, a best-day date,
 * interest, fine and refinancing rates, a minimum share of the invoice, an installment cap and a
 * minimum installment value. JAXB binds it by field, so every field goes into XML whether or not
 * it has a getter or a setter. Serializable lets the same state pass through Java serialization.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ModeloVenda implements java.io.Serializable {

    protected int cdMdlVd;
    protected int diaFecha;
    protected int diaVencto;
    protected java.lang.String dsMdlVd;
    protected java.util.Date melhorDia;
    protected int mesVencto;
    /**
     * The four percJuros rates and percMinRecbFat are floats and start at 0. Decimal rates are
     * held only approximately, so a value such as 2.5 survives exactly but 0.1 becomes about
     * 0.100000001.
     */
    protected float percJurosAtraso;
    protected float percJurosFin;
    protected float percJurosMulta;
    protected float percJurosRefin;
    protected float percMinRecbFat;
    protected int qtdeMaxParcVd;
    protected float vlrMinParc;

    public int getCdMdlVd() {
        return cdMdlVd;
    }

    public int getDiaFecha() {
        return diaFecha;
    }

    public int getQtdeMaxParcVd() {
        return qtdeMaxParcVd;
    }

    public float getVlrMinParc() {
        return vlrMinParc;
    }

    /**
     * Unlike every other setter here, this one returns this, so a caller can set the code and keep
     * calling methods on the same object in one expression.
     */
    public br.zenrotec.entidades.ModeloVenda setCdMdlVd(int p0) {
        this.cdMdlVd = p0;
        return this;
    }

    public void setDiaFecha(int p0) {
        this.diaFecha = p0;
    }

    public void setDiaVencto(int p0) {
        this.diaVencto = p0;
    }

    public void setDsMdlVd(java.lang.String p0) {
        this.dsMdlVd = p0;
    }

    public void setMelhorDia(java.util.Date p0) {
        this.melhorDia = p0;
    }

    public void setMesVencto(int p0) {
        this.mesVencto = p0;
    }

    public void setPercJurosAtraso(float p0) {
        this.percJurosAtraso = p0;
    }

    public void setPercJurosFin(float p0) {
        this.percJurosFin = p0;
    }

    public void setPercJurosMulta(float p0) {
        this.percJurosMulta = p0;
    }

    public void setPercJurosRefin(float p0) {
        this.percJurosRefin = p0;
    }

    public void setPercMinRecbFat(float p0) {
        this.percMinRecbFat = p0;
    }

    public void setQtdeMaxParcVd(int p0) {
        this.qtdeMaxParcVd = p0;
    }

    public void setVlrMinParc(float p0) {
        this.vlrMinParc = p0;
    }

}
