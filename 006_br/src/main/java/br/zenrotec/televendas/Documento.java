/*
 * Describes a file by name, extension and full path, with a receita flag, and every field has a
 * getter and setter pair for JAXB's default access to bind.
 */
package br.zenrotec.televendas;

public class Documento implements java.io.Serializable {

    protected java.lang.String extensao;
    protected java.lang.String nome;
    protected java.lang.String pathCompleto;
    protected boolean receita;

    public java.lang.String getExtensao() {
        return extensao;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public java.lang.String getPathCompleto() {
        return pathCompleto;
    }

    public boolean isReceita() {
        return receita;
    }

    public void setExtensao(java.lang.String p0) {
        this.extensao = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setPathCompleto(java.lang.String p0) {
        this.pathCompleto = p0;
    }

    public void setReceita(boolean p0) {
        this.receita = p0;
    }

}
