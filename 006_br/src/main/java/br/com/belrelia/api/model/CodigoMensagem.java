/*
 * Serializable pair of an int code and a message, filled by the two-argument constructor or the
 * setters. The no-argument constructor leaves the code at 0 and the message null.
 */
package br.com.belrelia.api.model;

public class CodigoMensagem implements java.io.Serializable {

    protected int codigo;
    protected java.lang.String message;

    public CodigoMensagem() {
    }

    public CodigoMensagem(int p0, java.lang.String p1) {
        this.codigo = p0;
        this.message = p1;
    }

    public int getCodigo() {
        return codigo;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public void setCodigo(int p0) {
        this.codigo = p0;
    }

    public void setMessage(java.lang.String p0) {
        this.message = p0;
    }

}
