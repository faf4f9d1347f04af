/*
 * Serializable holder of a single message, set either by setMessage or from the string argument of
 * the two-argument constructor.
 */
package br.com.belrelia.api.model;

public class ParseErro implements java.io.Serializable {

    protected java.lang.String message;

    public ParseErro() {
    }

    public ParseErro(br.com.belrelia.api.model.enuns.EErroInterno p0, java.lang.String p1) {
        this.message = p1;
    }

    public void setMessage(java.lang.String p0) {
        this.message = p0;
    }

}
