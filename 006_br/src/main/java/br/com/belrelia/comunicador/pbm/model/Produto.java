/*
 * Models one sale line: identity, quantities, table and practiced prices, the cash and convenio
 * parts of the authorized value, status, prescription and doctor. The authorized unit value is the
 * cash part plus the convenio part. The discount is the practiced price minus the authorized
 * value, counted only when it is positive. The discount getters recompute from prices on every
 * call and keep their result in a field, but they never return a value that a setter stored.
 * AutorizarResposta builds its totals from these same getters.
 */
package br.com.belrelia.comunicador.pbm.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Produto {

    private Integer id = null;
    private String ean = null;
    private String descricao = null;
    /**
     * The money and quantity fields start at zero rather than null, so the arithmetic getters work
     * on a fresh product; a setter given null removes that guarantee.
     */
    private BigDecimal quantidade = BigDecimal.ZERO;
    private BigDecimal quantidadeReceitada = BigDecimal.ZERO;
    private BigDecimal valorTabela = BigDecimal.ZERO;
    private BigDecimal valorPraticado = BigDecimal.ZERO;
    private BigDecimal valorReceberAvista = BigDecimal.ZERO;
    private BigDecimal valorReceberConvenio = BigDecimal.ZERO;
    private BigDecimal valorDesconto = BigDecimal.ZERO;
    private BigDecimal valorTotalDesconto = BigDecimal.ZERO;
    /**
     * produtoControlado and controlado are two separate flags with their own accessors, and
     * setting one does not change the other.
     */
    private boolean produtoControlado;
    private boolean controlado = false;

    private StatusOperacao statusOperacao = null;
    private String codigoStatusOperacao = null;

    private Receita receita = null;
    private Medico medico = null;

    public boolean isControlado() {
        return controlado;
    }

    public void setControlado(boolean controlado) {
        this.controlado = controlado;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Medico getMedico() {
        return medico;
    }

    public void setMedico(Medico medico) {
        this.medico = medico;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getQuantidadeReceitada() {
        return quantidadeReceitada;
    }

    public void setQuantidadeReceitada(BigDecimal quantidadeReceitada) {
        this.quantidadeReceitada = quantidadeReceitada;
    }

    public Receita getReceita() {
        return receita;
    }

    public void setReceita(Receita receita) {
        this.receita = receita;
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

    public BigDecimal getValorReceberAvista() {
        return valorReceberAvista;
    }

    public void setValorReceberAvista(BigDecimal valorReceberAVista) {
        this.valorReceberAvista = valorReceberAVista;
    }

    public BigDecimal getValorReceberConvenio() {
        return valorReceberConvenio;
    }

    public void setValorReceberConvenio(BigDecimal valorReceberAPrazo) {
        this.valorReceberConvenio = valorReceberAPrazo;
    }

    public BigDecimal getValorTabela() {
        return valorTabela;
    }

    public void setValorTabela(BigDecimal valorTabela) {
        this.valorTabela = valorTabela;
    }

    public BigDecimal getValorPraticado() {
        return valorPraticado;
    }

    public void setValorPraticado(BigDecimal valorPraticado) {
        this.valorPraticado = valorPraticado;
    }

    /**
     * Adds the cash part to the convenio part, or uses the cash part alone when convenio is null;
     * the cash part must not be null. For example, 3.00 plus 7.00 gives 10.00.
     */
    public BigDecimal getValorAutorizado() {
        BigDecimal valorAutorizado;
        if (getValorReceberConvenio() != null) {
            valorAutorizado = getValorReceberAvista().add(getValorReceberConvenio());
        } else {
            valorAutorizado = getValorReceberAvista();
        }
        return valorAutorizado;
    }

    /**
     * Returns quantity times the authorized unit value with no rounding, using the same null rule
     * for the convenio part. For example, quantity 2 at 10.00 gives 20.00.
     */
    public BigDecimal getValorTotalAutorizado() {
        BigDecimal valorTotalAutorizado;
        if (getValorReceberConvenio() != null) {
            valorTotalAutorizado = getQuantidade()
                    .multiply(getValorReceberAvista().add(getValorReceberConvenio()));
        } else {
            valorTotalAutorizado = getQuantidade()
                    .multiply(getValorReceberAvista());
        }
        return valorTotalAutorizado;
    }

    /**
     * When the practiced price is above the authorized value (compared as doubles), this returns
     * quantity times the difference, rounded HALF_UP to two places, and stores it in the field.
     * Otherwise it returns zero and leaves the field as it was. For example, practiced 12.00,
     * authorized 10.00 and quantity 3 give 6.00.
     */
    public BigDecimal getValorTotalDesconto() {
        if (getValorPraticado().doubleValue() > getValorAutorizado().doubleValue()) {
            valorTotalDesconto  = getQuantidade()
                    .multiply(getValorPraticado().subtract(getValorAutorizado()))
                    .setScale(2, RoundingMode.HALF_UP);
            return valorTotalDesconto ;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Works like getValorTotalDesconto for a single unit: practiced 12.00 against authorized 10.00
     * gives 2.00, and an equal or lower practiced price gives zero.
     */
    public BigDecimal getValorDesconto() {
        if (getValorPraticado().doubleValue() > getValorAutorizado().doubleValue()) {
            valorDesconto = getValorPraticado().subtract(getValorAutorizado()).setScale(2, RoundingMode.HALF_UP);
            return valorDesconto;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * A fresh product fails this check because id, ean and descricao start null. The numeric
     * fields start at zero and only fail if a setter makes them null.
     */
    public boolean isNaoInformado() {
        return id == null
                || ean == null || ean.isEmpty()
                || descricao == null || descricao.isEmpty()
                || quantidade == null
                || valorTabela == null
                || valorPraticado == null;
    }

    /**
     * The value stored here is not what getValorDesconto returns, because that getter recomputes
     * it from prices.
     */
    public void setValorDesconto(BigDecimal valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public void setValorTotalDesconto(BigDecimal valorTotalDesconto) {
        this.valorTotalDesconto = valorTotalDesconto;
    }

    public boolean isProdutoControlado() {
        return produtoControlado;
    }

    public void setProdutoControlado(boolean produtoControlado) {
        this.produtoControlado = produtoControlado;
    }
}
