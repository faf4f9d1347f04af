/*
 * Mutable holder for one sale: numeroCupom, binCartao, descontoFinanceiro as BigDecimal, dataHora
 * as LocalDateTime and formaPagamento, all set through its single constructor and changed through
 * setters.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class DadosVenda {

    private String numeroCupom;
    private String binCartao;
    /**
     * BigDecimal keeps the discount as an exact decimal value; nothing here checks it for null or
     * sign.
     */
    private BigDecimal descontoFinanceiro;
    private LocalDateTime dataHora;
    private String formaPagamento;

    /**
     * The only constructor, so every instance is built with all five values, stored as given
     * without validation.
     */
    public DadosVenda(String numeroCupom, String binCartao, BigDecimal descontoFinanceiro, LocalDateTime dataHora, String formaPagamento) {
        this.numeroCupom = numeroCupom;
        this.binCartao = binCartao;
        this.descontoFinanceiro = descontoFinanceiro;
        this.dataHora = dataHora;
        this.formaPagamento = formaPagamento;
    }

    public String getNumeroCupom() {
        return numeroCupom;
    }

    public void setNumeroCupom(String numeroCupom) {
        this.numeroCupom = numeroCupom;
    }

    public String getBinCartao() {
        return binCartao;
    }

    public void setBinCartao(String binCartao) {
        this.binCartao = binCartao;
    }

    public BigDecimal getDescontoFinanceiro() {
        return descontoFinanceiro;
    }

    public void setDescontoFinanceiro(BigDecimal descontoFinanceiro) {
        this.descontoFinanceiro = descontoFinanceiro;
    }

    public LocalDateTime getDataHora() {
        return dataHora;
    }

    public void setDataHora(LocalDateTime dataHora) {
        this.dataHora = dataHora;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }
}
