/*
 * Serializable answer to creating a payment link. It holds the link URL, its expiry and request
 * dates, the request id, a return code, the raw request and response text, and a raw list of parse
 * errors.
 */
package br.com.belrelia.api.model.linkpagamento;

public class LinkPagamentoTransacaoResponse implements java.io.Serializable {

    protected long cdCtr;
    /**
     * Dates are stored and returned by reference, so changing a returned Date changes this
     * object's value.
     */
    protected java.util.Date expiryDate;
    protected java.lang.String originalTransactionRequest;
    protected java.lang.String originalTransactionResponse;
    protected java.util.List parseErros;
    protected java.util.Date requestDate;
    protected java.lang.String requestId;
    protected int returnCode;
    protected java.lang.String url;

    public long getCdCtr() {
        return cdCtr;
    }

    public java.util.Date getExpiryDate() {
        return expiryDate;
    }

    /**
     * Creates the list on the first call when none is set and stores it, so a caller can add to
     * the returned list and later calls see the same entries. After setParseErros(null), the next
     * call makes a new empty list.
     */
    public java.util.List getParseErros() {
        if (parseErros == null) {
            parseErros = new java.util.ArrayList();
        }
        return parseErros;
    }

    public java.util.Date getRequestDate() {
        return requestDate;
    }

    public java.lang.String getOriginalTransactionRequest() {
        return originalTransactionRequest;
    }

    public java.lang.String getRequestId() {
        return requestId;
    }

    public java.lang.String getUrl() {
        return url;
    }

    public void setCdCtr(long p0) {
        this.cdCtr = p0;
    }

    public void setExpiryDate(java.util.Date p0) {
        this.expiryDate = p0;
    }

    public void setOriginalTransactionRequest(java.lang.String p0) {
        this.originalTransactionRequest = p0;
    }

    public void setOriginalTransactionResponse(java.lang.String p0) {
        this.originalTransactionResponse = p0;
    }

    public void setRequestDate(java.util.Date p0) {
        this.requestDate = p0;
    }

    public void setRequestId(java.lang.String p0) {
        this.requestId = p0;
    }

    public void setReturnCode(int p0) {
        this.returnCode = p0;
    }

    public void setUrl(java.lang.String p0) {
        this.url = p0;
    }

    public void setParseErros(java.util.List p0) {
        this.parseErros = p0;
    }

}
