/*
 * Links a LinxPromo card number and a loyalty card number to one cdOrc under cdEmp and cdFilial,
 * with a type code and a BigDecimal value. The six-argument constructor fills every field except
 * the value. JAXB binds by field.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoLinxPromo implements java.io.Serializable {
    protected int cdEmp;

    public int getCdEmp() {
        return cdEmp;
    }


    /**
     * A boxed Integer, unlike the other codes. The no-argument constructor leaves it null, so
     * unboxing the getter's result into an int throws NullPointerException.
     */
    protected Integer cdCtrGlbTpFidelLinxpromo;
    protected int cdFilial;
    protected int cdOrc;
    protected java.lang.String nrCartaoFidelidade;
    protected java.lang.String nrCartaoLinxPromo;
    /**
     * No constructor or setter here assigns it, so it is null unless filled through field binding.
     */
    protected java.math.BigDecimal vlrLinxPromo;

    public OrcamentoLinxPromo() {
    }

    /**
     * The parameter order is not the field order. new OrcamentoLinxPromo(10, 1, 2, "A", "B", 3)
     * sets cdOrc 10, cdEmp 1, cdFilial 2, nrCartaoLinxPromo "A" and nrCartaoFidelidade "B", and
     * autoboxes 3 into cdCtrGlbTpFidelLinxpromo.
     */
    public OrcamentoLinxPromo(int p0, int p1, int p2, java.lang.String p3, java.lang.String p4, int p5) {
        this.cdOrc = p0;
        this.cdEmp = p1;
        this.cdFilial = p2;
        this.nrCartaoLinxPromo = p3;
        this.nrCartaoFidelidade = p4;
        this.cdCtrGlbTpFidelLinxpromo = p5;
    }

    public Integer getCdCtrGlbTpFidelLinxpromo() {
        return cdCtrGlbTpFidelLinxpromo;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public java.lang.String getNrCartaoFidelidade() {
        return nrCartaoFidelidade;
    }

    public java.lang.String getNrCartaoLinxPromo() {
        return nrCartaoLinxPromo;
    }

    public java.math.BigDecimal getVlrLinxPromo() {
        return vlrLinxPromo;
    }

}
