/*
 * Carries one cte string, the only field of each ConsultarTrackingRequest list entry.
 */
package br.com.belrelia.jadlog.model.request.tracking;

public class ConsultaReq {

	private String cte;

	public String getCte() {
		return cte;
	}

	public void setCte(String cte) {
		this.cte = cte;
	}

}
