/*
 * Carries one pre-authorization cancellation item: its identifier as text, the PBM type, a message
 * and an integer status. All four values come from the constructor and can be changed through
 * setters. The class has no logic.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarPreAutorizacao;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

public class PreAutorizacaoCancelar {

    /**
     * A plain string identifier. Nothing checks its format or whether it is empty.
     */
    private String preAutorizacao;
    private ETipoPBM codPBM;
    private String mensagem;
    /**
     * A primitive int, so it cannot be null. No range or meaning is enforced here.
     */
    private int status;

    public PreAutorizacaoCancelar(String preAutorizacao, ETipoPBM codPBM, String mensagem, int status) {
        this.preAutorizacao = preAutorizacao;
        this.codPBM = codPBM;
        this.mensagem = mensagem;
        this.status = status;
    }

    public String getPreAutorizacao() {
        return preAutorizacao;
    }

    public void setPreAutorizacao(String preAutorizacao) {
        this.preAutorizacao = preAutorizacao;
    }

    public ETipoPBM getCodPBM() {
        return codPBM;
    }

    public void setCodPBM(ETipoPBM codPBM) {
        this.codPBM = codPBM;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
