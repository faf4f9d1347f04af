/*
 * Holds the reply to an authorization request: status, identifiers, beneficiary data, prescription
 * details, amounts, the authorized product list and lists of agreements and validation errors.
 * Every constructor starts with an empty product list, and two of them also set the status, either
 * built through StatusOperacao.NOK from a text or passed in ready. Most accessors only store and
 * return fields. getValorTotalReceberConvenio instead recomputes its total from the products on
 * each call, and getConvenios and getValidaError create their lists on first use, so callers can
 * add to them without a null check.
 */
package br.com.belrelia.pbm.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class AutorizarResposta {

	private static final long serialVersionUID = 1L;

	private String codigoAutorizacao = null; // Codigo de autorizacao devolvido pela operadora de beneficios
	/**
	 * Read by getValorTotalReceberConvenio on every call, so it must not be null, and each product
	 * needs a non-null quantity and a non-null value to receive from the agreement.
	 */
	private List<Produto> produtos = null;
	private StatusOperacao statusOperacao = null;
	private String codigoStatusOperacao = null;
	private String projeto = null;
	/**
	 * These five amounts start at zero, while the totals declared further down start as null until
	 * a setter runs.
	 */
	private BigDecimal valorOperacao = BigDecimal.ZERO;
	private BigDecimal valorProdutosAutorizados = BigDecimal.ZERO;
	private BigDecimal valorReceberCliente = BigDecimal.ZERO;
	private BigDecimal valorTotalDescontos = BigDecimal.ZERO;
	private BigDecimal valorTotalReceberConvenio = BigDecimal.ZERO;
	private String nomeBeneficiario;
	private boolean aprovada;
	/**
	 * Integer rather than int, so an unset number reads as null, and unboxing it into an int
	 * throws.
	 */
	private Integer numeroAutorizacao;
	private Integer numeroSequencial;
	private String dataHora;
	private BigDecimal valorTotal;
	private BigDecimal valorAVista;
	private BigDecimal valorCartao;
	private BigDecimal valotTotalPMC;
	private BigDecimal valorTotalComReceita;
	private BigDecimal valorTotalSemReceita;
	private BigDecimal valorTotalDesconto;
	private boolean obrigatorioUploadReceita;
	private String mensagem;
	private String copiaReceita;
	private String nmPahtReceita;
	private List<RetornoValidaError> validaError;
	private List<Convenio> convenios;
	private String nrAutorizacaoNsuHost;
	private String dtValidadeReceita;

	public AutorizarResposta() {
		this.produtos = new ArrayList<Produto>();
	}

	/**
	 * Failure reply: the text goes to StatusOperacao.NOK and the result becomes the status. The
	 * product list is still created, so later totals see an empty list.
	 */
	public AutorizarResposta(String status) {
		this.produtos = new ArrayList<Produto>();
		this.statusOperacao = StatusOperacao.NOK(status);
	}

	public AutorizarResposta(StatusOperacao statusOperacao) {
		this.produtos = new ArrayList<Produto>();
		this.statusOperacao = statusOperacao;
	}

	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
	}

	public List<Produto> getProdutos() {
		return produtos;
	}

	/**
	 * Replaces the list held by reference; a null here makes the next getValorTotalReceberConvenio
	 * call throw a NullPointerException.
	 */
	public void setProdutos(List<Produto> produtos) {
		this.produtos = produtos;
	}

	public StatusOperacao getStatusOperacao() {
		return statusOperacao;
	}

	public void setStatusOperacao(StatusOperacao statusOperacao) {
		this.statusOperacao = statusOperacao;
	}

	public String getCodigoStatusOperacao() {
		return codigoStatusOperacao;
	}

	public void setCodigoStatusOperacao(String codigoStatusOperacao) {
		this.codigoStatusOperacao = codigoStatusOperacao;
	}

	public void setValorOperacao(BigDecimal valorOperacao) {
		this.valorOperacao = valorOperacao;
	}

	public void setValorProdutosAutorizados(BigDecimal valorProdutosAutorizados) {
		this.valorProdutosAutorizados = valorProdutosAutorizados;
	}

	public void setValorReceberCliente(BigDecimal valorReceberCliente) {
		this.valorReceberCliente = valorReceberCliente;
	}

	public void setValorTotalDescontos(BigDecimal valorTotalDescontos) {
		this.valorTotalDescontos = valorTotalDescontos;
	}

	/**
	 * Sums quantity times agreement value over all products, stores the unrounded sum in the field
	 * and returns it rounded to two places, half up. Example: one product with quantity 3 and
	 * value 1.115 gives 3.345, returned as 3.35; an empty list returns 0.00. Because the field is
	 * overwritten here, a value given to setValorTotalReceberConvenio is lost on the next call.
	 */
	public BigDecimal getValorTotalReceberConvenio() {
		// Starts from zero on every call, so repeated calls do not accumulate.
		this.valorTotalReceberConvenio = new BigDecimal(0.0);
		for (Produto produto : produtos) 
			this.valorTotalReceberConvenio = this.valorTotalReceberConvenio.add(produto.getQuantidade().multiply(produto.getValorReceberConvenio()));		

		return valorTotalReceberConvenio.setScale(2, RoundingMode.HALF_UP);
	}

	public void setValorTotalReceberConvenio(BigDecimal valorTotalReceberConvenio) {
		this.valorTotalReceberConvenio = valorTotalReceberConvenio;
	}

	public String getProjeto() {
		return projeto;
	}

	public void setProjeto(String projeto) {
		this.projeto = projeto;
	}

	public String getNomeBeneficiario() {
		return nomeBeneficiario;
	}

	public void setNomeBeneficiario(String nomeBeneficiario) {
		this.nomeBeneficiario = nomeBeneficiario;
	}

	public boolean isAprovada() {
		return aprovada;
	}

	public void setAprovada(boolean aprovada) {
		this.aprovada = aprovada;
	}

	public Integer getNumeroAutorizacao() {
		return numeroAutorizacao;
	}

	public void setNumeroAutorizacao(Integer numeroAutorizacao) {
		this.numeroAutorizacao = numeroAutorizacao;
	}

	public Integer getNumeroSequencial() {
		return numeroSequencial;
	}

	public void setNumeroSequencial(Integer numeroSequencial) {
		this.numeroSequencial = numeroSequencial;
	}

	public String getDataHora() {
		return dataHora;
	}

	public void setDataHora(String dataHora) {
		this.dataHora = dataHora;
	}

	
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public BigDecimal getValorAVista() {
		return valorAVista;
	}

	public void setValorAVista(BigDecimal valorAVista) {
		this.valorAVista = valorAVista;
	}

	public BigDecimal getValorCartao() {
		return valorCartao;
	}

	public void setValorCartao(BigDecimal valorCartao) {
		this.valorCartao = valorCartao;
	}

	public BigDecimal getValotTotalPMC() {
		return valotTotalPMC;
	}

	public void setValotTotalPMC(BigDecimal valotTotalPMC) {
		this.valotTotalPMC = valotTotalPMC;
	}

	public BigDecimal getValorTotalComReceita() {
		return valorTotalComReceita;
	}

	public void setValorTotalComReceita(BigDecimal valorTotalComReceita) {
		this.valorTotalComReceita = valorTotalComReceita;
	}

	public BigDecimal getValorTotalSemReceita() {
		return valorTotalSemReceita;
	}

	public void setValorTotalSemReceita(BigDecimal valorTotalSemReceita) {
		this.valorTotalSemReceita = valorTotalSemReceita;
	}

	public BigDecimal getValorTotalDesconto() {
		return valorTotalDesconto;
	}

	public void setValorTotalDesconto(BigDecimal valorTotalDesconto) {
		this.valorTotalDesconto = valorTotalDesconto;
	}

	public boolean isObrigatorioUploadReceita() {
		return obrigatorioUploadReceita;
	}

	public void setObrigatorioUploadReceita(boolean obrigatorioUploadReceita) {
		this.obrigatorioUploadReceita = obrigatorioUploadReceita;
	}

	public String getCopiaReceita() {
		return copiaReceita;
	}

	public void setCopiaReceita(String copiaReceita) {
		this.copiaReceita = copiaReceita;
	}

	/**
	 * Creates an empty list on the first call when none was set, so the returned list is never
	 * null and additions to it stay in this object.
	 */
	public List<Convenio> getConvenios() {
		if(convenios == null) 
			convenios = new ArrayList<Convenio>();		
		
		return convenios;
	}

	public void setConvenios(List<Convenio> convenios) {
		this.convenios = convenios;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getNmPahtReceita() {
		return nmPahtReceita;
	}

	public void setNmPahtReceita(String nmPahtReceita) {
		this.nmPahtReceita = nmPahtReceita;
	}

	/**
	 * Same lazy creation as getConvenios: it never returns null, and a list set to null is
	 * replaced by a fresh empty one on the next call.
	 */
	public List<RetornoValidaError> getValidaError() {
		if(validaError == null)
			validaError = new ArrayList<RetornoValidaError>(); 
		return validaError;
	}

	public void setValidaError(List<RetornoValidaError> validaError) {
		this.validaError = validaError;
	}

	public String getNrAutorizacaoNsuHost() {
		return nrAutorizacaoNsuHost;
	}

	public void setNrAutorizacaoNsuHost(String nrAutorizacaoNsuHost) {
		this.nrAutorizacaoNsuHost = nrAutorizacaoNsuHost;
	}

	public String getDtValidadeReceita() {
		return dtValidadeReceita;
	}

	public void setDtValidadeReceita(String dtValidadeReceita) {
		this.dtValidadeReceita = dtValidadeReceita;
	}

}
