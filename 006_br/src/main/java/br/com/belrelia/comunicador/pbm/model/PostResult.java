/*
 * Carries a reply's payload as a single string, which is stored and returned unchanged.
 */
package br.com.belrelia.comunicador.pbm.model;

public class PostResult implements java.io.Serializable {

    protected java.lang.String dados;

    public java.lang.String getDados() {
        return dados;
    }

    public void setDados(java.lang.String p0) {
        this.dados = p0;
    }

}
