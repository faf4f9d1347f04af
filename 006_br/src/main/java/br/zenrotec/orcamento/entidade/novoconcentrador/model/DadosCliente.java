/*
 * Groups the client data for a request: the lookup values consultarPor, cpfCartao and an optional
 * cartao, an automatic-registration flag, the client's DadosCadastrais, a list of dependents'
 * DadosCadastrais and a ReceitaMedicaProdutoPreAutorizacao. The two constructors differ only in
 * whether cartao is set. Neither constructor fills the dependents list, which has to be supplied
 * afterwards through its setter.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao.ReceitaMedicaProdutoPreAutorizacao;

import java.util.List;

public class DadosCliente {
    /**
     * A free string. Nothing here checks that it agrees with which of cpfCartao or cartao was
     * actually filled.
     */
    private String consultarPor;
    private String cpfCartao;
    private String cartao;
    private boolean permiteCadastramentoAutomatico;
    private DadosCadastrais dadosCadastrais;
    /**
     * Neither constructor sets this, so it stays null until setDadosCadastraisDependente is
     * called. Code that iterates it must check for null first.
     */
    private List<DadosCadastrais> dadosCadastraisDependente;
    private ReceitaMedicaProdutoPreAutorizacao receitaCliente;

    /**
     * Leaves cartao null; use the six-argument constructor when a card value is needed.
     */
    public DadosCliente(
            String consultarPor,String cpfCartao, boolean permiteCadastramentoAutomatico, DadosCadastrais dadosCadastrais,
            ReceitaMedicaProdutoPreAutorizacao receitaCliente) {
        this.consultarPor = consultarPor;
        this.cpfCartao = cpfCartao;
        this.permiteCadastramentoAutomatico = permiteCadastramentoAutomatico;
        this.dadosCadastrais = dadosCadastrais;
        this.receitaCliente = receitaCliente;
    }

    /**
     * Same as the five-argument constructor, with cartao inserted right after cpfCartao. Both are
     * String, so passing them in swapped order still compiles and the mistake goes unnoticed,
     * which means the argument order must be checked by hand.
     */
    public DadosCliente(
            String consultarPor, String cpfCartao, String cartao, boolean permiteCadastramentoAutomatico,
            DadosCadastrais dadosCadastrais,
            ReceitaMedicaProdutoPreAutorizacao receitaCliente) {
        this.consultarPor = consultarPor;
        this.cpfCartao = cpfCartao;
        this.cartao = cartao;
        this.permiteCadastramentoAutomatico = permiteCadastramentoAutomatico;
        this.dadosCadastrais = dadosCadastrais;
        this.receitaCliente = receitaCliente;
    }

    public String getConsultarPor() {
        return consultarPor;
    }

    public void setConsultarPor(String consultarPor) {
        this.consultarPor = consultarPor;
    }

    public String getCpfCartao() {
        return cpfCartao;
    }

    public void setCpfCartao(String cpfCartao) {
        this.cpfCartao = cpfCartao;
    }

    public boolean isPermiteCadastramentoAutomatico() {
        return permiteCadastramentoAutomatico;
    }

    public void setPermiteCadastramentoAutomatico(boolean permiteCadastramentoAutomatico) {
        this.permiteCadastramentoAutomatico = permiteCadastramentoAutomatico;
    }

    public DadosCadastrais getDadosCadastrais() {
        return dadosCadastrais;
    }

    public void setDadosCadastrais(DadosCadastrais dadosCadastrais) {
        this.dadosCadastrais = dadosCadastrais;
    }

    public ReceitaMedicaProdutoPreAutorizacao getReceitaCliente() {
        return receitaCliente;
    }

    public void setReceitaCliente(ReceitaMedicaProdutoPreAutorizacao receitaCliente) {
        this.receitaCliente = receitaCliente;
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public List<DadosCadastrais> getDadosCadastraisDependente() {
        return dadosCadastraisDependente;
    }

    public void setDadosCadastraisDependente(List<DadosCadastrais> dadosCadastraisDependente) {
        this.dadosCadastraisDependente = dadosCadastraisDependente;
    }
}
