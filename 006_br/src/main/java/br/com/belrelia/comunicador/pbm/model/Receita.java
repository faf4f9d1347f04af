/*
 * Holds a prescription's date and number, both as text. Neither value is parsed or checked, so a
 * number with leading zeros keeps them.
 */
package br.com.belrelia.comunicador.pbm.model;

public class Receita implements java.io.Serializable {

    protected java.lang.String data;
    protected java.lang.String numero;

    public java.lang.String getData() {
        return data;
    }

    public void setData(java.lang.String p0) {
        this.data = p0;
    }

    public java.lang.String getNumero() {
        return numero;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

}
