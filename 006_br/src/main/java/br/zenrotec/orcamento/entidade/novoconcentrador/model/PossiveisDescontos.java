/*
 * Holds one discount option: an int quantidadeAutorizada and three BigDecimal amounts
 * (valorDescontoIndustria, valorDesconto, percentualDesconto) that are stored as given and never
 * computed from one another.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import java.math.BigDecimal;

public class PossiveisDescontos {

    private int quantidadeAutorizada;
    private BigDecimal valorDescontoIndustria;
    private BigDecimal valorDesconto;
    private BigDecimal percentualDesconto;

    /**
     * Leaves quantidadeAutorizada at 0 and the three BigDecimal fields null until setters run.
     */
    public PossiveisDescontos() {

    }

    /**
     * Stores the four values as given, without checking that percentualDesconto matches
     * valorDesconto.
     */
    public PossiveisDescontos(int quantidadeAutorizada, BigDecimal valorDescontoIndustria, BigDecimal valorDesconto, BigDecimal percentualDesconto) {
        this.quantidadeAutorizada = quantidadeAutorizada;
        this.valorDescontoIndustria = valorDescontoIndustria;
        this.valorDesconto = valorDesconto;
        this.percentualDesconto = percentualDesconto;
    }

    public int getQuantidadeAutorizada() {
        return quantidadeAutorizada;
    }

    public void setQuantidadeAutorizada(int quantidadeAutorizada) {
        this.quantidadeAutorizada = quantidadeAutorizada;
    }

    public BigDecimal getValorDescontoIndustria() {
        return valorDescontoIndustria;
    }

    public void setValorDescontoIndustria(BigDecimal valorDescontoIndustria) {
        this.valorDescontoIndustria = valorDescontoIndustria;
    }

    public BigDecimal getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(BigDecimal valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public BigDecimal getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(BigDecimal percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }
}
