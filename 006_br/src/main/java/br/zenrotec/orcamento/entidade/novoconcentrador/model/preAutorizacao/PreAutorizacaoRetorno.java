/*
 * Bundles the answer to a pre-authorization call: the client, pharmacy and general data together
 * with a list of PreAutorizacao results and a list of CredenciaisPBM. It extends PbmResponse, so
 * an error flag and message travel with the payload, and the constructor hands those two to the
 * parent before storing its own fields. Getters return the stored lists themselves, and setters
 * swap single fields without checks.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.PbmResponse;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.CredenciaisPBM;

import java.util.List;

public class PreAutorizacaoRetorno extends PbmResponse {

    private DadosCliente dadosCliente;
    private DadosFarmacia dadosFarmacia;
    private DadosGerais dadosGerais;
    /**
     * One entry per pre-authorization result; each entry carries its own products, status and
     * session number.
     */
    private List<PreAutorizacao> preAutorizacao;
    /**
     * Credentials returned alongside the results, kept as the list passed in.
     */
    private List<CredenciaisPBM> credenciaisPbm;

    public PreAutorizacaoRetorno(DadosCliente dadosCliente,
                                 DadosFarmacia dadosFarmacia,
                                 DadosGerais dadosGerais,
                                 List<PreAutorizacao> preAutorizacao,
                                 List<CredenciaisPBM> credenciaisPbm,
                                 boolean erro,
                                 String mensagem) {
        // Java requires the parent constructor to run first, so erro and mensagem are passed to
        // PbmResponse before any field of this class is set.
        super(erro, mensagem);
        this.dadosCliente = dadosCliente;
        this.dadosFarmacia = dadosFarmacia;
        this.dadosGerais = dadosGerais;
        this.preAutorizacao = preAutorizacao;
        this.credenciaisPbm = credenciaisPbm;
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

    public List<PreAutorizacao> getPreAutorizacao() {
        return preAutorizacao;
    }

    public void setPreAutorizacao(List<PreAutorizacao> preAutorizacao) {
        this.preAutorizacao = preAutorizacao;
    }

    public List<CredenciaisPBM> getCredenciaisPbm() {
        return credenciaisPbm;
    }

    public void setCredenciaisPbm(List<CredenciaisPBM> credenciaisPbm) {
        this.credenciaisPbm = credenciaisPbm;
    }
}
