/*
 * Bundles what a call to an external API needs: base address, login, password and key, the cnpj,
 * terminal id and nsuReq values, and one payload each of DescontoRequest, VendaRequest and
 * DevolucaoRequest. Jackson maps cnpj, idTerminal and nsuReq by the names in their annotations,
 * and the other properties follow the getter names. Each setter stores its argument as given.
 */
package br.com.belrelia.pbm.model;

import br.com.belrelia.pbm.model.dermaclub.DescontoRequest;
import br.com.belrelia.pbm.model.dermaclub.DevolucaoRequest;
import br.com.belrelia.pbm.model.dermaclub.VendaRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClubRequest {

	private String urlBaseAPI;
	private String loginAPI;
	private String passAPI;
	private String apiKey;
	/**
	 * A long, so the value is written as a JSON number and reads as 0 when never set.
	 */
	@JsonProperty("cnpj")
	private long cnpj;
	@JsonProperty("idTerminal")
	private String idTerminal;
	/**
	 * nsuReq is a double, so Jackson writes it as a JSON number, and an unset value reads as 0.0.
	 */
	@JsonProperty("nsuReq")
	private double nsuReq;
	private DescontoRequest descontoRequest;
	private VendaRequest vendaRequest;
	private DevolucaoRequest DevolucaoRequest;

	public String getUrlBaseAPI() {
		return urlBaseAPI;
	}

	public void setUrlBaseAPI(String urlBaseAPI) {
		this.urlBaseAPI = urlBaseAPI;
	}

	public String getLoginAPI() {
		return loginAPI;
	}

	public void setLoginAPI(String loginAPI) {
		this.loginAPI = loginAPI;
	}

	public String getPassAPI() {
		return passAPI;
	}

	public void setPassAPI(String passAPI) {
		this.passAPI = passAPI;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	public String getIdTerminal() {
		return idTerminal;
	}

	public void setIdTerminal(String idTerminal) {
		this.idTerminal = idTerminal;
	}

	public double getNsuReq() {
		return nsuReq;
	}

	public void setNsuReq(double nsuReq) {
		this.nsuReq = nsuReq;
	}

	public DescontoRequest getDescontoRequest() {
		return descontoRequest;
	}

	public void setDescontoRequest(DescontoRequest descontoRequest) {
		this.descontoRequest = descontoRequest;
	}	

	public VendaRequest getVendaRequest() {
		return vendaRequest;
	}

	public void setVendaRequest(VendaRequest vendaRequest) {
		this.vendaRequest = vendaRequest;
	}

	public DevolucaoRequest getDevolucaoRequest() {
		return DevolucaoRequest;
	}

	public void setDevolucaoRequest(DevolucaoRequest devolucaoRequest) {
		DevolucaoRequest = devolucaoRequest;
	}	
	
}
