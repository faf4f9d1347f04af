/*
 * Holds one product line of a transaction: identity (id, EAN, description), quantities, several
 * price and amount figures, flags and status text, plus the linked Receita, Medico and
 * StatusOperacao. It is a plain bean, and setters store values as given. No field is derived from
 * another, so callers must keep related pairs consistent, such as precoVenda and precoVendaString
 * or controlado and produtoControlado. The only logic is isNaoInformado, which reports whether the
 * core identifying and pricing fields are missing.
 */
package br.com.belrelia.pbm.model;

import java.math.BigDecimal;

public class Produto {

	private Integer id = null;
	private String ean = null;
	private String descricao = null;
	/**
	 * Amount fields start at BigDecimal.ZERO rather than null, so a fresh Produto already passes
	 * the quantidade, valorTabela and valorPraticado checks of isNaoInformado. Those checks fail
	 * only after a setter stores null.
	 */
	private BigDecimal quantidade = BigDecimal.ZERO;
	private BigDecimal quantidadeReceitada = BigDecimal.ZERO;
	private BigDecimal valorTabela = BigDecimal.ZERO;
	private BigDecimal valorPraticado = BigDecimal.ZERO;
	private BigDecimal valorReceberAvista = BigDecimal.ZERO;
	private BigDecimal valorReceberConvenio = BigDecimal.ZERO;
	/**
	 * Separate from controlado below: each flag has its own accessors, and setting one leaves the
	 * other unchanged.
	 */
	private boolean produtoControlado;
	private StatusOperacao statusOperacao = null;
	private String codigoStatusOperacao = null;
	private Receita receita = null;
	private Medico medico = null;
	private boolean controlado = false;
	private boolean usoContinuo;
	private String mensagem;
	/**
	 * Integer, so it is null until set, unlike the zero-initialised BigDecimal amounts.
	 */
	private Integer qtdeAutorizada;
	private BigDecimal pmc = BigDecimal.ZERO;
	private String situacao;

	private BigDecimal valorAPagarBeneficiario = BigDecimal.ZERO;
	
	/**
	 * Defaults to false, like the other primitive boolean flags, so an unset approval reads as not
	 * approved.
	 */
	private boolean aprovada; 
	
	/**
	 * These three prices have no default and stay null until set, so arithmetic on them needs a
	 * null check, unlike pmc or valorTabela.
	 */
	private BigDecimal precoRecebido;
	private BigDecimal precoFuncional;
	private BigDecimal precoVenda;

	/**
	 * Quantities come in three types: quantidade and quantidadeReceitada are BigDecimal,
	 * quantidadeVenda and qtdeAutorizada are Integer, and quantidadeAprovada is a String. None is
	 * converted from another.
	 */
	private Integer quantidadeVenda;
	
	private boolean statusItemPedido;
	private String msgStatusItemPedido;

	private String tipoMedicamento;
	private String codigoTabelaPreco;
	private String codigoCategoriaProduto;
	private String quantidadeAprovada;

	/**
	 * Unit prices are kept as Strings, not BigDecimal, so any parsing or formatting happens in the
	 * caller.
	 */
	private String precoFabricaUnitario;
	private String precoAquisicaoUnitario;
	private BigDecimal valorRepasseVarejo = BigDecimal.ZERO;
	private String motivoRejeicao;
	private String indicadorUsoMenorPreco;
	/**
	 * precoMaximoConsumidor and pmc are two independent fields, both starting at zero.
	 */
	private BigDecimal precoMaximoConsumidor = BigDecimal.ZERO;
	/**
	 * Not linked to precoVenda; setting either leaves the other as it was.
	 */
	private String  precoVendaString;

	public boolean isControlado() {
		return controlado;
	}
	public void setControlado(boolean controlado) {
		this.controlado = controlado;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getEan() {
		return ean;
	}
	public void setEan(String ean) {
		this.ean = ean;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Medico getMedico() {
		return medico;
	}
	public void setMedico(Medico medico) {
		this.medico = medico;
	}
	public BigDecimal getQuantidade() {
		return quantidade;
	}
	/**
	 * Accepts null, which makes isNaoInformado return true. BigDecimal is immutable, so the stored
	 * reference cannot change through the caller's copy.
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	public BigDecimal getQuantidadeReceitada() {
		return quantidadeReceitada;
	}
	public void setQuantidadeReceitada(BigDecimal quantidadeReceitada) {
		this.quantidadeReceitada = quantidadeReceitada;
	}
	public Receita getReceita() {
		return receita;
	}
	public void setReceita(Receita receita) {
		this.receita = receita;
	}
	/**
	 * statusOperacao and codigoStatusOperacao are independent; setting the object does not fill
	 * the code string.
	 */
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
	public BigDecimal getValorReceberAvista() {
		return valorReceberAvista;
	}
	public void setValorReceberAvista(BigDecimal valorReceberAvista) {
		this.valorReceberAvista = valorReceberAvista;
	}
	public BigDecimal getValorReceberConvenio() {
		return valorReceberConvenio;
	}
	public void setValorReceberConvenio(BigDecimal valorReceberConvenio) {
		this.valorReceberConvenio = valorReceberConvenio;
	}
	public BigDecimal getValorTabela() {
		return valorTabela;
	}
	public void setValorTabela(BigDecimal valorTabela) {
		this.valorTabela = valorTabela;
	}
	public BigDecimal getValorPraticado() {
		return valorPraticado;
	}
	public void setValorPraticado(BigDecimal valorPraticado) {
		this.valorPraticado = valorPraticado;
	}	
	/**
	 * Returns true as soon as any required field is missing: id null, EAN or description null or
	 * empty, or quantidade, valorTabela or valorPraticado null. Zero amounts count as present. A
	 * product with id 5, EAN "123", description "X" and the default zero prices returns false,
	 * while the same product with description "" returns true.
	 */
	public boolean isNaoInformado() {
		return (id == null || ean == null || ean.isEmpty() || descricao == null || descricao.isEmpty() 
				|| quantidade == null || valorTabela == null || valorPraticado == null);
	}
	public boolean isProdutoControlado() {
		return produtoControlado;
	}
	public void setProdutoControlado(boolean produtoControlado) {
		this.produtoControlado = produtoControlado;
	}
	public boolean isUsoContinuo() {
		return usoContinuo;
	}
	public void setUsoContinuo(boolean usoContinuo) {
		this.usoContinuo = usoContinuo;
	}
	public String getMensagem() {
		return mensagem;
	}
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	public Integer getQtdeAutorizada() {
		return qtdeAutorizada;
	}
	public void setQtdeAutorizada(Integer qtdeAutorizada) {
		this.qtdeAutorizada = qtdeAutorizada;
	}
	public BigDecimal getPmc() {
		return pmc;
	}
	public void setPmc(BigDecimal pmc) {
		this.pmc = pmc;
	}
	
	public BigDecimal getPrecoRecebido() {
		return precoRecebido;
	}
	public void setPrecoRecebido(BigDecimal precoRecebido) {
		this.precoRecebido = precoRecebido;
	}
	public BigDecimal getPrecoFuncional() {
		return precoFuncional;
	}
	public void setPrecoFuncional(BigDecimal precoFuncional) {
		this.precoFuncional = precoFuncional;
	}
	public BigDecimal getPrecoVenda() {
		return precoVenda;
	}
	public void setPrecoVenda(BigDecimal precoVenda) {
		this.precoVenda = precoVenda;
	}
	public Integer getQuantidadeVenda() {
		return quantidadeVenda;
	}
	public void setQuantidadeVenda(Integer quantidadeVenda) {
		this.quantidadeVenda = quantidadeVenda;
	}
	/**
	 * statusItemPedido and msgStatusItemPedido are set separately; the message is not cleared when
	 * the flag changes.
	 */
	public boolean isStatusItemPedido() {
		return statusItemPedido;
	}
	public void setStatusItemPedido(boolean statusItemPedido) {
		this.statusItemPedido = statusItemPedido;
	}
	public String getMsgStatusItemPedido() {
		return msgStatusItemPedido;
	}
	public void setMsgStatusItemPedido(String msgStatusItemPedido) {
		this.msgStatusItemPedido = msgStatusItemPedido;
	}
	public String getTipoMedicamento() {
		return tipoMedicamento;
	}
	public void setTipoMedicamento(String tipoMedicamento) {
		this.tipoMedicamento = tipoMedicamento;
	}
	public String getCodigoTabelaPreco() {
		return codigoTabelaPreco;
	}
	public void setCodigoTabelaPreco(String codigoTabelaPreco) {
		this.codigoTabelaPreco = codigoTabelaPreco;
	}
	public String getCodigoCategoriaProduto() {
		return codigoCategoriaProduto;
	}
	public void setCodigoCategoriaProduto(String codigoCategoriaProduto) {
		this.codigoCategoriaProduto = codigoCategoriaProduto;
	}
	public String getQuantidadeAprovada() {
		return quantidadeAprovada;
	}
	public void setQuantidadeAprovada(String quantidadeAprovada) {
		this.quantidadeAprovada = quantidadeAprovada;
	}
	public String getPrecoFabricaUnitario() {
		return precoFabricaUnitario;
	}
	public void setPrecoFabricaUnitario(String precoFabricaUnitario) {
		this.precoFabricaUnitario = precoFabricaUnitario;
	}
	public String getPrecoAquisicaoUnitario() {
		return precoAquisicaoUnitario;
	}
	public void setPrecoAquisicaoUnitario(String precoAquisicaoUnitario) {
		this.precoAquisicaoUnitario = precoAquisicaoUnitario;
	}
	public BigDecimal getValorRepasseVarejo() {
		return valorRepasseVarejo;
	}
	public void setValorRepasseVarejo(BigDecimal valorRepasseVarejo) {
		this.valorRepasseVarejo = valorRepasseVarejo;
	}
	public String getMotivoRejeicao() {
		return motivoRejeicao;
	}
	public void setMotivoRejeicao(String motivoRejeicao) {
		this.motivoRejeicao = motivoRejeicao;
	}
	public String getIndicadorUsoMenorPreco() {
		return indicadorUsoMenorPreco;
	}
	public void setIndicadorUsoMenorPreco(String indicadorUsoMenorPreco) {
		this.indicadorUsoMenorPreco = indicadorUsoMenorPreco;
	}
	public BigDecimal getPrecoMaximoConsumidor() {
		return precoMaximoConsumidor;
	}
	public void setPrecoMaximoConsumidor(BigDecimal precoMaximoConsumidor) {
		this.precoMaximoConsumidor = precoMaximoConsumidor;
	}
	public String getPrecoVendaString() {
		return precoVendaString;
	}
	public void setPrecoVendaString(String precoVendaString) {
		this.precoVendaString = precoVendaString;
	}
	public String getSituacao() {
		return situacao;
	}
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	/**
	 * Starts at zero like the other amounts, but setting it does not recompute valorReceberAvista
	 * or valorReceberConvenio.
	 */
	public BigDecimal getValorAPagarBeneficiario() {
		return valorAPagarBeneficiario;
	}
	public void setValorAPagarBeneficiario(BigDecimal valorAPagarBeneficiario) {
		this.valorAPagarBeneficiario = valorAPagarBeneficiario;
	}	
	
	public boolean isAprovada() {
		return aprovada;
	}
	public void setAprovada(boolean aprovada) {
		this.aprovada = aprovada;
	}
}
