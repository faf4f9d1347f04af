/*
 * Serializable answer to a link status query: the time taken, the raw response, the link's
 * EStatusUrl, an access count and the parse errors.
 */
package br.com.belrelia.api.model.linkpagamento;

public class StatusLinkResponse implements java.io.Serializable {

    protected java.util.Date dataHora;
    protected java.lang.String originalTransactionResponse;
    /**
     * The list exists from construction, so getParseErros is never null unless setParseErros
     * replaces it with null. The list is handed out by reference, so callers can add entries to
     * it.
     */
    protected java.util.List parseErros = new java.util.ArrayList();
    /**
     * qtdeAcesso is an Integer, so it stays null rather than 0 until set.
     */
    protected java.lang.Integer qtdeAcesso;
    protected br.com.belrelia.api.model.enuns.EStatusUrl statusUrl;

    public java.util.Date getDataHora() {
        return dataHora;
    }

    public java.lang.String getOriginalTransactionResponse() {
        return originalTransactionResponse;
    }

    public java.util.List getParseErros() {
        return parseErros;
    }

    public br.com.belrelia.api.model.enuns.EStatusUrl getStatusUrl() {
        return statusUrl;
    }

    public void setDataHora(java.util.Date p0) {
        this.dataHora = p0;
    }

    public void setOriginalTransactionResponse(java.lang.String p0) {
        this.originalTransactionResponse = p0;
    }

    public void setQtdeAcesso(java.lang.Integer p0) {
        this.qtdeAcesso = p0;
    }

    public void setStatusUrl(br.com.belrelia.api.model.enuns.EStatusUrl p0) {
        this.statusUrl = p0;
    }

    public void setParseErros(java.util.List p0) {
        this.parseErros = p0;
    }

}
