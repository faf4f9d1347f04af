/*
 * Serializable result of a transaction lookup or cancellation. It carries the acquirer data,
 * amount, authorization code, NSU, dates, card brand, order and request ids, order and transaction
 * status, and the original request, response and error text. Every field starts null, or 0 for
 * cdCtr, and is filled only through the setters. Nothing here checks that the fields agree with
 * each other.
 */
package br.com.belrelia.api.model.transacao;

public class TransacaoResponse implements java.io.Serializable {

    protected java.lang.String acquirerName;
    /**
     * amount is a BigDecimal, so it keeps the exact decimal value. Its equals also compares scale,
     * so 10.0 and 10.00 are not equal.
     */
    protected java.math.BigDecimal amount;
    protected java.lang.String authorizationCode;
    /**
     * authorizerDate and paymentDate are java.util.Date objects, kept and returned by reference.
     */
    protected java.util.Date authorizerDate;
    protected br.com.belrelia.api.model.enuns.EBandeira brand;
    /**
     * cdCtr is a primitive long, so an unset value reads as 0, not null.
     */
    protected long cdCtr;
    protected java.lang.String merchantOrderId;
    protected java.lang.String nsu;
    /**
     * The three originalTransaction fields are plain strings, stored exactly as given and separate
     * from the typed fields.
     */
    protected java.lang.String originalTransactionErro;
    protected java.lang.String originalTransactionRequest;
    protected java.lang.String originalTransactionResponse;
    /**
     * This list is created neither at construction, as in StatusLinkResponse, nor on demand, as in
     * LinkPagamentoTransacaoResponse. getParseErros therefore returns null until setParseErros is
     * called.
     */
    protected java.util.List parseErros;
    protected java.util.Date paymentDate;
    protected br.com.belrelia.api.model.enuns.EMetodoPagamento paymentType;
    protected java.lang.String requestId;
    protected java.lang.String returnCodeId;
    protected java.lang.String signature;
    /**
     * Order status and transaction status are separate enums that are set independently, so a
     * response may carry one without the other.
     */
    protected br.com.belrelia.api.model.enuns.EStatusPedido statusPedido;
    protected br.com.belrelia.api.model.enuns.EStatusTransacao statusTransacao;
    /**
     * tmpMensagemErroNaoAutorizacao is a free-text string with a getter and a setter, null until
     * set.
     */
    protected java.lang.String tmpMensagemErroNaoAutorizacao;

    public java.lang.String getAcquirerName() {
        return acquirerName;
    }

    public java.lang.String getAuthorizationCode() {
        return authorizationCode;
    }

    public br.com.belrelia.api.model.enuns.EBandeira getBrand() {
        return brand;
    }

    public long getCdCtr() {
        return cdCtr;
    }

    public java.lang.String getMerchantOrderId() {
        return merchantOrderId;
    }

    public java.lang.String getNsu() {
        return nsu;
    }

    public java.lang.String getOriginalTransactionErro() {
        return originalTransactionErro;
    }

    public java.lang.String getOriginalTransactionRequest() {
        return originalTransactionRequest;
    }

    public java.lang.String getOriginalTransactionResponse() {
        return originalTransactionResponse;
    }

    public java.util.List getParseErros() {
        return parseErros;
    }

    public java.util.Date getPaymentDate() {
        return paymentDate;
    }

    public java.lang.String getRequestId() {
        return requestId;
    }

    public br.com.belrelia.api.model.enuns.EStatusPedido getStatusPedido() {
        return statusPedido;
    }

    public br.com.belrelia.api.model.enuns.EStatusTransacao getStatusTransacao() {
        return statusTransacao;
    }

    public java.lang.String getTmpMensagemErroNaoAutorizacao() {
        return tmpMensagemErroNaoAutorizacao;
    }

    public void setAcquirerName(java.lang.String p0) {
        this.acquirerName = p0;
    }

    public void setAmount(java.math.BigDecimal p0) {
        this.amount = p0;
    }

    public void setAuthorizationCode(java.lang.String p0) {
        this.authorizationCode = p0;
    }

    public void setAuthorizerDate(java.util.Date p0) {
        this.authorizerDate = p0;
    }

    public void setBrand(br.com.belrelia.api.model.enuns.EBandeira p0) {
        this.brand = p0;
    }

    public void setCdCtr(long p0) {
        this.cdCtr = p0;
    }

    public void setMerchantOrderId(java.lang.String p0) {
        this.merchantOrderId = p0;
    }

    public void setNsu(java.lang.String p0) {
        this.nsu = p0;
    }

    public void setOriginalTransactionRequest(java.lang.String p0) {
        this.originalTransactionRequest = p0;
    }

    public void setOriginalTransactionResponse(java.lang.String p0) {
        this.originalTransactionResponse = p0;
    }

    public void setPaymentDate(java.util.Date p0) {
        this.paymentDate = p0;
    }

    public void setPaymentType(br.com.belrelia.api.model.enuns.EMetodoPagamento p0) {
        this.paymentType = p0;
    }

    public void setRequestId(java.lang.String p0) {
        this.requestId = p0;
    }

    public void setReturnCodeId(java.lang.String p0) {
        this.returnCodeId = p0;
    }

    public void setSignature(java.lang.String p0) {
        this.signature = p0;
    }

    public void setStatusPedido(br.com.belrelia.api.model.enuns.EStatusPedido p0) {
        this.statusPedido = p0;
    }

    public void setStatusTransacao(br.com.belrelia.api.model.enuns.EStatusTransacao p0) {
        this.statusTransacao = p0;
    }

    public void setTmpMensagemErroNaoAutorizacao(java.lang.String p0) {
        this.tmpMensagemErroNaoAutorizacao = p0;
    }

    public void setOriginalTransactionErro(java.lang.String p0) {
        this.originalTransactionErro = p0;
    }

    public void setParseErros(java.util.List p0) {
        this.parseErros = p0;
    }

}
