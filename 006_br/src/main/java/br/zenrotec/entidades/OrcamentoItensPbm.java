/*
 * Carries the PBM data of one item: PBM type, authorizer, product codes, quantity, and the table
 * price, discounts and customer value as BigDecimal. It also holds a group of earlier discount
 * values, session and project identifiers, and document and card strings. It only stores values,
 * through a no-argument constructor, getters and setters, with no validation or computation. Any
 * relation among the amounts, such as a discount against the table price, is up to whoever fills
 * it. OrcamentoItem holds one through its orcamentoItensPbm field.
 */
package br.zenrotec.entidades;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

import java.math.BigDecimal;

public class OrcamentoItensPbm {

    /**
     * Null until set; no default type is chosen.
     */
    private ETipoPBM tipoPbm;
    private String autorizador;
    private String produto;
    /**
     * A BigDecimal here, while OrcamentoItem keeps qtdeItem as an int. Converting with intValue
     * drops any fraction.
     */
    private BigDecimal quantidade;
    /**
     * The monetary and percentage fields start null. Arithmetic on them must treat null as
     * missing, since calling a BigDecimal method on a null reference throws NullPointerException.
     */
    private BigDecimal precoTabela;
    private BigDecimal descontoPbm;
    private BigDecimal descontoLoja;
    /**
     * Nothing here fixes the scale of the percentages, 0.10 or 10, so the convention comes from
     * the code that sets them.
     */
    private BigDecimal percDescontoPbm;
    private BigDecimal percDescontoLoja;
    private BigDecimal valorDesconto;
    private BigDecimal valorCliente;
    /**
     * A long product code held alongside the ean String; the two are independent and neither is
     * checked against the other.
     */
    private long codigoProduto;
    private String ean;
    private String preAutorizacao;
    /**
     * The Anterior fields are only stored; nothing here copies the current discount values into
     * them.
     */
    private BigDecimal descontoLojaAnterior;
    private BigDecimal percentualDescontoAnterior;
    /**
     * Integer rather than int, so an unset value is null instead of 0. Unboxing it into an int
     * while null throws NullPointerException.
     */
    private Integer tipoDescontoAnterior;
    private String nomeDescontoAnterior;
    private BigDecimal valorTotalAnterior;
    private String numeroSessao;
    private int cdProjetoExt; //PbmMsc novo campo do ConsultarPreco.MshPlano
    private int idCampanhaPbm; //Novo campo do ConsultarPreco.MshPlano
    private String msgPbm; //Novo campo do ConsultarPreco.MshPlano
    private int cdProjeto; //utilizado na integração GBLAutorizador
    /**
     * Documents and card kept as plain strings, with no formatting or check.
     */
    private String cpfCgc;
    private String cartao;
    private String cnpjProjetoPbm; //utilizado na integração novoPBM

    public OrcamentoItensPbm() {
    }

    public ETipoPBM getTipoPbm() {
        return tipoPbm;
    }

    public void setTipoPbm(ETipoPBM tipoPbm) {
        this.tipoPbm = tipoPbm;
    }

    public String getAutorizador() {
        return autorizador;
    }

    public void setAutorizador(String autorizador) {
        this.autorizador = autorizador;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    /**
     * Stores the reference as passed. BigDecimal is immutable, so sharing it with the caller
     * cannot change this value later.
     */
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getPrecoTabela() {
        return precoTabela;
    }

    public void setPrecoTabela(BigDecimal precoTabela) {
        this.precoTabela = precoTabela;
    }

    public BigDecimal getDescontoPbm() {
        return descontoPbm;
    }

    public void setDescontoPbm(BigDecimal descontoPbm) {
        this.descontoPbm = descontoPbm;
    }

    public BigDecimal getDescontoLoja() {
        return descontoLoja;
    }

    public void setDescontoLoja(BigDecimal descontoLoja) {
        this.descontoLoja = descontoLoja;
    }

    public BigDecimal getPercDescontoPbm() {
        return percDescontoPbm;
    }

    public void setPercDescontoPbm(BigDecimal percDescontoPbm) {
        this.percDescontoPbm = percDescontoPbm;
    }

    public BigDecimal getPercDescontoLoja() {
        return percDescontoLoja;
    }

    public void setPercDescontoLoja(BigDecimal percDescontoLoja) {
        this.percDescontoLoja = percDescontoLoja;
    }

    public BigDecimal getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(BigDecimal valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public BigDecimal getValorCliente() {
        return valorCliente;
    }

    public void setValorCliente(BigDecimal valorCliente) {
        this.valorCliente = valorCliente;
    }

    public long getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(long codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getPreAutorizacao() {
        return preAutorizacao;
    }

    public void setPreAutorizacao(String preAutorizacao) {
        this.preAutorizacao = preAutorizacao;
    }

    public BigDecimal getDescontoLojaAnterior() {
        return descontoLojaAnterior;
    }

    public void setDescontoLojaAnterior(BigDecimal descontoLojaAnterior) {
        this.descontoLojaAnterior = descontoLojaAnterior;
    }

    public BigDecimal getValorTotalAnterior() {
        return valorTotalAnterior;
    }

    public void setValorTotalAnterior(BigDecimal valorTotalAnterior) {
        this.valorTotalAnterior = valorTotalAnterior;
    }

    public String getNumeroSessao() {
        return numeroSessao;
    }

    public void setNumeroSessao(String numeroSessao) {
        this.numeroSessao = numeroSessao;
    }

    public BigDecimal getPercentualDescontoAnterior() {
        return percentualDescontoAnterior;
    }

    public void setPercentualDescontoAnterior(BigDecimal percentualDescontoAnterior) {
        this.percentualDescontoAnterior = percentualDescontoAnterior;
    }

    public Integer getTipoDescontoAnterior() {
        return tipoDescontoAnterior;
    }

    public void setTipoDescontoAnterior(Integer tipoDescontoAnterior) {
        this.tipoDescontoAnterior = tipoDescontoAnterior;
    }

    public String getNomeDescontoAnterior() {
        return nomeDescontoAnterior;
    }

    public void setNomeDescontoAnterior(String nomeDescontoAnterior) {
        this.nomeDescontoAnterior = nomeDescontoAnterior;
    }

    /**
     * Int fields like this one return 0 when never set, so an unset project and a project coded 0
     * look the same.
     */
    public int getCdProjetoExt() {
        return cdProjetoExt;
    }

    public void setCdProjetoExt(int cdProjetoExt) {
        this.cdProjetoExt = cdProjetoExt;
    }

    public int getIdCampanhaPbm() {
        return idCampanhaPbm;
    }

    public void setIdCampanhaPbm(int idCampanhaPbm) {
        this.idCampanhaPbm = idCampanhaPbm;
    }

    public String getMsgPbm() {
        return msgPbm;
    }

    public void setMsgPbm(String msgPbm) {
        this.msgPbm = msgPbm;
    }

    public int getCdProjeto() {
        return cdProjeto;
    }

    public void setCdProjeto(int cdProjeto) {
        this.cdProjeto = cdProjeto;
    }

    public String getCpfCgc() {
        return cpfCgc;
    }

    public void setCpfCgc(String cpfCgc) {
        this.cpfCgc = cpfCgc;
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public String getCnpjProjetoPbm() {
        return cnpjProjetoPbm;
    }

    public void setCnpjProjetoPbm(String cnpjProjetoPbm) {
        this.cnpjProjetoPbm = cnpjProjetoPbm;
    }

}
