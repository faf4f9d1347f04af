/*
 * Holds the five parts of a sale confirmation request: general data, pharmacy data, customer data,
 * a list of authorizations and sale data. The constructor fills every field at once, and each
 * getter and setter reads or replaces one field with no checks, so a null passed in is stored and
 * returned as is. ConfirmarVendaRetorno uses the same five types and adds credentials, plus a
 * success flag and message that it hands to PbmResponse.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.confirmarVenda;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.Autorizacao;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosVenda;

import java.util.List;

public class ConfirmarVenda {

    private DadosGerais dadosGerais;
    private DadosFarmacia dadosFarmacia;
    private DadosCliente dadosCliente;
    /**
     * The list reference is stored as given, so adding to or removing from the caller's list later
     * changes what getAutorizacao returns.
     */
    private List<Autorizacao> autorizacao;
    private DadosVenda dadosVenda;

    public ConfirmarVenda(DadosGerais dadosGerais, DadosFarmacia dadosFarmacia, DadosCliente dadosCliente, List<Autorizacao> autorizacao, DadosVenda dadosVenda) {
        this.dadosGerais = dadosGerais;
        this.dadosFarmacia = dadosFarmacia;
        this.dadosCliente = dadosCliente;
        this.autorizacao = autorizacao;
        this.dadosVenda = dadosVenda;
    }

    public DadosGerais getDadosGerais() {
        return dadosGerais;
    }

    public void setDadosGerais(DadosGerais dadosGerais) {
        this.dadosGerais = dadosGerais;
    }

    public DadosFarmacia getDadosFarmacia() {
        return dadosFarmacia;
    }

    public void setDadosFarmacia(DadosFarmacia dadosFarmacia) {
        this.dadosFarmacia = dadosFarmacia;
    }

    public DadosCliente getDadosCliente() {
        return dadosCliente;
    }

    public void setDadosCliente(DadosCliente dadosCliente) {
        this.dadosCliente = dadosCliente;
    }

    public List<Autorizacao> getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(List<Autorizacao> autorizacao) {
        this.autorizacao = autorizacao;
    }

    public DadosVenda getDadosVenda() {
        return dadosVenda;
    }

    public void setDadosVenda(DadosVenda dadosVenda) {
        this.dadosVenda = dadosVenda;
    }
}
