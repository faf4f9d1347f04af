/*
 * Mutable holder for one cancellation entry: numeroCupom, dataHora, codigoTransacao and
 * codigoBarras identify it, and it also carries the returned quantity, an ETipoPBM and an int
 * status. It is built through its only constructor and updated through setters, with no logic or
 * validation of its own.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class DadosVendaCancelar {

    private String numeroCupom;
    private LocalDateTime dataHora;
    /**
     * Boxed Long, so unlike the primitive status it can be null.
     */
    private Long codigoTransacao;
    private String codigoBarras;
    /**
     * Held as BigDecimal rather than an int, so fractional quantities can be represented; nothing
     * here checks sign or scale.
     */
    private BigDecimal qtdDevolvida;
    private ETipoPBM tipoPbm;
    private int status;

    /**
     * Stores every argument as given; with no no-argument constructor, all seven values must be
     * supplied.
     */
    public DadosVendaCancelar(String numeroCupom, LocalDateTime dataHora, Long codigoTransacao, String codigoBarras, BigDecimal qtdDevolvida, ETipoPBM tipoPbm, int status) {
        this.numeroCupom = numeroCupom;
        this.dataHora = dataHora;
        this.codigoTransacao = codigoTransacao;
        this.codigoBarras = codigoBarras;
        this.qtdDevolvida = qtdDevolvida;
        this.tipoPbm = tipoPbm;
        this.status = status;
    }

    public String getNumeroCupom() {
        return numeroCupom;
    }

    public void setNumeroCupom(String numeroCupom) {
        this.numeroCupom = numeroCupom;
    }

    public LocalDateTime getDataHora() {
        return dataHora;
    }

    public void setDataHora(LocalDateTime dataHora) {
        this.dataHora = dataHora;
    }

    public Long getCodigoTransacao() {
        return codigoTransacao;
    }

    public void setCodigoTransacao(Long codigoTransacao) {
        this.codigoTransacao = codigoTransacao;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    public BigDecimal getQtdDevolvida() {
        return qtdDevolvida;
    }

    public void setQtdDevolvida(BigDecimal qtdDevolvida) {
        this.qtdDevolvida = qtdDevolvida;
    }

    public ETipoPBM getTipoPbm() {
        return tipoPbm;
    }

    public void setTipoPbm(ETipoPBM tipoPbm) {
        this.tipoPbm = tipoPbm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
