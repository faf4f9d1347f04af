package br.com.belrelia.jadlog.model.request.tracking;

import java.util.ArrayList;

/**
 * Wraps the list of queries; the list is held as given, not copied, and is null until set.
 */
public class ConsultarTrackingRequest {

	private ArrayList<ConsultaReq> consulta;

	/**
	 * @return the consulta
	 */
	public ArrayList<ConsultaReq> getConsulta() {
		return consulta;
	}

	/**
	 * @param listas the listas to set
	 */
	public void setConsulta(ArrayList<ConsultaReq> listas) {
		this.consulta = listas;
	}

}
