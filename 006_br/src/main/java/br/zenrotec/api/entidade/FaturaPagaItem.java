/*
 * One paid entry of a settlement, which stands either for a debit, keyed by debit code and branch
 * when a debit code is present, or for an entry keyed only by nrFatura. Amount fields start at
 * BigDecimal.ZERO so sums work on a new item, though the setters accept null. equals and hashCode
 * follow the same key choice, so items can serve in sets and as map keys as long as their key
 * fields do not change.
 */
package br.zenrotec.api.entidade;

public class FaturaPagaItem implements java.io.Serializable {

    protected int cdCtrCred;
    protected int cdFilial;
    protected int cdRcDeb;
    protected int codDebito;
    protected int codFilial;
    protected boolean fatura;
    protected java.lang.String nrFatura;
    protected int tpDoc;
    protected java.math.BigDecimal vlrDesconto = java.math.BigDecimal.ZERO;
    protected java.math.BigDecimal vlrJuro = java.math.BigDecimal.ZERO;
    protected java.math.BigDecimal vlrPago = java.math.BigDecimal.ZERO;
    protected java.math.BigDecimal vlrSaldo = java.math.BigDecimal.ZERO;
    protected java.math.BigDecimal vlrTotal = java.math.BigDecimal.ZERO;
    protected java.math.BigDecimal vlrTotalComJuro = java.math.BigDecimal.ZERO;

    public FaturaPagaItem() {
    }

    /**
     * p0 fills both cdRcDeb and codDebito, p1 fills both cdFilial and codFilial, and fatura
     * becomes true. Only codDebito and codFilial take part in equality, so changing them later
     * through setters changes the identity while cdRcDeb and cdFilial keep the first values.
     */
    public FaturaPagaItem(int p0, int p1, java.lang.String p2) {
        this.cdRcDeb = p0;
        this.cdFilial = p1;
        this.codDebito = p0;
        this.codFilial = p1;
        this.nrFatura = p2;
        this.fatura = true;
    }

    /**
     * Leaves codDebito at 0 and fatura false, so equality falls back to nrFatura.
     */
    public FaturaPagaItem(java.lang.String p0) {
        this.nrFatura = p0;
    }

    public FaturaPagaItem(int p0, int p1, java.lang.Object p2) {
        // The null test keeps a null p2 as null; String.valueOf on a null Object would give the
        // text "null". Example: (7, 1, 1234) stores nrFatura "1234".
        this(p0, p1, p2 == null ? null : String.valueOf(p2));
    }

    public int getCdCtrCred() {
        return cdCtrCred;
    }

    public int getCodDebito() {
        return codDebito;
    }

    public int getCodFilial() {
        return codFilial;
    }

    public java.lang.String getNrFatura() {
        return nrFatura;
    }

    public int getTpDoc() {
        return tpDoc;
    }

    public java.math.BigDecimal getVlrDesconto() {
        return vlrDesconto;
    }

    public java.math.BigDecimal getVlrJuro() {
        return vlrJuro;
    }

    public java.math.BigDecimal getVlrPago() {
        return vlrPago;
    }

    public java.math.BigDecimal getVlrSaldo() {
        return vlrSaldo;
    }

    public java.math.BigDecimal getVlrTotal() {
        return vlrTotal;
    }

    public java.math.BigDecimal getVlrTotalComJuro() {
        return vlrTotalComJuro;
    }

    public boolean isFatura() {
        return fatura;
    }

    public void setCdCtrCred(int p0) {
        this.cdCtrCred = p0;
    }

    public void setCodDebito(int p0) {
        this.codDebito = p0;
    }

    public void setCodFilial(int p0) {
        this.codFilial = p0;
    }

    public void setFatura(boolean p0) {
        this.fatura = p0;
    }

    public void setNrFatura(java.lang.String p0) {
        this.nrFatura = p0;
    }

    public void setTpDoc(int p0) {
        this.tpDoc = p0;
    }

    public void setVlrDesconto(java.math.BigDecimal p0) {
        this.vlrDesconto = p0;
    }

    public void setVlrJuro(java.math.BigDecimal p0) {
        this.vlrJuro = p0;
    }

    public void setVlrPago(java.math.BigDecimal p0) {
        this.vlrPago = p0;
    }

    public void setVlrSaldo(java.math.BigDecimal p0) {
        this.vlrSaldo = p0;
    }

    public void setVlrTotal(java.math.BigDecimal p0) {
        this.vlrTotal = p0;
    }

    public void setVlrTotalComJuro(java.math.BigDecimal p0) {
        this.vlrTotalComJuro = p0;
    }

    /**
     * An invoice item is the same item for the same debit and branch, whatever its number; a
     * purchase item (no debit) is identified by its contract number.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FaturaPagaItem)) {
            return false;
        }
        FaturaPagaItem outro = (FaturaPagaItem) o;
        // The debit code decides as soon as either side has one. Example: items (5, 2, "A") and
        // (5, 2, "B") are equal; (5, 2) and an item with codDebito 0 are not, whatever their
        // numbers; two items with codDebito 0 and nrFatura "X" are equal, and so are two with null
        // numbers.
        if (codDebito != 0 || outro.codDebito != 0) {
            return codDebito == outro.codDebito && codFilial == outro.codFilial;
        }
        return java.util.Objects.equals(nrFatura, outro.nrFatura);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal items with a debit code share codDebito and codFilial, and
        // equal items without one share nrFatura, so each equal pair hashes alike.
        return codDebito != 0 ? java.util.Objects.hash(codDebito, codFilial) : java.util.Objects.hashCode(nrFatura);
    }

}
