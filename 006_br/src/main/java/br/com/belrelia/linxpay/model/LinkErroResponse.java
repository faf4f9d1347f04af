/*
 * Carries an error reply as a message and a returnCode, both strings; LinkPagamentoResponse also
 * has a field named returnCode, though the two classes share no type.
 */
package br.com.belrelia.linxpay.model;

public class LinkErroResponse implements java.io.Serializable {

    protected java.lang.String message;
    protected java.lang.String returnCode;

    public java.lang.String getMessage() {
        return message;
    }

    public java.lang.String getReturnCode() {
        return returnCode;
    }

    public void setMessage(java.lang.String p0) {
        this.message = p0;
    }

    public void setReturnCode(java.lang.String p0) {
        this.returnCode = p0;
    }

}
