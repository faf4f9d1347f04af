package br.com.belrelia.linxpay.model.enuns;

import br.com.belrelia.api.model.enuns.EStatusUrl;

/**
 * Each constant has the same name as the internal URL status it wraps.
 */
public enum EStatusUrlLinxPay
{

	ATIVA(EStatusUrl.ATIVA),

	INATIVA(EStatusUrl.INATIVA),

	EXPIRADA(EStatusUrl.EXPIRADA),

	UTILIZADA(EStatusUrl.UTILIZADA);

	private final EStatusUrl statusUrl;

	private EStatusUrlLinxPay(EStatusUrl statusUrl)
	{

		this.statusUrl = statusUrl;
	}

	public EStatusUrl getStatusUrl()
	{
		return statusUrl;
	}

	/**
	 * 
	 * Retorna um enum {@link EStatusUrlLinxPay} conforme o status interno {@link EStatusUrl}.
	 * 
	 * @param eStatusUrl
	 * @return
	 */
	public static EStatusUrlLinxPay fromStatusInterno(EStatusUrl eStatusUrl)
	{
		// The mapping is one-to-one, so each internal status returns its namesake. Null returns
		// null.
		EStatusUrlLinxPay[] eStatusUrlLinxPays = EStatusUrlLinxPay.values();

		for (EStatusUrlLinxPay eStatusUrlLinxPay : eStatusUrlLinxPays)
		{
			if (eStatusUrlLinxPay.getStatusUrl().equals(eStatusUrl))
				return eStatusUrlLinxPay;
		}
		return null;
	}

	/**
	 * 
	 * Expoe uma enun com base no nome informado.
	 * 
	 * @param nome com base no nome de enum
	 * @return EStatusUrlLinxPay representação
	 */
	public static EStatusUrlLinxPay fromValue(String nome)
	{
		// Case is ignored, so "expirada" gives EXPIRADA. Unknown names and null give null.
		EStatusUrlLinxPay[] eStatusUrlLinxPays = EStatusUrlLinxPay.values();

		for (EStatusUrlLinxPay eStatusUrlLinxPay : eStatusUrlLinxPays)
		{
			if (eStatusUrlLinxPay.name().equalsIgnoreCase(nome))
			{
				return eStatusUrlLinxPay;
			}
		}

		return null;
	}

}
