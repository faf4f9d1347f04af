/*
 * Gathers everything printed for one televendas order into a mutable bean: branch and client data,
 * dates, item lines as ImpressaoItem objects, payments as RPagamento objects, monetary totals,
 * notes and products the branch lacks in stock. Each getter and setter reads or replaces its field
 * directly. No total is computed from the items or payments here, so callers must fill every value
 * themselves. Only versao starts with a non-default value.
 */
package br.zenrotec.core.relatorio.televendas;

import br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPagamento;

import java.util.Date;
import java.util.List;

public class ImpressaoPedido {

    /**
     * The list fields store the caller's List object, so adding to it or clearing it later also
     * changes this bean; they stay null until set.
     */
    private List<RPagamento> pagamentos;
    /**
     * Each ImpressaoItem is one printed item line; nothing here checks that its values agree with
     * valorCompra or the other totals.
     */
    private List<ImpressaoItem> items;
    private String tempoSeparacao;
    private int codigoOrcamento;
    private String filialNome;
    private String filialEndereco;
    private String filialCnpj;
    private String sugestaoRota;
    /**
     * The JavaBeans property derived from this getter is codigoOrdermServido, so any bean-based
     * lookup must use that exact spelling.
     */
    private int codigoOrdermServido;
    private Date dataHoraPedido;
    private Date dataHoraEntrega;
    private String vendedorPrincipal;
    private String clienteNome;
    private String clienteConvenioNome;
    private String clienteCpfCnpj;
    private String clienteEndereco;
    /**
     * Loyalty points are a float like the money fields, so fractional values are allowed.
     */
    private float clientePontoFidelidade;
    /**
     * valorCompra, valorDoacao, valorDesconto, valorTroco, porcentagemDesconto, valorTotalCompara
     * and valorTotalReceber are independent floats. None is derived from another, so setting
     * valorDesconto, for example, leaves valorTotalReceber unchanged.
     */
    private float valorCompra;
    private float valorDoacao;
    private float valorDesconto;
    private float valorTroco;
    private float porcentagemDesconto;
    private float valorTotalCompara;
    private float valorTotalReceber;
    private String observacao;
    /**
     * observacaoNF is kept apart from observacao; each is stored and returned on its own.
     */
    private String observacaoNF;
    private String telefone;
    private List<ProdutoSemEstoqueNaFilial> produtosSemEstoqueNaFilial;
    /**
     * contemLote and pago default to false, so an order whose setters are never called reads as
     * having no lot and as not paid.
     */
    private boolean contemLote;
    /**
     * Each new instance starts with the literal shown here, and setVersao replaces it for that
     * instance only.
     */
    private String versao = "15.0.0";
    private boolean pago;

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getClienteConvenioNome() {
        return clienteConvenioNome;
    }

    public void setClienteConvenioNome(String clienteConvenioNome) {
        this.clienteConvenioNome = clienteConvenioNome;
    }

    public String getClienteCpfCnpj() {
        return clienteCpfCnpj;
    }

    public void setClienteCpfCnpj(String clienteCpfCnpj) {
        this.clienteCpfCnpj = clienteCpfCnpj;
    }

    public String getClienteEndereco() {
        return clienteEndereco;
    }

    public void setClienteEndereco(String clienteEndereco) {
        this.clienteEndereco = clienteEndereco;
    }

    public String getClienteNome() {
        return clienteNome;
    }

    public void setClienteNome(String clienteNome) {
        this.clienteNome = clienteNome;
    }

    public float getClientePontoFidelidade() {
        return clientePontoFidelidade;
    }

    public void setClientePontoFidelidade(float clientePontoFidelidade) {
        this.clientePontoFidelidade = clientePontoFidelidade;
    }

    public int getCodigoOrcamento() {
        return codigoOrcamento;
    }

    public void setCodigoOrcamento(int codigoOrcamento) {
        this.codigoOrcamento = codigoOrcamento;
    }

    public int getCodigoOrdermServido() {
        return codigoOrdermServido;
    }

    public void setCodigoOrdermServido(int codigoOrdermServido) {
        this.codigoOrdermServido = codigoOrdermServido;
    }

    public Date getDataHoraEntrega() {
        return dataHoraEntrega;
    }

    public void setDataHoraEntrega(Date dataHoraEntrega) {
        this.dataHoraEntrega = dataHoraEntrega;
    }

    public Date getDataHoraPedido() {
        return dataHoraPedido;
    }

    public void setDataHoraPedido(Date dataHoraPedido) {
        this.dataHoraPedido = dataHoraPedido;
    }

    public String getFilialCnpj() {
        return filialCnpj;
    }

    public void setFilialCnpj(String filialCnpj) {
        this.filialCnpj = filialCnpj;
    }

    public String getFilialEndereco() {
        return filialEndereco;
    }

    public void setFilialEndereco(String filialEndereco) {
        this.filialEndereco = filialEndereco;
    }

    public String getFilialNome() {
        return filialNome;
    }

    public void setFilialNome(String filialNome) {
        this.filialNome = filialNome;
    }

    /**
     * Returns the stored list itself, so the caller can change this bean's items through it.
     */
    public List<ImpressaoItem> getItems() {
        return items;
    }

    public void setItems(List<ImpressaoItem> items) {
        this.items = items;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<RPagamento> getPagamentos() {
        return pagamentos;
    }

    public void setPagamentos(List<RPagamento> pagamentos) {
        this.pagamentos = pagamentos;
    }

    public float getPorcentagemDesconto() {
        return porcentagemDesconto;
    }

    public void setPorcentagemDesconto(float porcentagemDesconto) {
        this.porcentagemDesconto = porcentagemDesconto;
    }

    public String getSugestaoRota() {
        return sugestaoRota;
    }

    public void setSugestaoRota(String sugestaoRota) {
        this.sugestaoRota = sugestaoRota;
    }

    public String getTempoSeparacao() {
        return tempoSeparacao;
    }

    public void setTempoSeparacao(String tempoSeparacao) {
        this.tempoSeparacao = tempoSeparacao;
    }

    public float getValorCompra() {
        return valorCompra;
    }

    public void setValorCompra(float valorCompra) {
        this.valorCompra = valorCompra;
    }

    public float getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(float valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public float getValorDoacao() {
        return valorDoacao;
    }

    public void setValorDoacao(float valorDoacao) {
        this.valorDoacao = valorDoacao;
    }

    public float getValorTotalCompara() {
        return valorTotalCompara;
    }

    public void setValorTotalCompara(float valorTotalCompara) {
        this.valorTotalCompara = valorTotalCompara;
    }

    public float getValorTotalReceber() {
        return valorTotalReceber;
    }

    public void setValorTotalReceber(float valorTotalReceber) {
        this.valorTotalReceber = valorTotalReceber;
    }

    public float getValorTroco() {
        return valorTroco;
    }

    public void setValorTroco(float valorTroco) {
        this.valorTroco = valorTroco;
    }

    public String getVendedorPrincipal() {
        return vendedorPrincipal;
    }

    public void setVendedorPrincipal(String vendedorPrincipal) {
        this.vendedorPrincipal = vendedorPrincipal;
    }

    /**
     * Returns the list of products without stock in the branch exactly as it was set, which may be
     * null or empty.
     */
    public List<ProdutoSemEstoqueNaFilial> getProdutosSemEstoqueNaFilial() {
        return produtosSemEstoqueNaFilial;
    }

    public void setProdutosSemEstoqueNaFilial(List<ProdutoSemEstoqueNaFilial> produtosSemEstoqueNaFilial) {
        this.produtosSemEstoqueNaFilial = produtosSemEstoqueNaFilial;
    }

    public boolean isContemLote() {
        return contemLote;
    }

    public void setContemLote(boolean contemLote) {
        this.contemLote = contemLote;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getObservacaoNF() {
        return observacaoNF;
    }

    public void setObservacaoNF(String observacaoNF) {
        this.observacaoNF = observacaoNF;
    }

    /**
     * isPago is the boolean accessor form, so JavaBeans tools see a property named pago.
     */
    public boolean isPago() {
        return pago;
    }

    public void setPago(boolean pago) {
        this.pago = pago;
    }
}
