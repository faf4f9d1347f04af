/*
 * Describes a document tied to an authorization: cnpj, authorization date and number,
 * nsuAutorizacao, sequence number, a numeric type, file name, file content as bytes and
 * copyReceita text. Dates and the cnpj are kept as strings, so no format is checked here.
 */
package br.com.belrelia.pbm.model;

public class Documento {
	
	private String cnpj;
	private String dataAutorizacao;
	/**
	 * The three Integer fields read as null when unset, and unboxing them into an int throws.
	 */
	private Integer numeroAutorizacao;
	private String nsuAutorizacao;
	private Integer numeroSequencial;
	private Integer tipo;
	/**
	 * The setter keeps the caller's array and the getter returns that same array, so writes to it
	 * on either side change this document.
	 */
	private byte[] arquivo;
	private String nome;
	private String copyReceita;
	
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getDataAutorizacao() {
		return dataAutorizacao;
	}

	public void setDataAutorizacao(String dataAutorizacao) {
		this.dataAutorizacao = dataAutorizacao;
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

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public byte[] getArquivo() {
		return arquivo;
	}

	public void setArquivo(byte[] arquivo) {
		this.arquivo = arquivo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCopyReceita() {
		return copyReceita;
	}

	public void setCopyReceita(String copyReceita) {
		this.copyReceita = copyReceita;
	}

	public String getNsuAutorizacao() {
		return nsuAutorizacao;
	}

	public void setNsuAutorizacao(String nsuAutorizacao) {
		this.nsuAutorizacao = nsuAutorizacao;
	}
	
}
