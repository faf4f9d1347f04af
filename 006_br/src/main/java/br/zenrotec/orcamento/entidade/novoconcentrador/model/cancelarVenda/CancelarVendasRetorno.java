/*
 * Carries the result of a sale cancellation: pharmacy data, general data, the list of cancelled
 * sales and a list of PBM credentials. It adds these four parts on top of the success flag and
 * message kept by PbmResponse. All six values are set through one constructor, and the four parts
 * defined here can be replaced through their setters.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarVenda;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosVendaCancelar;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.PbmResponse;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.CredenciaisPBM;

import java.util.List;

public class CancelarVendasRetorno extends PbmResponse {

    private DadosFarmacia dadosFarmacia;
    private DadosGerais dadosGerais;
    /**
     * Named vendas here, while the request class CancelarVenda names the same element type
     * vendasCancelar.
     */
    private List<DadosVendaCancelar> vendas;
    private List<CredenciaisPBM> credenciaisPbm;

    /**
     * The success flag and message go to PbmResponse first, as Java requires the super call before
     * any field is assigned. Only then are the four local fields set.
     */
    public CancelarVendasRetorno(DadosFarmacia dadosFarmacia, DadosGerais dadosGerais, List<DadosVendaCancelar> vendas, List<CredenciaisPBM> credenciaisPbm, boolean sucesso, String mensagem) {
        super(sucesso, mensagem);
        this.dadosFarmacia = dadosFarmacia;
        this.dadosGerais = dadosGerais;
        this.vendas = vendas;
        this.credenciaisPbm = credenciaisPbm;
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

    public List<DadosVendaCancelar> getVendas() {
        return vendas;
    }

    public void setVendas(List<DadosVendaCancelar> vendas) {
        this.vendas = vendas;
    }

    public List<CredenciaisPBM> getCredenciaisPbm() {
        return credenciaisPbm;
    }

    public void setCredenciaisPbm(List<CredenciaisPBM> credenciaisPbm) {
        this.credenciaisPbm = credenciaisPbm;
    }
}
