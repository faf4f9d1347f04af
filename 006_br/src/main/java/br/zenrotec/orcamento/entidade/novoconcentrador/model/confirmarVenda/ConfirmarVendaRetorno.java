/*
 * Carries the answer to a sale confirmation: it repeats the customer, pharmacy, general and sale
 * data and the list of authorizations, and adds a list of CredenciaisPBM. The success flag and
 * message are not kept here but handed to the PbmResponse constructor, so they are read through
 * that parent type. Every other field is set by the constructor and can be replaced one at a time
 * through its setter, with no validation.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.confirmarVenda;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.Autorizacao;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosVenda;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.PbmResponse;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.CredenciaisPBM;

import java.util.List;

public class ConfirmarVendaRetorno extends PbmResponse {

    private DadosCliente dadosCliente;
    private DadosFarmacia dadosFarmacia;
    private DadosGerais dadosGerais;
    private List<Autorizacao> autorizacao;
    /**
     * Stored by reference like autorizacao, and a null list stays null.
     */
    private List<CredenciaisPBM> credenciaisPbm;
    private DadosVenda dadosVenda;

    /**
     * Parameters come in the order customer, pharmacy, general data, which differs from
     * ConfirmarVenda's order of general, pharmacy, customer. Because the three types differ, a
     * swapped argument fails to compile rather than landing in the wrong field.
     */
    public ConfirmarVendaRetorno(DadosCliente dadosCliente, DadosFarmacia dadosFarmacia, DadosGerais dadosGerais, List<Autorizacao> autorizacao, List<CredenciaisPBM> credenciaisPbm, DadosVenda dadosVenda, boolean sucesso, String mensagem) {
        super(sucesso, mensagem);
        this.dadosCliente = dadosCliente;
        this.dadosFarmacia = dadosFarmacia;
        this.dadosGerais = dadosGerais;
        this.autorizacao = autorizacao;
        this.credenciaisPbm = credenciaisPbm;
        this.dadosVenda = dadosVenda;
    }

    public DadosCliente getDadosCliente() {
        return dadosCliente;
    }

    public void setDadosCliente(DadosCliente dadosCliente) {
        this.dadosCliente = dadosCliente;
    }

    public DadosFarmacia getDadosFarmacia() {
        return dadosFarmacia;
    }

    public void setDadosFarmacia(DadosFarmacia dadosFarmacia) {
        this.dadosFarmacia = dadosFarmacia;
    }

    public DadosGerais getDadosGerais() {
        return dadosGerais;
    }

    public void setDadosGerais(DadosGerais dadosGerais) {
        this.dadosGerais = dadosGerais;
    }

    public List<Autorizacao> getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(List<Autorizacao> autorizacao) {
        this.autorizacao = autorizacao;
    }

    public List<CredenciaisPBM> getCredenciaisPbm() {
        return credenciaisPbm;
    }

    public void setCredenciaisPbm(List<CredenciaisPBM> credenciaisPbm) {
        this.credenciaisPbm = credenciaisPbm;
    }

    public DadosVenda getDadosVenda() {
        return dadosVenda;
    }

    public void setDadosVenda(DadosVenda dadosVenda) {
        this.dadosVenda = dadosVenda;
    }
}
