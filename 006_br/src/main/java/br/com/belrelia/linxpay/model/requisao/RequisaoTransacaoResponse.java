/*
 * Holds the answer to a transaction request: the amount, request and order identifiers, signature
 * and statuses, plus nested parts from the same package, namely the card Bin, a list of Error
 * entries and the Transaction details under transactionPayer. Every member is a plain getter or
 * setter, so no field is checked or derived here.
 */
package br.com.belrelia.linxpay.model.requisao;

public class RequisaoTransacaoResponse implements java.io.Serializable {

    /**
     * A wrapper Integer, so an amount that is never set stays null instead of 0, and unboxing it
     * unchecked throws NullPointerException.
     */
    protected java.lang.Integer amount;
    protected br.com.belrelia.linxpay.model.requisao.Bin bin;
    /**
     * Null until set; readers should handle both a null and an empty list.
     */
    protected java.util.List<br.com.belrelia.linxpay.model.requisao.Error> errors;
    /**
     * Held apart from status, so the current status and the last transaction status can both be
     * read from the same response.
     */
    protected java.lang.String lastTransactionStatus;
    protected java.lang.String merchantOrderId;
    protected java.lang.String requestId;
    protected java.lang.String signature;
    protected java.lang.String status;
    protected br.com.belrelia.linxpay.model.requisao.Transaction transactionPayer;

    public java.lang.Integer getAmount() {
        return amount;
    }

    public br.com.belrelia.linxpay.model.requisao.Bin getBin() {
        return bin;
    }

    public java.util.List<br.com.belrelia.linxpay.model.requisao.Error> getErrors() {
        return errors;
    }

    public java.lang.String getLastTransactionStatus() {
        return lastTransactionStatus;
    }

    public java.lang.String getMerchantOrderId() {
        return merchantOrderId;
    }

    public java.lang.String getRequestId() {
        return requestId;
    }

    public java.lang.String getSignature() {
        return signature;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public br.com.belrelia.linxpay.model.requisao.Transaction getTransactionPayer() {
        return transactionPayer;
    }

    public void setAmount(java.lang.Integer p0) {
        this.amount = p0;
    }

    public void setBin(br.com.belrelia.linxpay.model.requisao.Bin p0) {
        this.bin = p0;
    }

    public void setErrors(java.util.List<br.com.belrelia.linxpay.model.requisao.Error> p0) {
        this.errors = p0;
    }

    public void setLastTransactionStatus(java.lang.String p0) {
        this.lastTransactionStatus = p0;
    }

    public void setMerchantOrderId(java.lang.String p0) {
        this.merchantOrderId = p0;
    }

    public void setRequestId(java.lang.String p0) {
        this.requestId = p0;
    }

    public void setSignature(java.lang.String p0) {
        this.signature = p0;
    }

    public void setStatus(java.lang.String p0) {
        this.status = p0;
    }

    public void setTransactionPayer(br.com.belrelia.linxpay.model.requisao.Transaction p0) {
        this.transactionPayer = p0;
    }

}
