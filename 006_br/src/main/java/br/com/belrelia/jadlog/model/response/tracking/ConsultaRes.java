/*
 * Holds one entry of the consulta list in ConsultarTrackingResponse, echoing the cte sent in
 * ConsultaReq alongside shipmentId, codigo and pedido strings, a Df, a Tracking and an Erro.
 */
package br.com.belrelia.jadlog.model.response.tracking;

import br.com.belrelia.jadlog.model.response.pedido.Erro;

public class ConsultaRes {

	private String cte;
	private String shipmentId;
	private String codigo;
	private String pedido;
	private Df df;
	private Tracking tracking;
	/**
	 * Uses the same Erro type as IncluirPedidoResponse; every field here stays null until its
	 * setter runs, since no getter creates defaults.
	 */
	private Erro erro;

	public String getCte() {
		return cte;
	}

	public void setCte(String cte) {
		this.cte = cte;
	}

	public String getShipmentId() {
		return shipmentId;
	}

	public void setShipmentId(String shipmentId) {
		this.shipmentId = shipmentId;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getPedido() {
		return pedido;
	}

	public void setPedido(String pedido) {
		this.pedido = pedido;
	}

	public Df getDf() {
		return df;
	}

	public void setDf(Df df) {
		this.df = df;
	}

	public Tracking getTracking() {
		return tracking;
	}

	public void setTracking(Tracking tracking) {
		this.tracking = tracking;
	}

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

}
