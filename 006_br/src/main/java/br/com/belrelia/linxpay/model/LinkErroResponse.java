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

}
