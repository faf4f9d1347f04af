/*
 * Holds a sales order: the customer, its code, purchase date, payment terms, line items, seller
 * and three monetary totals. The totals are BigDecimal values set independently of the items; no
 * method here computes them or checks them against the products list or each other. The list
 * passed to setProdutos is stored by reference and returned as is by getProdutos, so a change made
 * through either side is seen by both.
 */
package br.com.belrelia.api.model.venda;

public class Pedido implements java.io.Serializable {

    protected br.com.belrelia.api.model.venda.Cliente cliente;
    protected java.lang.String codigoPedido;
    /**
     * java.util.Date is mutable and stored by reference, so a caller that changes the object it
     * passed also changes this order's purchase date.
     */
    protected java.util.Date dataCompra;
    protected br.com.belrelia.api.model.venda.PedidoPagamento pagamento;
    /**
     * Null until setProdutos is called; getProdutos returns the field as is and does not create an
     * empty list.
     */
    protected java.util.List<br.com.belrelia.api.model.venda.PedidoProduto> produtos;
    /**
     * The totals are BigDecimal so amounts keep exact decimal digits; their scale is whatever the
     * caller supplied.
     */
    protected java.math.BigDecimal valorTotalDescontos;
    protected java.math.BigDecimal valorTotalPedido;
    protected java.math.BigDecimal valorTotalProdutos;
    protected br.com.belrelia.api.model.venda.Vendedor vendedor;

    public br.com.belrelia.api.model.venda.Cliente getCliente() {
        return cliente;
    }

    public java.lang.String getCodigoPedido() {
        return codigoPedido;
    }

    public java.util.Date getDataCompra() {
        return dataCompra;
    }

    public br.com.belrelia.api.model.venda.PedidoPagamento getPagamento() {
        return pagamento;
    }

    public java.util.List<br.com.belrelia.api.model.venda.PedidoProduto> getProdutos() {
        return produtos;
    }

    public java.math.BigDecimal getValorTotalDescontos() {
        return valorTotalDescontos;
    }

    public java.math.BigDecimal getValorTotalPedido() {
        return valorTotalPedido;
    }

    public br.com.belrelia.api.model.venda.Vendedor getVendedor() {
        return vendedor;
    }

    public void setCliente(br.com.belrelia.api.model.venda.Cliente p0) {
        this.cliente = p0;
    }

    public void setCodigoPedido(java.lang.String p0) {
        this.codigoPedido = p0;
    }

    public void setDataCompra(java.util.Date p0) {
        this.dataCompra = p0;
    }

    public void setPagamento(br.com.belrelia.api.model.venda.PedidoPagamento p0) {
        this.pagamento = p0;
    }

    public void setProdutos(java.util.List<br.com.belrelia.api.model.venda.PedidoProduto> p0) {
        this.produtos = p0;
    }

    public void setValorTotalDescontos(java.math.BigDecimal p0) {
        this.valorTotalDescontos = p0;
    }

    public void setValorTotalPedido(java.math.BigDecimal p0) {
        this.valorTotalPedido = p0;
    }

    public void setValorTotalProdutos(java.math.BigDecimal p0) {
        this.valorTotalProdutos = p0;
    }

    public void setVendedor(br.com.belrelia.api.model.venda.Vendedor p0) {
        this.vendedor = p0;
    }

}
