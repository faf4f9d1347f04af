package br.com.belrelia.linxpay.model.enuns;

import br.com.belrelia.api.model.enuns.EStatusPedido;

/**
 * The constant names are the LinxPay order statuses, and fromValue matches against them.
 */
public enum EStatusPedidoLinxPay
{

	PROCESSING("Em processamento", EStatusPedido.PROCESSANDO),

	PROCESSED("Processado com sucesso", EStatusPedido.PROCESSADO),

	FAILED("Erro no processamento", EStatusPedido.FALHA);

	private final String descricao;

	private final EStatusPedido statusPedidoTransacao;

	private EStatusPedidoLinxPay(String descricao, EStatusPedido statusPedidoTransacao)
	{
		this.descricao = descricao;
		this.statusPedidoTransacao = statusPedidoTransacao;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public EStatusPedido getStatusPedidoTransacao()
	{
		return statusPedidoTransacao;
	}

	/**
	 * 
	 * Retorna uma representação do enum pelo status da interno.
	 * 
	 * @param statusPedido
	 *            status do pedido interno.
	 */
	public static EStatusPedidoLinxPay fromStatusInterno(EStatusPedido statusPedido)
	{
		// The mapping is one-to-one, so an internal status identifies a single constant. Null or
		// unmapped input returns null.
		EStatusPedidoLinxPay[] eStatusPedidoLinxPays = EStatusPedidoLinxPay.values();

		for (EStatusPedidoLinxPay eStatusPedidoLinxPay : eStatusPedidoLinxPays)
		{
			if (eStatusPedidoLinxPay.getStatusPedidoTransacao().equals(statusPedido))
			{
				return eStatusPedidoLinxPay;
			}
		}

		return null;
	}

	/**
	 * 
	 * Expoe uma enun com base no nome informado.
	 * 
	 * @param nome
	 *            com base no nome de enum
	 * @return EStatusPedidoLinxPay representação
	 */
	public static EStatusPedidoLinxPay fromValue(String nome)
	{
		// Compares against name() ignoring case, not against the description. "processed" gives
		// PROCESSED, while "Processado com sucesso" or null gives null.
		EStatusPedidoLinxPay[] eStatusPedidoLinxPays = EStatusPedidoLinxPay.values();

		for (EStatusPedidoLinxPay eStatusPedidoLinxPay : eStatusPedidoLinxPays)
		{
			if (eStatusPedidoLinxPay.name().equalsIgnoreCase(nome))
			{
				return eStatusPedidoLinxPay;
			}
		}

		return null;
	}

}
