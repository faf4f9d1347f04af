/*
 * Extends PbmResponse with the data of one authorization result: a product list, authorization and
 * session identifiers, a numeric status, an nsuHost value and an ETipoPBM value. The constructor
 * passes the success flag and message up to the parent before storing its own six values. Every
 * field has a plain getter and setter with no checks.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

import java.util.List;

public class Autorizacao extends PbmResponse {
    /**
     * Stored by reference and not copied, so changes to the list passed in, or to the list
     * returned by getDadosProdutos, show up in this object.
     */
    private List<DadosProdutos> dadosProdutos;
    private String numeroAutorizacao;
    private int status;
    private String numeroSessao;
    /**
     * A boxed Long, unlike the int status, so it can be null when no value was supplied. Unboxing
     * a null from the getter into a long throws NullPointerException.
     */
    private Long nsuHost;
    private ETipoPBM tipoPbm;

    public Autorizacao(List<DadosProdutos> dadosProdutos, String numeroAutorizacao, int status, String numeroSessao, Long nsuHost, ETipoPBM tipoPbm, boolean sucesso, String mensagem) {
        // Java requires the super call to come first; sucesso and mensagem are kept in
        // PbmResponse, not in this class.
        super(sucesso, mensagem);
        this.dadosProdutos = dadosProdutos;
        this.numeroAutorizacao = numeroAutorizacao;
        this.status = status;
        this.numeroSessao = numeroSessao;
        this.nsuHost = nsuHost;
        this.tipoPbm = tipoPbm;
    }

    public List<DadosProdutos> getDadosProdutos() {
        return dadosProdutos;
    }

    public void setDadosProdutos(List<DadosProdutos> dadosProdutos) {
        this.dadosProdutos = dadosProdutos;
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

    public ETipoPBM getTipoPbm() {
        return tipoPbm;
    }

    public void setTipoPbm(ETipoPBM tipoPbm) {
        this.tipoPbm = tipoPbm;
    }
}
