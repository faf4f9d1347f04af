/*
 * Holds the result of an authorization: a code, the product list, a parameter list, an operation
 * status, a project and five money totals. Each total getter ignores the value already stored and
 * recomputes the sum from the current products. It writes that sum back to its field and returns
 * it rounded to two places with HALF_UP. A value passed to a total setter therefore lasts only
 * until the matching getter runs. The totals call the Produto getters each time, so a product
 * changed after it was added is reflected in the next read.
 */
package br.com.belrelia.comunicador.pbm.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class AutorizarResposta {

    private static final long serialVersionUID = 1L;

    private String codigoAutorizacao = null;
    private List<Produto> produtos = null;
    private List<Parametro> parametros = null;
    private StatusOperacao statusOperacao = null;
    private String codigoStatusOperacao = null;
    private String projeto = null;

    /**
     * These totals start at zero and are overwritten by their getters on every call.
     */
    private BigDecimal valorOperacao = BigDecimal.ZERO;
    private BigDecimal valorProdutosAutorizados = BigDecimal.ZERO;
    private BigDecimal valorReceberCliente = BigDecimal.ZERO;
    private BigDecimal valorTotalDescontos = BigDecimal.ZERO;
    private BigDecimal valorTotalReceberConvenio = BigDecimal.ZERO;

    /**
     * Every constructor starts with empty, mutable product and parameter lists, so the total
     * getters can loop without a null check; setProdutos(null) would make those loops throw.
     */
    public AutorizarResposta() {
        this.produtos = new ArrayList<>();
        this.parametros = new ArrayList<>();
    }

    public AutorizarResposta(StatusOperacao statusOperacao) {
        this.produtos = new ArrayList<>();
        this.parametros = new ArrayList<>();
        this.statusOperacao = statusOperacao;
    }

    /**
     * Builds a response whose status comes from StatusOperacao.NOK with the given message, with
     * empty lists and zero totals.
     */
    public AutorizarResposta(String mensagem) {
        this.produtos = new ArrayList<>();
        this.parametros = new ArrayList<>();
        this.statusOperacao = StatusOperacao.NOK(mensagem);
    }

    public String getCodigoAutorizacao() {
        return codigoAutorizacao;
    }

    public void setCodigoAutorizacao(String codigoAutorizacao) {
        this.codigoAutorizacao = codigoAutorizacao;
    }

    public List<Produto> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Produto> produtos) {
        this.produtos = produtos;
    }

    public List<Parametro> getParametros() {
        return parametros;
    }

    public void setParametros(List<Parametro> parametros) {
        this.parametros = parametros;
    }

    public StatusOperacao getStatusOperacao() {
        return statusOperacao;
    }

    public void setStatusOperacao(StatusOperacao statusOperacao) {
        this.statusOperacao = statusOperacao;
    }

    public String getCodigoStatusOperacao() {
        return codigoStatusOperacao;
    }

    public void setCodigoStatusOperacao(String codigoStatusOperacao) {
        this.codigoStatusOperacao = codigoStatusOperacao;
    }

    /**
     * Sums quantity times the authorized unit value over all products, whatever their status. For
     * example, 2 × 10.00 plus 1 × 5.00 gives 25.00.
     */
    public BigDecimal getValorOperacao() {
        this.valorOperacao = new BigDecimal(0);
        for (Produto produto : produtos) {
            valorOperacao = valorOperacao.add(produto.getQuantidade().multiply(produto.getValorAutorizado()));
        }
        return valorOperacao.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Same sum as getValorOperacao but only for products whose status is OK, so each product needs
     * a non-null status here. With the example above and the 5.00 item not OK, the result is
     * 20.00.
     */
    public BigDecimal getValorProdutosAutorizados() {
        this.valorProdutosAutorizados = new BigDecimal(0);
        for (Produto produto : produtos) {
            if (produto.getStatusOperacao().getStatus() == StatusOperacao.Status.OK) {
                valorProdutosAutorizados = valorProdutosAutorizados.add(produto.getQuantidade().multiply(produto.getValorAutorizado()));
            }
        }
        return valorProdutosAutorizados.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Adds quantity times valorReceberAvista for OK products only; the convenio part is left out.
     * For example, quantity 2 with 3.00 cash gives 6.00.
     */
    public BigDecimal getValorReceberCliente() {
        this.valorReceberCliente = new BigDecimal(0);
        for (Produto produto : produtos) {
            if (produto.getStatusOperacao().getStatus() == StatusOperacao.Status.OK) {
                valorReceberCliente = valorReceberCliente.add(produto.getQuantidade().multiply(produto.getValorReceberAvista()));
            }
        }
        return valorReceberCliente.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Counts a product only where its practiced price is above its authorized value, compared as
     * doubles. Rounding happens once on the total, while Produto.getValorTotalDesconto rounds each
     * product, so the two sums can differ by a cent. For example, practiced 12.00, authorized
     * 10.00 and quantity 3 add 6.00.
     */
    public BigDecimal getValorTotalDescontos() {
        this.valorTotalDescontos = new BigDecimal(0);
        for (Produto produto : produtos) {
            if (produto.getValorPraticado().doubleValue() > produto.getValorAutorizado().doubleValue()) {
                BigDecimal valorDesconto = produto.getValorPraticado()
                        .subtract(produto.getValorAutorizado());
                valorTotalDescontos = valorTotalDescontos.add(produto.getQuantidade().multiply(valorDesconto));
            }
        }
        return valorTotalDescontos.setScale(2, RoundingMode.HALF_UP);
    }

    public void setValorOperacao(BigDecimal valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public void setValorProdutosAutorizados(BigDecimal valorProdutosAutorizados) {
        this.valorProdutosAutorizados = valorProdutosAutorizados;
    }

    public void setValorReceberCliente(BigDecimal valorReceberCliente) {
        this.valorReceberCliente = valorReceberCliente;
    }

    public void setValorTotalDescontos(BigDecimal valorTotalDescontos) {
        this.valorTotalDescontos = valorTotalDescontos;
    }

    /**
     * Sums quantity times valorReceberConvenio over all products regardless of status; a product
     * whose convenio value is null makes multiply throw.
     */
    public BigDecimal getValorTotalReceberConvenio() {
        this.valorTotalReceberConvenio = new BigDecimal(0.0);
        for (Produto produto : produtos) {
            valorTotalReceberConvenio = valorTotalReceberConvenio.add(produto.getQuantidade()
                    .multiply(produto.getValorReceberConvenio()));
        }
        return valorTotalReceberConvenio.setScale(2, RoundingMode.HALF_UP);
    }

    public void setValorTotalReceberConvenio(BigDecimal valorTotalReceberConvenio) {
        this.valorTotalReceberConvenio = valorTotalReceberConvenio;
    }

    public String getProjeto() {
        return projeto;
    }

    public void setProjeto(String projeto) {
        this.projeto = projeto;
    }
}
