package br.com.belrelia.jadlog.model.response.tracking;

import java.util.ArrayList;

/**
 * Este objeto so contem a lista de dados
 */
public class ConsultarTrackingResponse {

	/**
	 * Null until set; an empty result and a missing list are told apart only by this being null.
	 */
	private ArrayList<ConsultaRes> consulta;

	public ArrayList<ConsultaRes> getConsulta() {
		return consulta;
	}

	public void setConsulta(ArrayList<ConsultaRes> consulta) {
		this.consulta = consulta;
	}

}
