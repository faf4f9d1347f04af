/*
 * Holds four strings, an int statusCode and a boolean success, each set and read on its own
 * through plain accessors.
 */
package br.com.belrelia.transporte.api.model;

public class TransacaoApi implements java.io.Serializable {

    protected java.lang.String error;
    /**
     * Kept as plain text; this class does not parse it or check that it is valid JSON.
     */
    protected java.lang.String jsonEnviado;
    protected java.lang.String jsonRecebido;
    protected java.lang.String message;
    /**
     * Primitive, so it reads 0 until setStatusCode runs.
     */
    protected int statusCode;
    /**
     * Defaults to false and is not derived from statusCode or error; whoever fills this object
     * must set it to match them.
     */
    protected boolean success;

    public java.lang.String getError() {
        return error;
    }

    public java.lang.String getJsonEnviado() {
        return jsonEnviado;
    }

    public java.lang.String getJsonRecebido() {
        return jsonRecebido;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(java.lang.String p0) {
        this.error = p0;
    }

    public void setJsonEnviado(java.lang.String p0) {
        this.jsonEnviado = p0;
    }

    public void setJsonRecebido(java.lang.String p0) {
        this.jsonRecebido = p0;
    }

    public void setMessage(java.lang.String p0) {
        this.message = p0;
    }

    public void setStatusCode(int p0) {
        this.statusCode = p0;
    }

    public void setSuccess(boolean p0) {
        this.success = p0;
    }

    public int getStatusCode() {
        return statusCode;
    }

}
