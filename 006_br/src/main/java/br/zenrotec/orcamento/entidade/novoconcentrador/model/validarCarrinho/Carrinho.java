/*
 * Gathers the contents of a cart to be validated: client, pharmacy, general data, the product list
 * and a PoliticaRegistroBeneficiarioCarrinho policy. It has the same shape as the
 * pre-authorization request, with one extra field for beneficiary registration. All five values
 * come in through the single constructor and can each be replaced by its setter; no field is
 * checked or copied.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.validarCarrinho;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosProdutos;

import java.util.List;

public class Carrinho {

    private DadosCliente dadosCliente;
    private DadosFarmacia dadosFarmacia;
    /**
     * Kept as the caller's list reference, so adding or removing products through getDadosProdutos
     * changes this cart directly.
     */
    private List<DadosProdutos> dadosProdutos;
    private DadosGerais dadosGerais;
    /**
     * The only field with no counterpart in EnviarPreAutorizacao; it can be null, since the
     * constructor accepts whatever it is given.
     */
    private PoliticaRegistroBeneficiarioCarrinho registroBeneficiario;

    public Carrinho(DadosCliente dadosCliente, DadosFarmacia dadosFarmacia, List<DadosProdutos> dadosProdutos, DadosGerais dadosGerais, PoliticaRegistroBeneficiarioCarrinho registroBeneficiario) {
        this.dadosCliente = dadosCliente;
        this.dadosFarmacia = dadosFarmacia;
        this.dadosProdutos = dadosProdutos;
        this.dadosGerais = dadosGerais;
        this.registroBeneficiario = registroBeneficiario;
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

    public PoliticaRegistroBeneficiarioCarrinho getRegistroBeneficiario() {
        return registroBeneficiario;
    }

    public void setRegistroBeneficiario(PoliticaRegistroBeneficiarioCarrinho registroBeneficiario) {
        this.registroBeneficiario = registroBeneficiario;
    }
}
