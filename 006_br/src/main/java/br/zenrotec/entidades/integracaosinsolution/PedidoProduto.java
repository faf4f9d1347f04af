/*
 * One product line of an order for JAXB: a code, description, EAN, whole-unit quantity and two
 * BigDecimal values.
 */
package br.zenrotec.entidades.integracaosinsolution;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoProduto implements java.io.Serializable {

    /**
     * codProduto is an Integer with a getter but no setter, so it stays null unless it is filled
     * by unmarshalling or deserialization.
     */
    protected Integer codProduto;
    protected java.lang.String descProduto;
    protected java.lang.String eanProduto;
    protected int qtdeProduto;
    protected java.math.BigDecimal vlrProduto;
    /**
     * vlrTotal is set on its own and is not computed here: with vlrProduto 10.00 and qtdeProduto
     * 3, it still holds whatever setVlrTotal stored.
     */
    protected java.math.BigDecimal vlrTotal;

    public Integer getCodProduto() {
        return codProduto;
    }

    public java.lang.String getDescProduto() {
        return descProduto;
    }

    public java.lang.String getEanProduto() {
        return eanProduto;
    }

    public int getQtdeProduto() {
        return qtdeProduto;
    }

    public java.math.BigDecimal getVlrProduto() {
        return vlrProduto;
    }

    public java.math.BigDecimal getVlrTotal() {
        return vlrTotal;
    }

    public void setDescProduto(java.lang.String p0) {
        this.descProduto = p0;
    }

    public void setEanProduto(java.lang.String p0) {
        this.eanProduto = p0;
    }

    public void setQtdeProduto(int p0) {
        this.qtdeProduto = p0;
    }

    public void setVlrProduto(java.math.BigDecimal p0) {
        this.vlrProduto = p0;
    }

    public void setVlrTotal(java.math.BigDecimal p0) {
        this.vlrTotal = p0;
    }

}
