/*
 * One entry of the credenciais list in Autorizador; a plain holder whose setters store values as
 * given.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

public class Credenciais {

    private String identificacao;
    private int idProjeto;
    /**
     * tipoCaptura starts at 1 and idProjeto at 0 unless set.
     */
    private int tipoCaptura = 1;

    public String getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(String identificacao) {
        this.identificacao = identificacao;
    }

    public int getIdProjeto() {
        return idProjeto;
    }

    public void setIdProjeto(int idProjeto) {
        this.idProjeto = idProjeto;
    }

    public int getTipoCaptura() {
        return tipoCaptura;
    }

    public void setTipoCaptura(int tipoCaptura) {
        this.tipoCaptura = tipoCaptura;
    }
}
