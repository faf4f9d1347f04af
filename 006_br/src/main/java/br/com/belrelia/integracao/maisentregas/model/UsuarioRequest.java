/*
 * Holds an apikey and an email string, each set and read through a plain accessor pair. Neither is
 * checked or trimmed on assignment.
 */
package br.com.belrelia.integracao.maisentregas.model;

public class UsuarioRequest implements java.io.Serializable {

    protected java.lang.String apikey;
    protected java.lang.String email;

    public void setApikey(java.lang.String p0) {
        this.apikey = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public java.lang.String getApikey() {
        return apikey;
    }

    public java.lang.String getEmail() {
        return email;
    }

}
