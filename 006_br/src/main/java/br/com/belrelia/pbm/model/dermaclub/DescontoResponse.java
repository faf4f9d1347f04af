/*
 * Carries the discount reply as parsed by Jackson: a host NSU, a response code, per-credential
 * statuses and a general status object.
 */
package br.com.belrelia.pbm.model.dermaclub;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DescontoResponse {

    /**
     * Boxed Long, so a reply without this key leaves it null instead of 0; check it before
     * unboxing.
     */
    @JsonProperty("nsuHost")
    private Long nsuHost;
    @JsonProperty("codigoResposta")
    private String codigoResposta;
    /**
     * Explicitly null until a reply supplies the key, so callers that iterate it must handle null
     * as well as an empty array.
     */
    @JsonProperty("credenciaisStatus")
    private CredenciaisStatus[] credenciaisStatus = null;
    @JsonProperty("statusResposta")
    private DefaultResponse statusResposta;
    
    public Long getNsuHost() {
        return nsuHost;
    }

    public void setNsuHost(Long nsuHost) {
        this.nsuHost = nsuHost;
    }

    public String getCodigoResposta() {
        return codigoResposta;
    }

    public void setCodigoResposta(String codigoResposta) {
        this.codigoResposta = codigoResposta;
    }

    public CredenciaisStatus[] getCredenciaisStatus() {
        return credenciaisStatus;
    }

    public void setCredenciaisStatus(CredenciaisStatus[] credenciaisStatus) {
        this.credenciaisStatus = credenciaisStatus;
    }

    public DefaultResponse getStatusResposta() {
        return statusResposta;
    }

    public void setStatusResposta(DefaultResponse statusResposta) {
        this.statusResposta = statusResposta;
    }

}
