/*
 * Token returned by a successful login, holding access_token, two_fa_status and cdUsu. AuthService
 * fills it with a random UUID and the status inactive, and AuthManager treats any non-null
 * access_token as authenticated.
 */
package br.zenrotec.logistica.autenticacao.objects;

public class AuthTokenData {

    private String access_token;
    private String two_fa_status;
    private int cdUsu;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTwo_fa_status() {
        return two_fa_status;
    }

    public void setTwo_fa_status(String two_fa_status) {
        this.two_fa_status = two_fa_status;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(int cdUsu) {
        this.cdUsu = cdUsu;
    }

}
