/*
 * Wraps a RequisaoTransacaoResponse under one JSON "data" key for Jackson, so a cancellation reply
 * has the same payload shape as a transaction request reply.
 */
package br.com.belrelia.linxpay.model.cancelamento;

import br.com.belrelia.linxpay.model.requisao.RequisaoTransacaoResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Because of NON_NULL, an unset data field drops the "data" key entirely instead of writing
 * "data": null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "data" })
public class CancelamentoResponse
{

	@JsonProperty("data")
	private RequisaoTransacaoResponse data;

	public RequisaoTransacaoResponse getData()
	{
		return data;
	}

	public void setData(RequisaoTransacaoResponse data)
	{
		this.data = data;
	}

}
