package br.com.belrelia.comunicador.pbm.model;

public class DefaultError implements java.io.Serializable {

    protected java.lang.String error;
    protected java.lang.String message;
    protected java.lang.String path;
    protected int status;
    protected java.lang.String timestamp;

    public java.lang.String getError() {
        return error;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public java.lang.String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public java.lang.String getTimestamp() {
        return timestamp;
    }

}
