/*
 * Extends Pessoa with a doctor code and the registration's state, number and type, held in plain
 * fields behind getters and setters that store values unchecked.
 */
package br.com.belrelia.pbm.model;

public class Medico extends Pessoa {

	private int codigoMedico;
	private String ufRegistro = null;
	/**
	 * Boxed Integer, so an unset number stays null, while the primitive codigoMedico defaults to
	 * 0.
	 */
	private Integer numrRegistro = null;
	private String tipoRegistro;	

	public int getCodigoMedico() {
		return codigoMedico;
	}
	public void setCodigoMedico(int codigoMedico) {
		this.codigoMedico = codigoMedico;
	}
	public String getUfRegistro() {
		return ufRegistro;
	}
	public void setUfRegistro(String ufRegistro) {
		this.ufRegistro = ufRegistro;
	}
	public Integer getNumrRegistro() {
		return numrRegistro;
	}
	public void setNumrRegistro(Integer numrRegistro) {
		this.numrRegistro = numrRegistro;
	}
	public String getTipoRegistro() {
		return tipoRegistro;
	}
	public void setTipoRegistro(String tipoRegistro) {
		this.tipoRegistro = tipoRegistro;
	}	
}
