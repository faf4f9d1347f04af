package com.zenrotec.pbm.model;

/**
 *
filial
 *
 */
public class Filial {

	/**
	 * cnpj
	 */
	private String cnpj;

	/**
	 * endereco completo
	 */
	private String endFililal;

	/**
	 * id filial
	 */
	private int id;

	/**
	 * nome da filial
	 */
	private String nomeFantasia;

	/**
	 * razao social
	 */
	private String rzFilial;

	/**
	 * senha do usuario pharmalink
	 */
	private String senhaUsuarioPharmaLink;

	/**
	 * senha farmacia popular
	 */
	private String senhaFarmaciaPopular;

	/**
	 * usuario farmacia popular
	 */
	private String usuarioFarmaciaPopular;

	/**
	 * getter cnpj
	 *
	 * @return String
	 */
	public String getCnpj() {
		// Fields start null, except id, which is a primitive int and defaults to 0.
		return cnpj;
	}

	/**
	 * setter cnpj
	 *
	 * @param cnpj String
	 */
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * getter endereco completo
	 *
	 * @return String
	 */
	public String getEndFililal() {
		return endFililal;
	}

	/**
	 * setter endereco completo
	 *
	 * @param endFililal String
	 */
	public void setEndFililal(String endFililal) {
		this.endFililal = endFililal;
	}

	/**
	 * getter id filial
	 *
	 * @return int
	 */
	public int getId() {
		return id;
	}

	/**
	 * setter id filial
	 *
	 * @param id int
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * getter nome da filial
	 *
	 * @return String
	 */
	public String getNomeFantasia() {
		return nomeFantasia;
	}

	/**
	 * setter nome da filial
	 *
	 * @param nomeFantasia String
	 */
	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	/**
	 * getter razao social
	 *
	 * @return String
	 */
	public String getRzFilial() {
		return rzFilial;
	}

	/**
	 * setter razao social
	 *
	 * @param rzFilial String
	 */
	public void setRzFilial(String rzFilial) {
		this.rzFilial = rzFilial;
	}

	/**
	 * getter senhaUsuarioPharmaLink
	 *
	 * @return String
	 */
	public String getSenhaUsuarioPharmaLink() {
		// Returns the stored credential string as is, or null when never set.
		return senhaUsuarioPharmaLink;
	}

	/**
	 * setter senhaUsuarioPharmaLink
	 *
	 * @param senhaUsuarioPharmaLink String
	 */
	public void setSenhaUsuarioPharmaLink(String senhaUsuarioPharmaLink) {
		this.senhaUsuarioPharmaLink = senhaUsuarioPharmaLink;
	}

	/**
	 * Credential for the farmacia popular account. It is null until set.
	 */
	public String getSenhaFarmaciaPopular() {
		return senhaFarmaciaPopular;
	}

	public void setSenhaFarmaciaPopular(String senhaFarmaciaPopular) {
		this.senhaFarmaciaPopular = senhaFarmaciaPopular;
	}

	/**
	 * User for the farmacia popular account, paired with the password above. Either may be null.
	 */
	public String getUsuarioFarmaciaPopular() {
		return usuarioFarmaciaPopular;
	}

	public void setUsuarioFarmaciaPopular(String usuarioFarmaciaPopular) {
		this.usuarioFarmaciaPopular = usuarioFarmaciaPopular;
	}

}
