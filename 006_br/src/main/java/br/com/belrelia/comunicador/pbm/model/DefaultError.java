/*
 * Holds an error reply as text fields for the error name, message, request path and timestamp,
 * plus a numeric status. Each value is stored and returned as given. The timestamp is kept as a
 * string and is not parsed into a date. The status is a primitive int, so it reads 0 until it is
 * set.
 */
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

    public void setError(java.lang.String p0) {
        this.error = p0;
    }

    public void setMessage(java.lang.String p0) {
        this.message = p0;
    }

    public void setPath(java.lang.String p0) {
        this.path = p0;
    }

    public void setStatus(int p0) {
        this.status = p0;
    }

    public void setTimestamp(java.lang.String p0) {
        this.timestamp = p0;
    }

}
