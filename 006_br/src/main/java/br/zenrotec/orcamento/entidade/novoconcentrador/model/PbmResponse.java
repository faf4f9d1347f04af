/*
 * Carries a boolean sucesso and a String mensagem that only the two-argument constructor sets; the
 * no-argument constructor leaves false and null, and with no setters neither value changes later
 * except through deserialization or package code.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

public class PbmResponse implements java.io.Serializable {
    protected boolean sucesso;
    protected String mensagem;

    public boolean isSucesso() {
        return sucesso;
    }

    public String getMensagem() {
        return mensagem;
    }


    public PbmResponse() {
    }

    public PbmResponse(boolean p0, java.lang.String p1) {
        this.sucesso = p0;
        this.mensagem = p1;
    }

}
