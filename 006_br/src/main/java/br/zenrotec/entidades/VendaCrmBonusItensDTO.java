/*
 * Holds one sold item: a product code kept as String and four BigDecimal amounts, each null until
 * set; VendaCrmBonusDto keeps a list of these.
 */
package br.zenrotec.entidades;

import java.math.BigDecimal;

public class VendaCrmBonusItensDTO {

    private String cdProd;
    private BigDecimal vlrIt;
    private BigDecimal totIt;
    private BigDecimal descTotal;
    /**
     * A BigDecimal rather than an int, so fractional quantities can be held.
     */
    private BigDecimal qtIt;

    public BigDecimal getQtIt() {
        return qtIt;
    }

    public void setQtIt(BigDecimal qtIt) {
        this.qtIt = qtIt;
    }

    
    
    public String getCdProd() {
        return cdProd;
    }

    public void setCdProd(String cdProd) {
        this.cdProd = cdProd;
    }

    public BigDecimal getVlrIt() {
        return vlrIt;
    }

    public void setVlrIt(BigDecimal vlrIt) {
        this.vlrIt = vlrIt;
    }

    public BigDecimal getTotIt() {
        return totIt;
    }

    public void setTotIt(BigDecimal totIt) {
        this.totIt = totIt;
    }

    public BigDecimal getDescTotal() {
        return descTotal;
    }

    public void setDescTotal(BigDecimal descTotal) {
        this.descTotal = descTotal;
    }

}
