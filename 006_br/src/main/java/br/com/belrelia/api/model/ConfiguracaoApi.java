/*
 * Serializable bag of settings for an API client: which EApiClient it is, the client id and key, a
 * signature key, and the server and notification server addresses. Each field is a plain property
 * with a getter and setter, null until set, and no value is validated.
 */
package br.com.belrelia.api.model;

public class ConfiguracaoApi implements java.io.Serializable {

    /**
     * The fields are protected, so subclasses and classes in this package can read and write them
     * without going through the setters.
     */
    protected br.com.belrelia.api.model.enuns.EApiClient apiClient;
    protected java.lang.String clientId;
    protected java.lang.String clientKey;
    protected java.lang.String signatureKey;
    protected java.lang.String urlServer;
    protected java.lang.String urlServerNotification;

    public br.com.belrelia.api.model.enuns.EApiClient getApiClient() {
        return apiClient;
    }

    public java.lang.String getClientId() {
        return clientId;
    }

    public java.lang.String getClientKey() {
        return clientKey;
    }

    public java.lang.String getSignatureKey() {
        return signatureKey;
    }

    public java.lang.String getUrlServer() {
        return urlServer;
    }

    public java.lang.String getUrlServerNotification() {
        return urlServerNotification;
    }

    public void setApiClient(br.com.belrelia.api.model.enuns.EApiClient p0) {
        this.apiClient = p0;
    }

    public void setClientId(java.lang.String p0) {
        this.clientId = p0;
    }

    public void setClientKey(java.lang.String p0) {
        this.clientKey = p0;
    }

    public void setSignatureKey(java.lang.String p0) {
        this.signatureKey = p0;
    }

    public void setUrlServer(java.lang.String p0) {
        this.urlServer = p0;
    }

    public void setUrlServerNotification(java.lang.String p0) {
        this.urlServerNotification = p0;
    }

}
