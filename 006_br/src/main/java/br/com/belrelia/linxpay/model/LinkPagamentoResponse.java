/*
 * Holds a payment link reply, with accessUrl, requestId, returnCode and the request and expiry
 * dates each kept as a plain String with paired accessors.
 */
package br.com.belrelia.linxpay.model;

public class LinkPagamentoResponse implements java.io.Serializable {

    protected java.lang.String accessUrl;
    /**
     * The dates stay as the text that was received or set, so comparing expiry with the current
     * time needs parsing elsewhere; this class never checks whether the link has expired.
     */
    protected java.lang.String expiryDate;
    protected java.lang.String requestDate;
    protected java.lang.String requestId;
    protected java.lang.String returnCode;

    public java.lang.String getAccessUrl() {
        return accessUrl;
    }

    public java.lang.String getExpiryDate() {
        return expiryDate;
    }

    public java.lang.String getRequestDate() {
        return requestDate;
    }

    public java.lang.String getRequestId() {
        return requestId;
    }

    public java.lang.String getReturnCode() {
        return returnCode;
    }

    public void setAccessUrl(java.lang.String p0) {
        this.accessUrl = p0;
    }

    public void setExpiryDate(java.lang.String p0) {
        this.expiryDate = p0;
    }

    public void setRequestDate(java.lang.String p0) {
        this.requestDate = p0;
    }

    public void setRequestId(java.lang.String p0) {
        this.requestId = p0;
    }

    public void setReturnCode(java.lang.String p0) {
        this.returnCode = p0;
    }

}
