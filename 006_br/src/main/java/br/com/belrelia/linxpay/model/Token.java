/*
 * Maps the hub's OAuth token JSON onto fields with Jackson: snake_case keys are bound through
 * @JsonProperty, and any key the class does not declare is skipped instead of failing the read.
 */
package br.com.belrelia.linxpay.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * OAuth token returned by the payment hub.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Token implements java.io.Serializable {

    @JsonProperty("access_token")
    protected String accessToken;
    /**
     * expires_in is kept as text, so a caller needing the lifetime in seconds must parse it
     * itself.
     */
    @JsonProperty("expires_in")
    protected String expiresIn;
    /**
     * jti and scope carry no annotation, so they bind to JSON keys of the same names.
     */
    protected String jti;
    protected String scope;
    @JsonProperty("token_type")
    protected String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getJti() {
        return jti;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
