/*
 * Holds a success flag, an access token, a nullable expiry and an apikey string, together with
 * what it inherits from Erro, all set by Jackson through setters.
 */
package br.com.belrelia.integracao.maisentregas.model;

import br.com.belrelia.integracao.maisentregas.entidade.Erro;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioResponse extends Erro {

    /**
     * Primitive, so a reply without this key reads as false.
     */
    private boolean success;

    private String access_token;

    /**
     * A boxed Long, so a missing expiry stays null instead of 0, and unboxing it unchecked throws.
     */
    private Long expire;

    private String apikey;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAcess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getApikey() {
        return apikey;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

}
