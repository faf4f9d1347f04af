/*
 * Gathers everything for one send request: general, customer and pharmacy data of the same types
 * used by the sale confirmation classes, an AutorizacaoEnviarNota holding the authorization
 * numbers, a DadosNotaEnviarNota with key and sale date, and one CredenciaisPBM. Callers reach the
 * numbers through getAutorizacao().getNumeroAutorizacao(), and each element gives its number,
 * status and ETipoPBM code. All six fields are set by the constructor with no checks, and each can
 * be replaced alone through its setter.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.enviarNota;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.CredenciaisPBM;

public class EnviarNota {

    private DadosGerais dadosGerais;
    private DadosCliente dadosCliente;
    private DadosFarmacia dadosFarmacia;
    private AutorizacaoEnviarNota autorizacao;
    private DadosNotaEnviarNota dadosNota;
    /**
     * This holds a single credential object, while ConfirmarVendaRetorno carries a list of them.
     */
    private CredenciaisPBM credenciaisPbm;

    /**
     * Argument order is general, customer, pharmacy, authorization, note data, credentials. Every
     * type differs, so a misplaced argument is a compile error.
     */
    public EnviarNota(DadosGerais dadosGerais, DadosCliente dadosCliente, DadosFarmacia dadosFarmacia, AutorizacaoEnviarNota autorizacao, DadosNotaEnviarNota dadosNota, CredenciaisPBM credenciaisPbm) {
        this.dadosGerais = dadosGerais;
        this.dadosCliente = dadosCliente;
        this.dadosFarmacia = dadosFarmacia;
        this.autorizacao = autorizacao;
        this.dadosNota = dadosNota;
        this.credenciaisPbm = credenciaisPbm;
    }

    public DadosGerais getDadosGerais() {
        return dadosGerais;
    }

    public void setDadosGerais(DadosGerais dadosGerais) {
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

    public AutorizacaoEnviarNota getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(AutorizacaoEnviarNota autorizacao) {
        this.autorizacao = autorizacao;
    }

    public DadosNotaEnviarNota getDadosNota() {
        return dadosNota;
    }

    public void setDadosNota(DadosNotaEnviarNota dadosNota) {
        this.dadosNota = dadosNota;
    }

    public CredenciaisPBM getCredenciaisPbm() {
        return credenciaisPbm;
    }

    public void setCredenciaisPbm(CredenciaisPBM credenciaisPbm) {
        this.credenciaisPbm = credenciaisPbm;
    }
}
