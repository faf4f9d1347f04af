/*
 * Carries one sale authorization cancellation item: the authorization number, the sale date, the
 * PBM type, a message and an integer status. It has the same shape as PreAutorizacaoCancelar plus
 * the sale date. Values are set through the constructor or the setters, and nothing is checked.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarVenda;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

public class AutorizacaoCancelar {

    private String numeroAutorizacao;
    /**
     * The date is held as free text. No format is parsed or checked here, so any string, including
     * null, is accepted.
     */
    private String dataVenda;
    private ETipoPBM codPBM;
    private String mensagem;
    /**
     * A primitive int that defaults to whatever the constructor receives. No range is enforced.
     */
    private int status;

    public AutorizacaoCancelar(String numeroAutorizacao, String dataVenda, ETipoPBM codPBM, String mensagem, int status) {
        this.numeroAutorizacao = numeroAutorizacao;
        this.dataVenda = dataVenda;
        this.codPBM = codPBM;
        this.mensagem = mensagem;
        this.status = status;
    }

    public String getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(String numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    public String getDataVenda() {
        return dataVenda;
    }

    public void setDataVenda(String dataVenda) {
        this.dataVenda = dataVenda;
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
