/*
 * Bundles the data sent to cancel pre-authorizations: general data, client, pharmacy, a list of
 * PreAutorizacao entries and one CredenciaisPBM. The only constructor takes all five parts, so
 * every instance starts with each field set to whatever the caller passes, which may be null.
 * Setters can replace any part later. The class has no logic and checks nothing.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarPreAutorizacao;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao.PreAutorizacao;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.CredenciaisPBM;

import java.util.List;

public class CancelarPreAutorizacao {

    private DadosGerais dadosGerais;
    private DadosCliente dadosCliente;
    private DadosFarmacia dadosFarmacia;
    /**
     * The list is kept as the same reference the caller passed. Changes the caller makes to that
     * list later also show through the getter.
     */
    private List<PreAutorizacao> preAutorizacao;
    /**
     * Holds a single credentials object, while PreAutorizacaoCancelarRetorno holds a list of them.
     */
    private CredenciaisPBM credenciaisPbm;

    /**
     * Parameter order differs from field order: dadosGerais comes last here but first in
     * PreAutorizacaoCancelarRetorno. Keep this in mind when passing arguments by position.
     */
    public CancelarPreAutorizacao(DadosCliente dadosCliente, DadosFarmacia dadosFarmacia, List<PreAutorizacao> preAutorizacao, CredenciaisPBM credenciaisPbm, DadosGerais dadosGerais){
        this.dadosCliente = dadosCliente;
        this.dadosFarmacia = dadosFarmacia;
        this.preAutorizacao = preAutorizacao;
        this.credenciaisPbm = credenciaisPbm;
        this.dadosGerais = dadosGerais;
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

    public List<PreAutorizacao> getPreAutorizacao() {
        return preAutorizacao;
    }

    public void setPreAutorizacao(List<PreAutorizacao> preAutorizacao) {
        this.preAutorizacao = preAutorizacao;
    }

    public CredenciaisPBM getCredenciaisPbm() {
        return credenciaisPbm;
    }

    public void setCredenciaisPbm(CredenciaisPBM credenciaisPbm) {
        this.credenciaisPbm = credenciaisPbm;
    }

    public DadosGerais getDadosGerais() {
        return dadosGerais;
    }

    public void setDadosGerais(DadosGerais dadosGerais) {
        this.dadosGerais = dadosGerais;
    }
}
