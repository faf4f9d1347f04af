/*
 * Carries one sales-order line as a serializable JAXB bean: order and product keys, quantities,
 * percentages, monetary amounts, a list of Lote and a Receita. Nothing here computes or validates.
 * vlrTotIt, vlrDesc and the other amounts are stored exactly as a caller or the XML supplies them,
 * and this class never derives them from vlrIt or qtIt. BigDecimal and object fields start null
 * while int fields start at 0, so readers must null-check amounts before arithmetic. Setters exist
 * for only some of the fields; the rest are read-only here.
 */
package br.zenrotec.entidades.estoque;

/**
 * With FIELD access, JAXB binds each non-static, non-transient field under its own name and
 * ignores the accessors, so renaming a field renames its XML element.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoVendaItem implements java.io.Serializable {

    /**
     * The key codes are primitive ints, so an item whose keys were never set reads 0 rather than
     * null, and that 0 cannot be told apart from a real code of 0.
     */
    protected int cdEmp;
    protected int cdFilial;
    protected int cdPed;
    protected int cdProd;
    /**
     * cdTrib, icmsDesoneradoMotivo and validade have getters but no setters, so outside this
     * package and its subclasses they get values only from unmarshalling or Java deserialization.
     */
    protected int cdTrib;
    protected int icmsDesoneradoMotivo;
    /**
     * setLotes stores the caller's list reference and getLotes returns that same reference, so
     * changes made through either side are shared. The list is null until set, and serializing a
     * non-null list needs each Lote to be Serializable.
     */
    protected java.util.List<br.zenrotec.entidades.Lote> lotes;
    protected int ordGrava;
    protected java.math.BigDecimal percComi;
    protected java.math.BigDecimal percComiCtr;
    protected java.math.BigDecimal percDesc;
    protected java.math.BigDecimal percDescCtr;
    protected java.math.BigDecimal percIpi;
    protected java.math.BigDecimal qtEstAnt;
    /**
     * Quantity is a BigDecimal, so fractions such as 1.5 can be held. BigDecimal.equals counts
     * scale, so 2.0 and 2.00 are not equal and quantities should be compared with compareTo.
     */
    protected java.math.BigDecimal qtIt;
    /**
     * Java serialization of this item fails with NotSerializableException if receita is non-null
     * and Receita is not Serializable.
     */
    protected br.zenrotec.entidades.Receita receita;
    protected int validade;
    protected java.math.BigDecimal vlrCustoAcerto;
    protected java.math.BigDecimal vlrDesc;
    protected java.math.BigDecimal vlrIcmsDesonerado;
    protected java.math.BigDecimal vlrIcmsRetido;
    protected java.math.BigDecimal vlrIcmsSubs;
    protected java.math.BigDecimal vlrIcmsSubsFut;
    protected java.math.BigDecimal vlrImpostoRea;
    protected java.math.BigDecimal vlrIt;
    protected java.math.BigDecimal vlrOutrosIt;
    protected java.math.BigDecimal vlrPmc;
    protected java.math.BigDecimal vlrProdFrete;
    protected java.math.BigDecimal vlrProdPed;
    protected java.math.BigDecimal vlrSuframa;
    protected java.math.BigDecimal vlrTotIt;
    protected java.lang.String xpedItem;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdPed() {
        return cdPed;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdTrib() {
        return cdTrib;
    }

    public int getIcmsDesoneradoMotivo() {
        return icmsDesoneradoMotivo;
    }

    public java.util.List<br.zenrotec.entidades.Lote> getLotes() {
        return lotes;
    }

    public int getOrdGrava() {
        return ordGrava;
    }

    public java.math.BigDecimal getPercComi() {
        return percComi;
    }

    public java.math.BigDecimal getPercComiCtr() {
        return percComiCtr;
    }

    public java.math.BigDecimal getPercDesc() {
        return percDesc;
    }

    public java.math.BigDecimal getPercDescCtr() {
        return percDescCtr;
    }

    public java.math.BigDecimal getPercIpi() {
        return percIpi;
    }

    public java.math.BigDecimal getQtEstAnt() {
        return qtEstAnt;
    }

    public java.math.BigDecimal getQtIt() {
        return qtIt;
    }

    public br.zenrotec.entidades.Receita getReceita() {
        return receita;
    }

    public int getValidade() {
        return validade;
    }

    public java.math.BigDecimal getVlrCustoAcerto() {
        return vlrCustoAcerto;
    }

    public java.math.BigDecimal getVlrDesc() {
        return vlrDesc;
    }

    public java.math.BigDecimal getVlrIcmsDesonerado() {
        return vlrIcmsDesonerado;
    }

    public java.math.BigDecimal getVlrIcmsRetido() {
        return vlrIcmsRetido;
    }

    public java.math.BigDecimal getVlrIcmsSubs() {
        return vlrIcmsSubs;
    }

    public java.math.BigDecimal getVlrIcmsSubsFut() {
        return vlrIcmsSubsFut;
    }

    public java.math.BigDecimal getVlrImpostoRea() {
        return vlrImpostoRea;
    }

    public java.math.BigDecimal getVlrIt() {
        return vlrIt;
    }

    public java.math.BigDecimal getVlrOutrosIt() {
        return vlrOutrosIt;
    }

    public java.math.BigDecimal getVlrPmc() {
        return vlrPmc;
    }

    public java.math.BigDecimal getVlrProdFrete() {
        return vlrProdFrete;
    }

    public java.math.BigDecimal getVlrProdPed() {
        return vlrProdPed;
    }

    public java.math.BigDecimal getVlrSuframa() {
        return vlrSuframa;
    }

    public java.math.BigDecimal getVlrTotIt() {
        return vlrTotIt;
    }

    public java.lang.String getXpedItem() {
        return xpedItem;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdPed(int p0) {
        this.cdPed = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setLotes(java.util.List<br.zenrotec.entidades.Lote> p0) {
        this.lotes = p0;
    }

    public void setOrdGrava(int p0) {
        this.ordGrava = p0;
    }

    public void setPercDesc(java.math.BigDecimal p0) {
        this.percDesc = p0;
    }

    public void setQtEstAnt(java.math.BigDecimal p0) {
        this.qtEstAnt = p0;
    }

    public void setQtIt(java.math.BigDecimal p0) {
        this.qtIt = p0;
    }

    public void setReceita(br.zenrotec.entidades.Receita p0) {
        this.receita = p0;
    }

    public void setVlrCustoAcerto(java.math.BigDecimal p0) {
        this.vlrCustoAcerto = p0;
    }

    public void setVlrDesc(java.math.BigDecimal p0) {
        this.vlrDesc = p0;
    }

    public void setVlrIt(java.math.BigDecimal p0) {
        this.vlrIt = p0;
    }

    public void setVlrProdFrete(java.math.BigDecimal p0) {
        this.vlrProdFrete = p0;
    }

    public void setVlrProdPed(java.math.BigDecimal p0) {
        this.vlrProdPed = p0;
    }

    public void setVlrTotIt(java.math.BigDecimal p0) {
        this.vlrTotIt = p0;
    }

    public void setXpedItem(java.lang.String p0) {
        this.xpedItem = p0;
    }

}
