package br.zenrotec.logistica.autenticacao.objects;

public class AuthResponse implements java.io.Serializable {

    protected br.zenrotec.logistica.autenticacao.objects.ResponseData data;
    protected java.lang.String message;
    protected boolean success;

    public br.zenrotec.logistica.autenticacao.objects.ResponseData getData() {
        return data;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

}
