/*
 * Request handed to ITransporte.getCodigoRastreio: a service id and how many labels to ask for.
 */
package br.com.belrelia.transporte.api.model;

public class ConsultaEtiqueta {
	private String idServico;
	/**
	 * Stays 0 when never set.
	 */
	private int qtdeEtiqueta;
	
	public String getIdServico() {
		return idServico;
	}
	public void setIdServico(String idServico) {
		this.idServico = idServico;
	}
	public int getQtdeEtiqueta() {
		return qtdeEtiqueta;
	}
	public void setQtdeEtiqueta(int qtdeEtiqueta) {
		this.qtdeEtiqueta = qtdeEtiqueta;
	}

}
