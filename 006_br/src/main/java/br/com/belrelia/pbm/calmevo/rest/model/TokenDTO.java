/*
 * A token string with its expiry, the expiry kept as text.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class TokenDTO implements java.io.Serializable {

    protected java.lang.String expires;
    protected java.lang.String token;

    public TokenDTO() {
    }

    /**
     * Takes the token first and the expiry second, the reverse of the field order above.
     */
    public TokenDTO(java.lang.String p0, java.lang.String p1) {
        this.token = p0;
        this.expires = p1;
    }

    public java.lang.String getExpires() {
        return expires;
    }

    public java.lang.String getToken() {
        return token;
    }

    public void setExpires(java.lang.String p0) {
        this.expires = p0;
    }

    public void setToken(java.lang.String p0) {
        this.token = p0;
    }

}
