package br.zenrotec.logistica.autenticacao.objects;

public class AuthTokenData implements java.io.Serializable {

    protected java.lang.String access_token;
    protected java.lang.String two_fa_status;

    public java.lang.String getAccess_token() {
        return access_token;
    }

    public java.lang.String getTwo_fa_status() {
        return two_fa_status;
    }

}
