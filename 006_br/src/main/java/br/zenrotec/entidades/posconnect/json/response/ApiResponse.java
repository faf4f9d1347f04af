/*
 * Serializable pair of an integer status code and a string body, with getters and setters. The
 * no-argument constructor leaves the code at 0 and the body null.
 */
package br.zenrotec.entidades.posconnect.json.response;

public class ApiResponse implements java.io.Serializable {

    protected java.lang.String body;
    protected int statusCode;

    public ApiResponse() {
    }

    public ApiResponse(int p0, java.lang.String p1) {
        this.statusCode = p0;
        this.body = p1;
    }

    public java.lang.String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setBody(java.lang.String p0) {
        this.body = p0;
    }

    public void setStatusCode(int p0) {
        this.statusCode = p0;
    }

}
