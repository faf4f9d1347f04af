/*
 * Holds an object type and four dimension values as plain strings, read and written through
 * get/set pairs with no conversion or checking.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class DimensaoObjeto {

	/**
	 * Each field starts as an empty string, so a getter returns "" rather than null unless its
	 * setter was given null; sizes stay text, so "10" and "10.0" remain distinct.
	 */
	private String tipoObjeto = "";
	private String dimensaoAltura = "";
	private String dimensaoLargura = "";
	private String dimensaoComprimento = "";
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
