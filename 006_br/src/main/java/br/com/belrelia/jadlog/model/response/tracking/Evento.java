/*
 * Holds three strings, data, status and unidade, each with a plain getter and setter.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class Evento implements java.io.Serializable {

    /**
     * Kept as text, so nothing is parsed or checked on assignment.
     */
    protected java.lang.String data;
    /**
     * Declared as String rather than java.lang.String, but both name the same class.
     */
    protected String status;
    protected java.lang.String unidade;

    public java.lang.String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public java.lang.String getUnidade() {
        return unidade;
    }

    public void setData(java.lang.String p0) {
        this.data = p0;
    }

    public void setStatus(String p0) {
        this.status = p0;
    }

    public void setUnidade(java.lang.String p0) {
        this.unidade = p0;
    }

}
