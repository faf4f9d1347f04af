/*
 * Carries the sale reply read by Jackson: a promotional message, a response code, the host NSU and
 * a general status object. The last three use the same keys as the discount reply.
 */
package br.com.belrelia.pbm.model.dermaclub;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VendaResponse {
	@JsonProperty("msgPromocional")
	private String msgPromocional;
	
	@JsonProperty("codigoResposta")
	private String codigoResposta;
	
	/**
	 * Boxed Long, so a missing nsuHost stays null; unboxing it without a check throws
	 * NullPointerException.
	 */
	@JsonProperty("nsuHost")
	private Long nsuHost;
	
	@JsonProperty("statusResposta")
	private DefaultResponse statusResposta;
	
	public String getMsgPromocional() {
	    return this.msgPromocional;
	}
	
	public void setMsgPromocional(String value) {
	    this.msgPromocional = value;
	}

    public String getCodigoResposta() {
        return this.codigoResposta;
    }

    public void setCodigoResposta(String value) {
        this.codigoResposta = value;
    }	

    public Long getNsuHost() {
        return this.nsuHost;
    }

    public void setNsuHost(Long value) {
        this.nsuHost = value;
    }

    public DefaultResponse getStatusResposta() {
        return this.statusResposta;
    }

    public void setStatusResposta(DefaultResponse value) {
        this.statusResposta = value;
    }
}
