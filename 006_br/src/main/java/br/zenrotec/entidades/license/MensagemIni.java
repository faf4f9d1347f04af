/*
 * Plain serializable pair of a key string and a value string, each stored and returned unchanged
 * and null until set.
 */
package br.zenrotec.entidades.license;

public class MensagemIni implements java.io.Serializable {

    protected java.lang.String chave;
    protected java.lang.String valor;

    public java.lang.String getChave() {
        return chave;
    }

    public java.lang.String getValor() {
        return valor;
    }

    public void setChave(java.lang.String p0) {
        this.chave = p0;
    }

    public void setValor(java.lang.String p0) {
        this.valor = p0;
    }

}
