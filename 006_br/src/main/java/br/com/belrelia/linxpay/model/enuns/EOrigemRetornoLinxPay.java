/*
 * Pairs each of the two return origins with a display description and the internal EOrigemRetorno
 * value. It declares no lookup helpers, unlike several sibling enums.
 */
package br.com.belrelia.linxpay.model.enuns;

import br.com.belrelia.api.model.enuns.EOrigemRetorno;

public enum EOrigemRetornoLinxPay
{

	/**
	 * APP is reported internally as the payment gateway, and SUPPLIER as the acquirer.
	 */
	APP("Gateway de Pagamentos", EOrigemRetorno.GATEWAY_PAGAMETNO),

	SUPPLIER("Fornecedor/Adquirente", EOrigemRetorno.ADQUIRENTE);

	private final String descricao;

	private final EOrigemRetorno origemRetorno;

	private EOrigemRetornoLinxPay(String descricao, EOrigemRetorno origemRetorno)
	{
		this.descricao = descricao;
		this.origemRetorno = origemRetorno;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public EOrigemRetorno getOrigemRetorno()
	{
		return origemRetorno;
	}

}
