package com.zenrotec.pbm.model;

import com.zenrotec.pbm.api.PBMMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 
api de comunicacao com no pbm
 */
public class AutorizarResposta implements PBMMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * 
codigo de autorizacao 
	 */
	private String codigoAutorizacao = null;

	/**
	 * 
coleção de produtos
	 */
	private List<Produto> produtos = null;
		
	/**
	 * 
lista de parametros
	 */
	private List<Parametro> parametros = null;
	
	/**
	 * 
status da operacao
	 */
	private StatusOperacao statusOperacao = null;
	
	/**
	 * 
codigo do status da operacao
	 */
	private String codigoStatusOperacao = null;
	
	/**
	 * 
projeto
	 */
	private String projeto = null;

	/**
	 * 
valor da operacao	
	 */
	private BigDecimal valorOperacao = BigDecimal.ZERO;
	
	/**
	 * 
valor total dos produtos autorizados
	 */
	private BigDecimal valorProdutosAutorizados = BigDecimal.ZERO;

	/**
	 * 
valor que o cliente paga avista
	 */
	private BigDecimal valorReceberCliente = BigDecimal.ZERO;

	/**
	 * 
valor total dos descontos
	 */
	private BigDecimal valorTotalDescontos = BigDecimal.ZERO;
	
	/**
	 * 
valor total a ser recebido do convenio
	 */
	private BigDecimal valorTotalReceberConvenio = BigDecimal.ZERO;

	/**
	 *
construtor 
	 */
	public AutorizarResposta() {
		// Both lists start empty so the totals getters can iterate without a null check. Passing
		// null to setProdutos would make every totals getter throw NullPointerException.
		produtos = new ArrayList<Produto>();
		parametros = new ArrayList<Parametro>();
	}
	
	/**
	 *
construtor 
	 * @param mensagem mensagem
	 */
	public AutorizarResposta(String mensagem) {
		produtos = new ArrayList<Produto>();
		parametros = new ArrayList<Parametro>();
		// Builds a failed response that carries only the given message. The lists stay empty, so
		// every total comes out as 0.00.
		statusOperacao = StatusOperacao.NOK(mensagem);
	}
	
	/**
	 *
construtor 
	 * @param statusOperacao status da operacao
	 */
	public AutorizarResposta(StatusOperacao statusOperacao) {
		// The status is stored as given. A null status leaves getStatusOperacao returning null.
		produtos = new ArrayList<Produto>();
		parametros = new ArrayList<Parametro>();
		this.statusOperacao = statusOperacao;		
	}
	
	/**
	 *
getter codigoAutorizacao
	 * @return codigo de autorizacao 
	 */
	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	/**
	 *
setter codigoAutorizacao
	 * @param codigoAutorizacao codigo de autorizacao 
	 */
	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
	}
	
	/**
	 *
getter produtos
	 * @return coleção de produtos
	 */
	public List<Produto> getProdutos() {
		return produtos;
	}

	/**
	 *
setter produtos
	 * @param produtos coleção de produtos
	 */
	public void setProdutos(List<Produto> produtos) {
		this.produtos = produtos;
	}
	
	/**
	 *
getter parametros
	 * @return lista de parametros
	 */
	public List<Parametro> getParametros() {
		return parametros;
	}

	/**
	 *
setter parametros
	 * @param parametros lista de parametros
	 */
	public void setParametros(List<Parametro> parametros) {
		this.parametros = parametros;
	}

	/**
	 *
getter statusOperacao
	 * @return status da operacao
	 */
	public StatusOperacao getStatusOperacao() {
		return statusOperacao;
	}

	/**
	 *
setter statusOperacao
	 * @param statusOperacao status da operacao
	 */
	public void setStatusOperacao(StatusOperacao statusOperacao) {
		this.statusOperacao = statusOperacao;
	}

	/**
	 *
getter codigoStatusOperacao
	 * @return codigo do status da operacao
	 */
	public String getCodigoStatusOperacao() {
		return codigoStatusOperacao;
	}

	/**
	 *
setter codigoStatusOperacao
	 * @param codigoStatusOperacao codigo do status da operacao
	 */
	public void setCodigoStatusOperacao(String codigoStatusOperacao) {
		this.codigoStatusOperacao = codigoStatusOperacao;
	}
	
	/**
	 *
valor da operacao	
	 * @return valor operacao
	 */
	public BigDecimal getValorOperacao() {
		// Recomputed from produtos on every call, ignoring the stored field. It sums quantity
		// times the authorised unit value (avista plus convenio) for every product, whatever its
		// status. Example: 2 x (10.00 + 5.00) plus 1 x 3.50 gives 33.50.
		valorOperacao = new BigDecimal(0.0);
		for (Produto p : produtos) {
			valorOperacao = valorOperacao.add(p.getQuantidade().multiply(p.getValorAutorizado()));
		}
		// Rounding to two decimals half up happens only once, at the end. Per-product fractions
		// add up at full precision before that, so 0.005 + 0.005 gives 0.01.
		return valorOperacao.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 *
valor total dos produtos autorizados
	 * @return valor dos produtos autorizados
	 */
	public BigDecimal getValorProdutosAutorizados() {
		// Same sum as the operation value, but only for products whose status is OK. A product
		// with a null statusOperacao throws NullPointerException here.
		valorProdutosAutorizados = new BigDecimal(0.0);
		for (Produto p : produtos) {
			if (p.getStatusOperacao().getStatus() == StatusOperacao.Status.OK) {
				valorProdutosAutorizados = valorProdutosAutorizados.add(p.getQuantidade().multiply(p.getValorAutorizado()));
			}
		}
		return valorProdutosAutorizados.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 *
valor que o cliente paga avista
	 * @return valor
	 */
	public BigDecimal getValorReceberCliente() {
		// Sums only the cash part of OK products, with no convenio share. Example: 3 x 4.10 gives
		// 12.30.
		valorReceberCliente = new BigDecimal(0.0);
		for (Produto p : produtos) {
			if (p.getStatusOperacao().getStatus() == StatusOperacao.Status.OK) {
				valorReceberCliente = valorReceberCliente.add(p.getQuantidade().multiply(p.getValorReceberAvista()));
			}
		}
		return valorReceberCliente.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 *
valor total dos descontos
	 * @return valor
	 */
	public BigDecimal getValorTotalDescontos() {
		valorTotalDescontos = new BigDecimal(0.0);
		for (Produto p : produtos) {
			// The prices are compared as double. Only products sold above their authorised value
			// add a discount. Example: praticado 20.00, autorizado 15.00, quantity 2 adds 10.00. A
			// praticado at or below autorizado adds nothing.
			if (p.getValorPraticado().doubleValue() > p.getValorAutorizado().doubleValue()) {
				BigDecimal desconto = p.getValorPraticado().subtract(p.getValorAutorizado());
				valorTotalDescontos = valorTotalDescontos.add(p.getQuantidade().multiply(desconto));
			}
		}
		return valorTotalDescontos.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 *
setter valorOperacao
	 * @param valorOperacao valor da operacao
	 */
	public void setValorOperacao(BigDecimal valorOperacao) {
		this.valorOperacao = valorOperacao;
	}
	
	/**
	 * setter valorProdutosAutorizados
	 * @param valorProdutosAutorizados valor dos produtos autorizados
	 */
	public void setValorProdutosAutorizados(BigDecimal valorProdutosAutorizados) {
		this.valorProdutosAutorizados = valorProdutosAutorizados;
	}

	/**
	 *
setter valorReceberCliente
	 * @param valorReceberCliente valor que o cliente pagara avista
	 */
	public void setValorReceberCliente(BigDecimal valorReceberCliente) {
		this.valorReceberCliente = valorReceberCliente;
	}

	/**
	 *
setter valorTotalDescontos
	 * @param valorTotalDescontos valor total dos descontos
	 */
	public void setValorTotalDescontos(BigDecimal valorTotalDescontos) {
		this.valorTotalDescontos = valorTotalDescontos;
	}
	
	/**
	 *
valor total a ser recebido do convenio
	 * @return valor a ser recebido do convenio
	 */
	public BigDecimal getValorTotalReceberConvenio() {
		// Counts every product regardless of status. A product whose valorReceberConvenio is null
		// throws here, unlike in getValorAutorizado, which tolerates it.
		valorTotalReceberConvenio = new BigDecimal(0.0);
		for (Produto p : produtos) {
			valorTotalReceberConvenio = valorTotalReceberConvenio.add(p.getQuantidade().multiply(p.getValorReceberConvenio()));
		}
		return valorTotalReceberConvenio.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 *
setter valorTotalReceberConvenio
	 * @param valorTotalReceberConvenio valor total a ser recebido do convenio
	 */
	public void setValorTotalReceberConvenio(BigDecimal valorTotalReceberConvenio) {
		this.valorTotalReceberConvenio = valorTotalReceberConvenio;
	}

	/**
	 * 
getter projeto
	 * @return projeto
	 */
	public String getProjeto() {
		return projeto;
	}

	/**
	 * 
setter projeto
	 * @param projeto projeto
	 */
	public void setProjeto(String projeto) {
		this.projeto = projeto;
	}
}
