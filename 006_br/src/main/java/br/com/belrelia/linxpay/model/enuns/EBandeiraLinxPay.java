package br.com.belrelia.linxpay.model.enuns;

import br.com.belrelia.api.model.enuns.EBandeira;

/**
 * Pairs each three-letter LinxPay brand prefix with an internal brand. Several prefixes share
 * EBandeira.NAO_IDENTIFICADA.
 */
public enum EBandeiraLinxPay
{

	AMERICAN_EXPRESS("AMX", EBandeira.AMERICAN_EXPRESS),

	AVISTA("AVI", EBandeira.NAO_IDENTIFICADA),

	BANESCARD("BNC", EBandeira.BANESCARD),

	CABAL("CAB", EBandeira.CABAL),

	CREDZ("CDZ", EBandeira.CREDZ),

	CUP("CUP", EBandeira.NAO_IDENTIFICADA),

	DINERS("DCI", EBandeira.DINERS),

	ELO("ELO", EBandeira.ELO),

	HIPERCARD("HIP", EBandeira.HIPER),

	JCB("JCB", EBandeira.JBC),

	MASTERCARD("MCI", EBandeira.MASTERCARD),

	SICREDI("SIC", EBandeira.SICREDI),

	SOROCRED("SOR", EBandeira.NAO_IDENTIFICADA),

	VISA("VIS", EBandeira.VISA);

	private final String prefix;

	private final EBandeira bandeira;

	private EBandeiraLinxPay(String prefix, EBandeira bandeira)
	{
		this.prefix = prefix;
		this.bandeira = bandeira;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public EBandeira getBandeira()
	{
		return bandeira;
	}

	/**
	 * 
	 * Retorna o enum que representa esse tipo de marca de bandeira.
	 * 
	 * @param eBandeira
	 *            a representação interno da bandeira.
	 * @return a representação da bandeira.
	 */
	public static EBandeiraLinxPay fromBanderiaInterna(EBandeira eBandeira)
	{
		// AVISTA, CUP and SOROCRED all map to NAO_IDENTIFICADA, so that value always returns
		// AVISTA, the first one declared. Reordering the constants changes this. A null or
		// unmapped brand returns null.
		EBandeiraLinxPay[] eBandeiraLinxPays = EBandeiraLinxPay.values();

		for (EBandeiraLinxPay eBandeiraLinxPay : eBandeiraLinxPays)
		{
			if (eBandeiraLinxPay.getBandeira().equals(eBandeira))
			{
				return eBandeiraLinxPay;
			}
		}

		return null;
	}

	/**
	 * 
	 * Expoe o enum {@link EBandeiraLinxPay} cujo prefixo é igual ao informado,
	 * sem diferenciar maiúsculas de minúsculas.
	 * 
	 * @param prefixo
	 *            prefixo da bandeira.
	 * @return a bandeira encontrada ou null.
	 */
	public static EBandeiraLinxPay fromPrefix(String prefixo)
	{

		// Case is ignored, so "vis" and "VIS" both give VISA. A null or unknown prefix returns
		// null.
		EBandeiraLinxPay[] eBandeiraLinxPays = EBandeiraLinxPay.values();

		for (EBandeiraLinxPay eBandeiraLinxPay : eBandeiraLinxPays)
		{

			if (eBandeiraLinxPay.getPrefix().equalsIgnoreCase(prefixo))
			{
				return eBandeiraLinxPay;
			}
		}

		return null;
	}
}
