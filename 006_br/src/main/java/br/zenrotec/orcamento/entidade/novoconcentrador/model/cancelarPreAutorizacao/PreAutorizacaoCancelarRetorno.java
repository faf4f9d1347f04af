/*
 * Groups the parts of a pre-authorization cancellation result: general data, the PreAutorizacao
 * list, a list of CredenciaisPBM, pharmacy and client. It mirrors CancelarPreAutorizacao but holds
 * credentials as a list rather than as one object. Unlike CancelarVendasRetorno it does not extend
 * PbmResponse, so it carries no success flag or message of its own.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarPreAutorizacao;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao.PreAutorizacao;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.CredenciaisPBM;

import java.util.List;

public class PreAutorizacaoCancelarRetorno {

    private DadosGerais dadosGerais;
    private List<PreAutorizacao> preAutorizacao;
    /**
     * A list, unlike the single credentials object in CancelarPreAutorizacao, so converting
     * between the two types needs an explicit wrap or pick.
     */
    private List<CredenciaisPBM> credenciaisPbm;
    private DadosFarmacia dadosFarmacia;
    private DadosCliente dadosCliente;

    /**
     * dadosGerais comes first here, while CancelarPreAutorizacao takes it last. Lists are stored
     * by reference, not copied.
     */
    public PreAutorizacaoCancelarRetorno(DadosGerais dadosGerais, List<PreAutorizacao> preAutorizacao, List<CredenciaisPBM> credenciaisPbm, DadosFarmacia dadosFarmacia, DadosCliente dadosCliente) {
        this.dadosGerais = dadosGerais;
        this.preAutorizacao = preAutorizacao;
        this.credenciaisPbm = credenciaisPbm;
        this.dadosFarmacia = dadosFarmacia;
        this.dadosCliente = dadosCliente;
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
}
