/*
 * Carries an object's type code and its height, width, length and diameter as preformatted text.
 * Every field starts as an empty string, so an unset value reads as "" rather than null.
 * Mapper.fromObjetoPostalToDimensao fills it with two-decimal strings.
 */
package br.com.belrelia.jt.api.model;

import java.io.Serializable;

public class DimensaoObjeto implements Serializable {

	private String tipoObjeto = "";
	private String dimensaoAltura = "";
	private String dimensaoLargura = "";
	private String dimensaoComprimento = "";
	/**
	 * Mapper always sets this to the fixed text "0,00" rather than a computed value.
	 */
	private String dimensaoDiametro = "";
	
	public String getTipoObjeto() {
		return tipoObjeto;
	}
	public void setTipoObjeto(String tipoObjeto) {
		this.tipoObjeto = tipoObjeto;
	}
	public String getDimensaoAltura() {
		return dimensaoAltura;
	}
	public void setDimensaoAltura(String dimensaoAltura) {
		this.dimensaoAltura = dimensaoAltura;
	}
	public String getDimensaoLargura() {
		return dimensaoLargura;
	}
	public void setDimensaoLargura(String dimensaoLargura) {
		this.dimensaoLargura = dimensaoLargura;
	}
	public String getDimensaoComprimento() {
		return dimensaoComprimento;
	}
	public void setDimensaoComprimento(String dimensaoComprimento) {
		this.dimensaoComprimento = dimensaoComprimento;
	}
	public String getDimensaoDiametro() {
		return dimensaoDiametro;
	}
	public void setDimensaoDiametro(String dimensaoDiametro) {
		this.dimensaoDiametro = dimensaoDiametro;
	}
	
	
}
