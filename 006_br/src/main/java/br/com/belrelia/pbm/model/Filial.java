/*
 * Branch record with id, trade name, cnpj, legal name and address, plus a user name and two
 * passwords for outside services. All values are plain fields, returned exactly as stored.
 */
package br.com.belrelia.pbm.model;

public class Filial {
	/**
	 * An int, so an unset id reads as 0; every String field reads as null until set.
	 */
	private int id;
	private String nomeFantasia;
	private String cnpj;
	private String rzFilial;
	private String endFililal;
	/**
	 * The passwords are held as String values in memory and handed back unchanged by their
	 * getters; nothing here encodes or hides them.
	 */
	private String senhaUsuarioPharmaLink;
	private String senhaFarmaciaPopular;
	private String usuarioFarmaciaPopular;
	
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getEndFililal() {
		return endFililal;
	}

	public void setEndFililal(String endFililal) {
		this.endFililal = endFililal;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getRzFilial() {
		return rzFilial;
	}

	public void setRzFilial(String rzFilial) {
		this.rzFilial = rzFilial;
	}

	public String getSenhaUsuarioPharmaLink() {
		return senhaUsuarioPharmaLink;
	}

	public void setSenhaUsuarioPharmaLink(String senhaUsuarioPharmaLink) {
		this.senhaUsuarioPharmaLink = senhaUsuarioPharmaLink;
	}

	public String getSenhaFarmaciaPopular() {
		return senhaFarmaciaPopular;
	}

	public void setSenhaFarmaciaPopular(String senhaFarmaciaPopular) {
		this.senhaFarmaciaPopular = senhaFarmaciaPopular;
	}
	
	public String getUsuarioFarmaciaPopular() {
		return usuarioFarmaciaPopular;
	}
	
	public void setUsuarioFarmaciaPopular(String usuarioFarmaciaPopular) {
		this.usuarioFarmaciaPopular = usuarioFarmaciaPopular;
	}

}
