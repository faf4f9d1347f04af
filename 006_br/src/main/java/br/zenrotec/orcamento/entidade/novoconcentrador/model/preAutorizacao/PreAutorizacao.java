/*
 * Holds one pre-authorization result: its identifier text, an int status, a session number, a host
 * NSU and the project as an ETipoPBM value, plus the products it covers. The constructor takes
 * everything except the products, which start as an empty list and are filled later through the
 * getter or replaced through the setter.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosProdutos;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

import java.util.ArrayList;
import java.util.List;

public class PreAutorizacao {

    /**
     * Starts empty rather than null so callers can add items straight away; passing null to the
     * setter removes that guarantee.
     */
    private List<DadosProdutos> dadosProdutos = new ArrayList<>();
    private String preAutorizacao;
    private int status;
    private String numeroSessao;
    /**
     * A boxed Long, so unlike the int status it can be null when no value is given.
     */
    private Long nsuHost;
    private ETipoPBM projeto;

    public PreAutorizacao(String preAutorizacao,
                          int status,
                          String numeroSessao,
                          Long nsuHost,
                          ETipoPBM projeto) {
        this.preAutorizacao = preAutorizacao;
        this.status = status;
        this.numeroSessao = numeroSessao;
        this.nsuHost = nsuHost;
        this.projeto = projeto;
    }

    public List<DadosProdutos> getDadosProdutos() {
        return dadosProdutos;
    }

    public void setDadosProdutos(List<DadosProdutos> dadosProdutos) {
        this.dadosProdutos = dadosProdutos;
    }

    public String getPreAutorizacao() {
        return preAutorizacao;
    }

    public void setPreAutorizacao(String preAutorizacao) {
        this.preAutorizacao = preAutorizacao;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNumeroSessao() {
        return numeroSessao;
    }

    public void setNumeroSessao(String numeroSessao) {
        this.numeroSessao = numeroSessao;
    }

    public Long getNsuHost() {
        return nsuHost;
    }

    public void setNsuHost(Long nsuHost) {
        this.nsuHost = nsuHost;
    }

    public ETipoPBM getProjeto() {
        return projeto;
    }

    public void setProjeto(ETipoPBM projeto) {
        this.projeto = projeto;
    }
}
