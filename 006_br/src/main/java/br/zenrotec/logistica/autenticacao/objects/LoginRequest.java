package br.zenrotec.logistica.autenticacao.objects;

public class LoginRequest implements java.io.Serializable {

    protected java.lang.String grantType;
    protected java.lang.String new_password;
    protected java.lang.String password;
    protected java.lang.String pin;
    protected java.lang.String username;

    public void setGrantType(java.lang.String p0) {
        this.grantType = p0;
    }

    public void setNew_password(java.lang.String p0) {
        this.new_password = p0;
    }

    public void setPassword(java.lang.String p0) {
        this.password = p0;
    }

    public void setPin(java.lang.String p0) {
        this.pin = p0;
    }

    public void setUsername(java.lang.String p0) {
        this.username = p0;
    }

}
