/*
 * Converts between internal transaction statuses and the five status names used on the Linx Pay
 * side. Each constant holds a description and a distinct EStatusTransacao. The two lookups go from
 * the internal status or from the constant name, and both return null rather than throwing.
 */
package br.com.belrelia.linxpay.model.enuns;

import br.com.belrelia.api.model.enuns.EStatusTransacao;

public enum EStatusTransacaoLinxPay
{

	CAPTURED("Capturada", EStatusTransacao.CAPTURADA),

	CANCELED("Cancelada", EStatusTransacao.CANCELADA),

	NOT_AUTHORIZED("Transação não autorizada", EStatusTransacao.NAO_AUTORIZADA),

	REJECT("Rejeitada pelo Antifraude", EStatusTransacao.REJEITADA),

	UNDER_INVESTIGATION("Sobre investigação do antifraude", EStatusTransacao.EM_INVESTIGACAO);

	private final String descricao;

	private final EStatusTransacao statusTransacao;

	private EStatusTransacaoLinxPay(String descricao, EStatusTransacao statusTransacao)
	{
		this.descricao = descricao;
		this.statusTransacao = statusTransacao;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public EStatusTransacao getStatusTransacao()
	{
		return statusTransacao;
	}

	/**
	 * 
	 * Retorna uma representação do enum pelo status da interno.
	 * 
	 * @param statusTransacao
	 *            status da transação interno.
	 */
	public static EStatusTransacaoLinxPay fromStatusInterno(EStatusTransacao statusTransacao)
	{
		// Does a linear scan over the five constants. Since the mapped statuses are distinct, at
		// most one constant can match.
		EStatusTransacaoLinxPay[] eStatusTransacaoLinxPays = EStatusTransacaoLinxPay.values();

		for (EStatusTransacaoLinxPay eStatusTransacaoLinxPay : eStatusTransacaoLinxPays)
		{
			// Compares with equals on the stored status. A null argument therefore matches
			// nothing, and the method falls through to null.
			if (eStatusTransacaoLinxPay.getStatusTransacao().equals(statusTransacao))
			{
				return eStatusTransacaoLinxPay;
			}
		}

		// This also covers internal statuses that no constant maps to, so callers must check for
		// null.
		return null;
	}

	/**
	 * 
	 * Expoe uma enun com base no nome informado.
	 * 
	 * @param nome
	 *            com base no nome de enum
	 * @return EStatusTransacaoLinxPay representação
	 */
	public static EStatusTransacaoLinxPay fromValue(String nome)
	{
		EStatusTransacaoLinxPay[] eStatusTransacaoLinxPays = EStatusTransacaoLinxPay.values();

		for (EStatusTransacaoLinxPay eStatusTransacaoLinxPay : eStatusTransacaoLinxPays)
		{
			// Matching ignores case, so "captured" and "Captured" both give CAPTURED. A null name
			// makes equalsIgnoreCase return false, which leads to the null result below.
			if (eStatusTransacaoLinxPay.name().equalsIgnoreCase(nome))
			{
				return eStatusTransacaoLinxPay;
			}
		}

		// Unknown names, such as "PENDING", end here instead of raising IllegalArgumentException
		// as valueOf would.
		return null;
	}

}
