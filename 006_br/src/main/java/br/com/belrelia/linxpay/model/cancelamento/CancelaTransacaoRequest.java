/*
 * Carries the fields of a transaction cancellation request; only merchantOrderId can be read back
 * through this class, while the other fields have setters only.
 */
package br.com.belrelia.linxpay.model.cancelamento;

public class CancelaTransacaoRequest implements java.io.Serializable {

    protected java.lang.String merchantOrderId;
    protected java.lang.String requestId;
    protected java.lang.Object signature;
    /**
     * A primitive, so it stays 0 until setTransactionType is called.
     */
    protected int transactionType;

    public java.lang.String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(java.lang.String p0) {
        this.merchantOrderId = p0;
    }

    public void setRequestId(java.lang.String p0) {
        this.requestId = p0;
    }

    public void setSignature(java.lang.Object p0) {
        this.signature = p0;
    }

    public void setTransactionType(int p0) {
        this.transactionType = p0;
    }

}
