/*
 * Quantity-discount rule for a product family, filled only through setters and returned through
 * JAXB field access or serialization, since no field has a getter.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class RetornoProdutoQtdeFamilia implements java.io.Serializable {

    protected int cdFamilia;
    protected int cdTblDesc;
    protected java.lang.String dsTpDesc;
    /**
     * flagDescFix, multiplos and the tp fields are plain ints with no meaning fixed here.
     */
    protected int flagDescFix;
    protected int multiplos;
    /**
     * Percentages are BigDecimal, so a value such as 12.5 keeps its exact scale; nothing checks
     * that percDesc stays at or below percDescMax.
     */
    protected java.math.BigDecimal percDesc;
    protected java.math.BigDecimal percDescMax;
    protected int qtde;
    protected int tpDesc;
    protected int tpNivel;

    public void setCdFamilia(int p0) {
        this.cdFamilia = p0;
    }

    public void setCdTblDesc(int p0) {
        this.cdTblDesc = p0;
    }

    public void setDsTpDesc(java.lang.String p0) {
        this.dsTpDesc = p0;
    }

    public void setFlagDescFix(int p0) {
        this.flagDescFix = p0;
    }

    public void setMultiplos(int p0) {
        this.multiplos = p0;
    }

    public void setPercDesc(java.math.BigDecimal p0) {
        this.percDesc = p0;
    }

    public void setPercDescMax(java.math.BigDecimal p0) {
        this.percDescMax = p0;
    }

    public void setQtde(int p0) {
        this.qtde = p0;
    }

    public void setTpDesc(int p0) {
        this.tpDesc = p0;
    }

    public void setTpNivel(int p0) {
        this.tpNivel = p0;
    }

}
