/*
 * One error entry in a transaction response, with a numeric code, a key and the origin it came
 * from.
 */
package br.com.belrelia.linxpay.model.requisao;

public class Error implements java.io.Serializable {

    /**
     * Primitive int, so an instance whose code is never set reads 0 rather than null.
     */
    protected int code;
    protected java.lang.String key;
    protected java.lang.String origin;

    public int getCode() {
        return code;
    }

    public java.lang.String getKey() {
        return key;
    }

    public java.lang.String getOrigin() {
        return origin;
    }

    public void setCode(int p0) {
        this.code = p0;
    }

    public void setKey(java.lang.String p0) {
        this.key = p0;
    }

    public void setOrigin(java.lang.String p0) {
        this.origin = p0;
    }

}
