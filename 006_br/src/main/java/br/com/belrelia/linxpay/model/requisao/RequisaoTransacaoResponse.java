package br.com.belrelia.linxpay.model.requisao;

public class RequisaoTransacaoResponse implements java.io.Serializable {

    protected java.lang.Integer amount;
    protected java.lang.String bin;
    protected java.util.List<br.com.belrelia.linxpay.model.requisao.Error> errors;
    protected java.lang.String lastTransactionStatus;
    protected java.lang.String merchantOrderId;
    protected java.lang.String requestId;
    protected java.lang.String signature;
    protected java.lang.String status;
    protected br.com.belrelia.linxpay.model.requisao.Transaction transactionPayer;

    public java.lang.Integer getAmount() {
        return amount;
    }

    public java.lang.String getBin() {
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

}
