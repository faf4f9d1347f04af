/*
 * Holds the sale request that Jackson turns into JSON or reads from it, field by field through
 * @JsonProperty. It carries the store CNPJ, terminal, request NSU, session, coupon and payment
 * data, plus the per-product discount lines as an ItensDesconto array. Nothing here validates or
 * derives values; each setter stores its argument as given.
 */
package br.com.belrelia.pbm.model.dermaclub;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class VendaRequest {
    @JsonProperty("cnpj")
    private long cnpj;
    
    @JsonProperty("idTerminal")
    private String idTerminal;
    
    /**
     * nsuReq is a double, so a whole number comes out in JSON with a decimal part: for example,
     * 123 is written as 123.0.
     */
    @JsonProperty("nsuReq")
    private double nsuReq;
    
    /**
     * numSessao and numeroSessao are sent as distinct keys; filling one leaves the other null.
     */
    @JsonProperty("numSessao")
    private String numSessao;
    
    @JsonProperty("numeroSessao")
    private String numeroSessao;

    /**
     * numCupom and bin are Strings, so leading zeros are kept as given.
     */
    @JsonProperty("numCupom")
    private String numCupom;
    
    @JsonProperty("codigoFinalizacao")
    private String codigoFinalizacao;
    
    @JsonProperty("bin")
    private String bin;
    
    /**
     * Money values use BigDecimal, so amounts keep their exact decimal digits; the field is null
     * when the key is absent.
     */
    @JsonProperty("descontoFinanceiro")
    private BigDecimal descontoFinanceiro;
    
    /**
     * Kept as a plain String: no date parsing or format check happens here, so the text is sent
     * exactly as set.
     */
    @JsonProperty("dataHora")
    private String dataHora;
    
    /**
     * The array is returned by reference from getItensDescontos, so changes to it alter this
     * request.
     */
    @JsonProperty("itensDescontos")
    private ItensDesconto itensDescontos[];
    
    @JsonProperty("formaPagamento")
    private String formaPagamento;
    
    @JsonProperty("valorCashback")
    private BigDecimal valorCashback;

    public long getCnpj() {
        return this.cnpj;
    }

    public void setCnpj(long value) {
        this.cnpj = value;
    }

    public String getIdTerminal() {
        return this.idTerminal;
    }

    public void setIdTerminal(String value) {
        this.idTerminal = value;
    }

    public double getNsuReq() {
        return this.nsuReq;
    }

    public void setNsuReq(double value) {
        this.nsuReq = value;
    }

    public String getNumSessao() {
        return this.numSessao;
    }

    public void setNumSessao(String value) {
        this.numSessao = value;
    }
    
    public String getNumeroSessao() {
        return this.numeroSessao;
    }

    public void setNumeroSessao(String value) {
        this.numeroSessao = value;
    }    

    public String getNumCupom() {
        return this.numCupom;
    }

    public void setNumCupom(String value) {
        this.numCupom = value;
    }

    public String getCodigoFinalizacao() {
        return this.codigoFinalizacao;
    }

    public void setCodigoFinalizacao(String value) {
        this.codigoFinalizacao = value;
    }

    public String getBin() {
        return this.bin;
    }

    public void setBin(String value) {
        this.bin = value;
    }

    public BigDecimal getDescontoFinanceiro() {
        return this.descontoFinanceiro;
    }

    public void setDescontoFinanceiro(BigDecimal value) {
        this.descontoFinanceiro = value;
    }
    
    public String getDataHora() {
        return this.dataHora;
    }

    public void setDataHora(String value) {
        this.dataHora = value;
    }

    public ItensDesconto[] getItensDescontos() {
        return this.itensDescontos;
    }

    public void setItensDescontos(ItensDesconto[] value) {
        this.itensDescontos = value;
    }

    public String getFormaPagamento() {
        return this.formaPagamento;
    }

    public void setFormaPagamento(String value) {
        this.formaPagamento = value;
    }
    
    public BigDecimal getValorCashback() {
        return this.valorCashback;
    }

    public void setValorCashback(BigDecimal value) {
        this.valorCashback = value;
    }
}
