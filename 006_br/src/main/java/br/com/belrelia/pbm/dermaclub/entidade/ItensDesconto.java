/*
 * Plain holder of one item's ids, product code and two BigDecimal amounts; no method derives or
 * checks anything, and unset fields stay 0 or null.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

import java.math.BigDecimal;

public class ItensDesconto {

    private int idCampanha;
    private int tipoProduto;
    /**
     * codigoProduto is text here, while ItensTabelaDermaclub holds its codigoProduto as a long, so
     * moving a value between them needs a conversion.
     */
    private String codigoProduto;
    private BigDecimal descontoUnitario;
    /**
     * qtdeAprovada is a BigDecimal rather than an int, so fractional quantities can be stored.
     */
    private BigDecimal qtdeAprovada;

    public int getIdCampanha() {
        return idCampanha;
    }

    public void setIdCampanha(int idCampanha) {
        this.idCampanha = idCampanha;
    }

    public int getTipoProduto() {
        return tipoProduto;
    }

    public void setTipoProduto(int tipoProduto) {
        this.tipoProduto = tipoProduto;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public BigDecimal getDescontoUnitario() {
        return descontoUnitario;
    }

    public void setDescontoUnitario(BigDecimal descontoUnitario) {
        this.descontoUnitario = descontoUnitario;
    }

    public BigDecimal getQtdeAprovada() {
        return qtdeAprovada;
    }

    public void setQtdeAprovada(BigDecimal qtdeAprovada) {
        this.qtdeAprovada = qtdeAprovada;
    }
}
