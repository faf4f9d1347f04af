/*
 * Carries the result of validating a cart for a beneficiary. Besides the client, pharmacy, general
 * data and product list, it holds a DadosClienteBD record from the concentradorpbms client
 * package, a possuiPBM flag and the CredenciaisPBM list. As a PbmResponse it also carries an error
 * flag and message, which the constructor passes up before setting its own fields. Each field has
 * a getter and a setter that stores the value as given.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.validarCarrinho;

import br.com.altelix.concentradorpbms.cliente.DadosClienteBD;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosCliente;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosFarmacia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosGerais;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosProdutos;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.PbmResponse;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.CredenciaisPBM;

import java.util.List;

public class ValidarCarrinhoBeneficiario extends PbmResponse {

    private DadosCliente dadosCliente;
    /**
     * Kept apart from dadosCliente, so both forms of client data can be read from one result.
     */
    private DadosClienteBD dadosClienteBD;
    private DadosFarmacia dadosFarmacia;
    private DadosGerais dadosGerais;
    private List<DadosProdutos> dadosProdutos;
    /**
     * A primitive boolean, so it is always true or false and never null; the constructor requires
     * it.
     */
    private boolean possuiPBM;
    private List<CredenciaisPBM> credenciaisPbm;

    public ValidarCarrinhoBeneficiario(DadosCliente dadosCliente, DadosClienteBD dadosClienteBD, DadosFarmacia dadosFarmacia, DadosGerais dadosGerais, List<DadosProdutos> dadosProdutos, boolean possuiPBM, List<CredenciaisPBM> credenciaisPbm, boolean erro, String mensagem) {
        // Must come first in a Java constructor; erro and mensagem go to PbmResponse, and the
        // other seven arguments fill this class's fields.
        super(erro, mensagem);
        this.dadosCliente = dadosCliente;
        this.dadosClienteBD = dadosClienteBD;
        this.dadosFarmacia = dadosFarmacia;
        this.dadosGerais = dadosGerais;
        this.dadosProdutos = dadosProdutos;
        this.possuiPBM = possuiPBM;
        this.credenciaisPbm = credenciaisPbm;
    }

    public DadosCliente getDadosCliente() {
        return dadosCliente;
    }

    public void setDadosCliente(DadosCliente dadosCliente) {
        this.dadosCliente = dadosCliente;
    }

    public DadosClienteBD getDadosClienteBD() {
        return dadosClienteBD;
    }

    public void setDadosClienteBD(DadosClienteBD dadosClienteBD) {
        this.dadosClienteBD = dadosClienteBD;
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

    public List<DadosProdutos> getDadosProdutos() {
        return dadosProdutos;
    }

    public void setDadosProdutos(List<DadosProdutos> dadosProdutos) {
        this.dadosProdutos = dadosProdutos;
    }

    public boolean isPossuiPBM() {
        return possuiPBM;
    }

    public void setPossuiPBM(boolean possuiPBM) {
        this.possuiPBM = possuiPBM;
    }

    public List<CredenciaisPBM> getCredenciaisPbm() {
        return credenciaisPbm;
    }

    public void setCredenciaisPbm(List<CredenciaisPBM> credenciaisPbm) {
        this.credenciaisPbm = credenciaisPbm;
    }
}
