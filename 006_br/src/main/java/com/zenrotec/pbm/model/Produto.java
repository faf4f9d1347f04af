package com.zenrotec.pbm.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 *
produto
 *
 */
public class Produto {

	/**
	 *
id
	 */
	private Integer id = null;

	/**
	 *
desconto
	 */
	private BigDecimal valorDesconto = BigDecimal.ZERO;

	/**
	 *
ean
	 */
	private String ean = null;

	/**
	 * indica se o medicamento eh controlado
	 */
	private boolean produtoControlado;

	/**
	 *
descricao
	 */
	private String descricao = null;

	/**
	 *
quantidade
	 */
	private BigDecimal quantidade = BigDecimal.ZERO;

	/**
	 *
quantidade receitada
	 */
	private BigDecimal quantidadeReceitada = BigDecimal.ZERO;

	/**
	 *
valorTabela indica o preco de tabela do produto
	 */
	private BigDecimal valorTabela = BigDecimal.ZERO;

	/**
	 *
valorPraticado indica o preco praticado na operacao
	 */
	private BigDecimal valorPraticado = BigDecimal.ZERO;

	/**
	 * valor autorizado para o lojista receber
	 */
	private BigDecimal valorReceberAvista = BigDecimal.ZERO;

	/**
	 *
valor autorizado para o lojista receber a prazo
	 */
	private BigDecimal valorReceberConvenio = BigDecimal.ZERO;

	/**
	 *
valor total do desconto no produto
	 */
	private BigDecimal valorTotalDesconto = BigDecimal.ZERO;

	/**
	 * medico
	 */
	private Medico medico = null;

	/**
	 *
receita
	 */
	private Receita receita = null;

	/**
	 *
statusOperacao
	 */
	private StatusOperacao statusOperacao = null;

	/**
	 *
codigoStatusOperacao
	 */
	private String codigoStatusOperacao = null;

	/**
	 *
controlado
	 */
	private boolean controlado = false;

	/**
	 *
getter controlado
	 *
	 * @return controlado
	 */
	public boolean isControlado() {
		// controlado is a separate flag from produtoControlado, and each has its own accessors.
		// Setting one never changes the other.
		return controlado;
	}

	/**
	 *
setter controlado
	 *
	 * @param controlado controlado
	 */
	public void setControlado(boolean controlado) {
		this.controlado = controlado;
	}

	/**
	 *
getter descricao
	 *
	 * @return descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 *
setter descricao
	 *
	 * @param descricao descricao
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 *
getter ean
	 *
	 * @return ean
	 */
	public String getEan() {
		return ean;
	}

	/**
	 *
setter ean
	 *
	 * @param ean ean
	 */
	public void setEan(String ean) {
		this.ean = ean;
	}

	/**
	 *
getter id
	 *
	 * @return id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 *
setter id
	 *
	 * @param id id
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 *
getter medico
	 *
	 * @return medico
	 */
	public Medico getMedico() {
		return medico;
	}

	/**
	 *
setter medico
	 *
	 * @param medico medico
	 */
	public void setMedico(Medico medico) {
		this.medico = medico;
	}

	/**
	 *
getter quantidade
	 *
	 * @return quantidade
	 */
	public BigDecimal getQuantidade() {
		// Defaults to ZERO, so a product never given a quantity contributes 0 to every total.
		return quantidade;
	}

	/**
	 *
setter quantidade
	 *
	 * @param quantidade quantidade
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Prescribed quantity, kept apart from the quantity sold. It defaults to ZERO and is not used
	 * in any calculation here.
	 */
	public BigDecimal getQuantidadeReceitada() {
		return quantidadeReceitada;
	}

	public void setQuantidadeReceitada(BigDecimal quantidadeReceitada) {
		this.quantidadeReceitada = quantidadeReceitada;
	}

	/**
	 *
getter receita
	 *
	 * @return receita
	 */
	public Receita getReceita() {
		return receita;
	}

	/**
	 *
setter receita
	 *
	 * @param receita receita
	 */
	public void setReceita(Receita receita) {
		this.receita = receita;
	}

	/**
	 *
getter statusOperacao
	 *
	 * @return statusOperacao
	 */
	public StatusOperacao getStatusOperacao() {
		return statusOperacao;
	}

	/**
	 *
setter statusOperacao
	 *
	 * @param statusOperacao statusOperacao
	 */
	public void setStatusOperacao(StatusOperacao statusOperacao) {
		this.statusOperacao = statusOperacao;
	}

	/**
	 *
getter codigoStatusOperacao
	 *
	 * @return codigoStatusOperacao
	 */
	public String getCodigoStatusOperacao() {
		return codigoStatusOperacao;
	}

	/**
	 *
setter codigoStatusOperacao
	 *
	 * @param codigoStatusOperacao codigoStatusOperacao
	 */
	public void setCodigoStatusOperacao(String codigoStatusOperacao) {
		this.codigoStatusOperacao = codigoStatusOperacao;
	}

	/**
	 *
getter valorReceberAvista
	 *
	 * @return valorReceberAvista
	 */
	public BigDecimal getValorReceberAvista() {
		return valorReceberAvista;
	}

	/**
	 *
setter valorReceberAvista
	 *
	 * @param valorReceberAvista valorReceberAvista
	 */
	public void setValorReceberAvista(BigDecimal valorReceberAvista) {
		this.valorReceberAvista = valorReceberAvista;
	}

	/**
	 *
getter valorReceberConvenio
	 *
	 * @return valorReceberConvenio
	 */
	public BigDecimal getValorReceberConvenio() {
		return valorReceberConvenio;
	}

	/**
	 *
setter valorReceberConvenio
	 *
	 * @param valorReceberConvenio valorReceberConvenio
	 */
	public void setValorReceberConvenio(BigDecimal valorReceberConvenio) {
		this.valorReceberConvenio = valorReceberConvenio;
	}

	/**
	 *
valorTabela indica o preco de tabela do produto
	 *
	 * @return valorTabela
	 */
	public BigDecimal getValorTabela() {
		return valorTabela;
	}

	/**
	 *
valorTabela indica o preco de tabela do produto
	 *
	 * @param valorTabela valorTabela
	 */
	public void setValorTabela(BigDecimal valorTabela) {
		this.valorTabela = valorTabela;
	}

	/**
	 *
valorPraticado indica o preco praticado na operacao
	 *
	 * @return valorPraticado
	 */
	public BigDecimal getValorPraticado() {
		return valorPraticado;
	}

	/**
	 *
valorPraticado indica o preco praticado na operacao
	 *
	 * @param valorPraticado valorPraticado
	 */
	public void setValorPraticado(BigDecimal valorPraticado) {
		this.valorPraticado = valorPraticado;
	}

	/**
	 * @return valor unitario autorizado (avista mais convenio)
	 */
	public BigDecimal getValorAutorizado() {
		// A null convenio value counts as avista alone. A null avista value throws
		// NullPointerException. Example: avista 10.00 plus convenio 5.00 gives 15.00.
		if (getValorReceberConvenio() != null) {
			return getValorReceberAvista().add(getValorReceberConvenio());
		} else {
			return getValorReceberAvista();
		}
	}

	/**
	 * @return valor autorizado multiplicado pela quantidade
	 */
	public BigDecimal getValorTotalAutorizado() {
		// Same null rule as getValorAutorizado, scaled by the quantity and not rounded. Example: 2
		// x (10.00 + 5.00) gives 30.00.
		if (getValorReceberConvenio() != null) {
			return getQuantidade().multiply(getValorReceberAvista().add(getValorReceberConvenio()));
		} else {
			return getQuantidade().multiply(getValorReceberAvista());
		}
	}

	/**
	 * Valor total do desconto
	 *
	 * @return valor total do desconto
	 */
	public BigDecimal getValorTotalDesconto() {
		// The stored field is updated only when the practised price exceeds the authorised value.
		// Otherwise the result is ZERO and the field keeps its previous value.
		if (getValorPraticado().doubleValue() > getValorAutorizado().doubleValue()) {
			// Rounded to two decimals half up after multiplying. Example: 3 x (12.335 - 10.00)
			// gives 7.005, which rounds to 7.01.
			this.valorTotalDesconto = getQuantidade().multiply(this.getValorPraticado().subtract(this.getValorAutorizado())).setScale(2, RoundingMode.HALF_UP);
			return valorTotalDesconto;
		}
		return BigDecimal.ZERO;
	}

	/**
	 *
Valor do desconto
	 *
	 * @return valor unitario do desconto
	 */
	public BigDecimal getValorDesconto() {
		// Unit discount is practised price minus authorised value, rounded half up to two
		// decimals. Example: 20.00 - 15.00 gives 5.00. A practised price at or below the
		// authorised value returns ZERO.
		if (getValorPraticado().doubleValue() > getValorAutorizado().doubleValue()) {
			this.valorDesconto = this.getValorPraticado().subtract(this.getValorAutorizado()).setScale(2, RoundingMode.HALF_UP);
			return valorDesconto;
		}
		return BigDecimal.ZERO;
	}

	public boolean isNaoInformado() {
		// True when any field needed for authorisation is missing: id, a non-empty ean or
		// descricao, quantity, table price or practised price. Zero values still count as
		// informed.
		return id == null || ean == null || ean.isEmpty() || descricao == null || descricao.isEmpty() || quantidade == null || valorTabela == null || valorPraticado == null;
	}

	/**
	 *
set desconto
	 *
	 * @param valorDesconto valor do desconto
	 */
	public void setValorDesconto(BigDecimal valorDesconto) {
		// The stored value is replaced by getValorDesconto whenever a discount applies, so this
		// value holds only until the next read with a discount.
		this.valorDesconto = valorDesconto;
	}

	/**
	 *
set valorTotalDesconto
	 *
	 * @param valorTotalDesconto valor total do desconto
	 */
	public void setValorTotalDesconto(BigDecimal valorTotalDesconto) {
		// Same as above. getValorTotalDesconto overwrites this value whenever the practised price
		// exceeds the authorised value.
		this.valorTotalDesconto = valorTotalDesconto;
	}

	/**
	 *
get produtoControlado indica se o medicamento eh controlado
	 *
	 * @return produtoControlado
	 */
	public boolean isProdutoControlado() {
		return produtoControlado;
	}

	/**
	 *
set produtoControlado indica se o medicamento eh controlado
	 *
	 * @param produtoControlado produtoControlado
	 */
	public void setProdutoControlado(boolean produtoControlado) {
		this.produtoControlado = produtoControlado;
	}
}
