/*
 * Pairs two strings, jsonEnviado and jsonRecebido, each with a getter and setter that pass the
 * value through unchanged. Both read back null until they are set.
 */
package br.com.belrelia.integracao.maisentregas.entidade;

public class Erro implements java.io.Serializable {

    protected java.lang.String jsonEnviado;
    protected java.lang.String jsonRecebido;

    public java.lang.String getJsonEnviado() {
        return jsonEnviado;
    }

    public java.lang.String getJsonRecebido() {
        return jsonRecebido;
    }

    public void setJsonEnviado(java.lang.String p0) {
        this.jsonEnviado = p0;
    }

    public void setJsonRecebido(java.lang.String p0) {
        this.jsonRecebido = p0;
    }

}
