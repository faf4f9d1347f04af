/*
 * Holds one line item of an order: product code, description, barcode, quantity and three
 * BigDecimal amounts for unit price, discount and line total. The amounts are stored as given;
 * nothing here multiplies quantity by unit price or subtracts the discount, so the total holds
 * only what a caller sets.
 */
package br.com.belrelia.api.model.venda;

public class PedidoProduto implements java.io.Serializable {

    protected java.lang.String codigo;
    protected java.lang.String descricao;
    protected java.lang.String ean;
    /**
     * A primitive int, so an item that was never given a quantity reads 0, not null.
     */
    protected int quantidade;
    protected java.math.BigDecimal valorDesconto;
    protected java.math.BigDecimal valorTotal;
    protected java.math.BigDecimal valorUnitario;

    public java.lang.String getCodigo() {
        return codigo;
    }

    public java.lang.String getDescricao() {
        return descricao;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public java.math.BigDecimal getValorDesconto() {
        return valorDesconto;
    }

    public java.math.BigDecimal getValorTotal() {
        return valorTotal;
    }

    public java.math.BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    /**
     * Converts the number to decimal text in the same field the String overload sets, so the last
     * call of either one wins.
     */
    public void setCodigo(int p0) {
        this.codigo = String.valueOf(p0);
    }

    public void setCodigo(java.lang.String p0) {
        this.codigo = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setEan(java.lang.String p0) {
        this.ean = p0;
    }

    public void setQuantidade(int p0) {
        this.quantidade = p0;
    }

    public void setValorDesconto(java.math.BigDecimal p0) {
        this.valorDesconto = p0;
    }

    public void setValorTotal(java.math.BigDecimal p0) {
        this.valorTotal = p0;
    }

    public void setValorUnitario(java.math.BigDecimal p0) {
        this.valorUnitario = p0;
    }

}
