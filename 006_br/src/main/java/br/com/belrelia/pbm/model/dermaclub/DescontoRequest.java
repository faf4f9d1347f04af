/*
 * Holds the discount request body that Jackson reads from or writes to JSON, with each field tied
 * to its key by @JsonProperty. The accessors only store and return values and make no checks. The
 * credentials and coupon items travel as arrays, and the getters hand back the same array
 * instance, so edits to a returned array change this request.
 */
package br.com.belrelia.pbm.model.dermaclub;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DescontoRequest {

	@JsonProperty("cnpj")
	private long cnpj;

	@JsonProperty("idTerminal")
	private String idTerminal;

	@JsonProperty("nsuReq")
	private double nsuReq;

	/**
	 * numSessao and numeroSessao are separate keys backed by separate fields; setting one never
	 * fills the other.
	 */
	@JsonProperty("numSessao")
	private String numSessao;

	@JsonProperty("numeroSessao")
	private String numeroSessao;

	@JsonProperty("canalVenda")
	private String canalVenda;

	/**
	 * Boxed Integer, so an absent key leaves it null rather than 0.
	 */
	@JsonProperty("cargaTabela")
	private Integer cargaTabela;

	@JsonProperty("credenciais")
	private Credenciais credenciais[];

	@JsonProperty("itensCupom")
	private ItensCupom itensCupom[];

	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	public String getIdTerminal() {
		return idTerminal;
	}

	public void setIdTerminal(String idTerminal) {
		this.idTerminal = idTerminal;
	}

	public double getNsuReq() {
		return nsuReq;
	}

	public void setNsuReq(double nsuReq) {
		this.nsuReq = nsuReq;
	}

	public String getNumSessao() {
		return numSessao;
	}

	public void setNumSessao(String numSessao) {
		this.numSessao = numSessao;
	}

	public String getNumeroSessao() {
		return numeroSessao;
	}

	public void setNumeroSessao(String numeroSessao) {
		this.numeroSessao = numeroSessao;
	}

	public String getCanalVenda() {
		return canalVenda;
	}

	public void setCanalVenda(String canalVenda) {
		this.canalVenda = canalVenda;
	}

	public Integer getCargaTabela() {
		return cargaTabela;
	}

	public void setCargaTabela(Integer cargaTabela) {
		this.cargaTabela = cargaTabela;
	}

	public Credenciais[] getCredenciais() {
		return credenciais;
	}

	public void setCredenciais(Credenciais credenciais[]) {
		this.credenciais = credenciais;
	}

	public ItensCupom[] getItensCupom() {
		return itensCupom;
	}

	public void setItensCupom(ItensCupom[] itensCupom) {
		this.itensCupom = itensCupom;
	}

}
