/*
 * Holds three strings used for authentication: a token, a client id and an NSU. They are filled
 * either by the setters or all at once by the constructor.
 */
package br.com.belrelia.comunicador.pbm.model;

public class AutenticacaoFuncionalCard implements java.io.Serializable {

    protected java.lang.String clientId;
    protected java.lang.String nsu;
    protected java.lang.String token;

    public AutenticacaoFuncionalCard() {
    }

    /**
     * The arguments come in the order token, client id, NSU, which differs from the order in which
     * the fields are declared.
     */
    public AutenticacaoFuncionalCard(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        this.token = p0;
        this.clientId = p1;
        this.nsu = p2;
    }

    public void setClientId(java.lang.String p0) {
        this.clientId = p0;
    }

    public void setNsu(java.lang.String p0) {
        this.nsu = p0;
    }

    public void setToken(java.lang.String p0) {
        this.token = p0;
    }

}
