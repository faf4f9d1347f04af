/*
 * Carries the request to send a pre-authorization: client, pharmacy, general data and the product
 * list, each held by reference as given. The constructor fills all four fields at once, and every
 * setter replaces a single one with no checks, so null values pass through unchanged.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosProdutos;

import java.util.List;

public class EnviarPreAutorizacao {

    private DadosCliente dadosCliente;
    private DadosFarmacia dadosFarmacia;
    /**
     * The list is stored and returned as the same reference, so any change a caller makes to it
     * after construction shows up in this request.
     */
    private List<DadosProdutos> dadosProdutos;
    private DadosGerais dadosGerais;

    /**
     * No defaults apply; an argument passed as null stays null until its setter is called.
     */
    public EnviarPreAutorizacao(DadosCliente dadosCliente, DadosFarmacia dadosFarmacia, List<DadosProdutos> dadosProdutos, DadosGerais dadosGerais) {
        this.dadosCliente = dadosCliente;
        this.dadosFarmacia = dadosFarmacia;
        this.dadosProdutos = dadosProdutos;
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

    public List<DadosProdutos> getDadosProdutos() {
        return dadosProdutos;
    }

    public void setDadosProdutos(List<DadosProdutos> dadosProdutos) {
        this.dadosProdutos = dadosProdutos;
    }

    public DadosGerais getDadosGerais() {
        return dadosGerais;
    }

    public void setDadosGerais(DadosGerais dadosGerais) {
        this.dadosGerais = dadosGerais;
    }
}
