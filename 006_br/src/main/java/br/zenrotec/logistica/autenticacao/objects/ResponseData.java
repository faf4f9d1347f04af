package br.zenrotec.logistica.autenticacao.objects;

public class ResponseData implements java.io.Serializable {

    protected java.lang.String data;
    protected boolean empty;
    protected java.lang.String message;
    protected boolean success;

    public java.lang.String getData() {
        return data;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isSuccess() {
        return success;
    }

}
