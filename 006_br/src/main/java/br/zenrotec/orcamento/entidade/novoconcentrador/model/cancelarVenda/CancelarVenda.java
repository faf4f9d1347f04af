/*
 * Bundles the data for a sale cancellation request: pharmacy data, general data and a list of
 * DadosVendaCancelar entries. The only constructor sets all three, and setters can replace each
 * one. The class holds no logic and checks nothing.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarVenda;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosVendaCancelar;

import java.util.List;

public class CancelarVenda {

    private DadosFarmacia dadosFarmacia;
    private DadosGerais dadosGerais;
    /**
     * Stored by reference as passed. An empty or null list is accepted without complaint.
     */
    private List<DadosVendaCancelar> vendasCancelar;

    /**
     * Parameter order matches field order: pharmacy, general data, sales.
     */
    public CancelarVenda(DadosFarmacia dadosFarmacia, DadosGerais dadosGerais, List<DadosVendaCancelar> vendasCancelar) {
        this.dadosFarmacia = dadosFarmacia;
        this.dadosGerais = dadosGerais;
        this.vendasCancelar = vendasCancelar;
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

    public List<DadosVendaCancelar> getVendasCancelar() {
        return vendasCancelar;
    }

    public void setVendasCancelar(List<DadosVendaCancelar> vendasCancelar) {
        this.vendasCancelar = vendasCancelar;
    }
}
