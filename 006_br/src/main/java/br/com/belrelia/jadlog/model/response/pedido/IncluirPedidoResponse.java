package br.com.belrelia.jadlog.model.response.pedido;

import java.util.ArrayList;

/**
 * Result of an order inclusion; erro, etiqueta and volume stay null unless the response fills
 * them.
 */
public class IncluirPedidoResponse {

	private String codigo;
	
	private String shipmentId;

	private String status;
	
	private Erro erro;
	
	private Etiqueta etiqueta;
	
	/**
	 * Holds the list passed to the setter as is, so changes made by the caller show here too.
	 */
	private ArrayList<Volume> volume;

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the shipmentId
	 */
	public String getShipmentId() {
		return shipmentId;
	}

	/**
	 * @param shipmentId the shipmentId to set
	 */
	public void setShipmentId(String shipmentId) {
		this.shipmentId = shipmentId;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the erro
	 */
	public Erro getErro() {
		return erro;
	}

	/**
	 * @param erro the erro to set
	 */
	public void setErro(Erro erro) {
		this.erro = erro;
	}

	/**
	 * @return the etiqueta
	 */
	public Etiqueta getEtiqueta() {
		return etiqueta;
	}

	/**
	 * @param etiqueta the etiqueta to set
	 */
	public void setEtiqueta(Etiqueta etiqueta) {
		this.etiqueta = etiqueta;
	}

	/**
	 * @return the volume
	 */
	public ArrayList<Volume> getVolume() {
		return volume;
	}

	/**
	 * @param volume the volume to set
	 */
	public void setVolume(ArrayList<Volume> volume) {
		this.volume = volume;
	}
	
}
