/*
 * Wraps one list of NumeroAutorizacaoEnviarNota entries, each with a number, an int status and an
 * ETipoPBM code. EnviarNota holds one instance of this wrapper, and the list is stored by
 * reference.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.enviarNota;

import java.util.List;

public class AutorizacaoEnviarNota {

    private List<NumeroAutorizacaoEnviarNota> numeroAutorizacao;

    public AutorizacaoEnviarNota(List<NumeroAutorizacaoEnviarNota> numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    public List<NumeroAutorizacaoEnviarNota> getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(List<NumeroAutorizacaoEnviarNota> numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }
}
