/*
 * Holds one authorization entry: its number as a string, an int status and an ETipoPBM value, each
 * readable and replaceable on its own.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.enviarNota;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

public class NumeroAutorizacaoEnviarNota {

    /**
     * Kept as text, so leading zeros are preserved.
     */
    private String numeroAutorizacao;
    private int status;
    /**
     * Being an enum type, this can only hold a constant of ETipoPBM or null.
     */
    private ETipoPBM codPBM;

    public NumeroAutorizacaoEnviarNota(String numeroAutorizacao, int status, ETipoPBM codPBM) {
        this.numeroAutorizacao = numeroAutorizacao;
        this.status = status;
        this.codPBM = codPBM;
    }

    public String getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(String numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ETipoPBM getCodPBM() {
        return codPBM;
    }

    public void setCodPBM(ETipoPBM codPBM) {
        this.codPBM = codPBM;
    }
}
