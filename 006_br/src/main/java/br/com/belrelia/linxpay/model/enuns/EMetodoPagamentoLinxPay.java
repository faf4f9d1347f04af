package br.com.belrelia.linxpay.model.enuns;

import br.com.belrelia.api.model.enuns.EMetodoPagamento;

/**
 * Codes 0 and 1 are the LinxPay-side values, and each one pairs with a single internal payment
 * method.
 */
public enum EMetodoPagamentoLinxPay
{

	CREDITO(0, "Crédito", EMetodoPagamento.CREDITO),

	DEBITO(1, "Débito", EMetodoPagamento.DEBITO);

	private final int codigo;

	private final String descricao;

	private final EMetodoPagamento metodoPagamento;

	private EMetodoPagamentoLinxPay(int codigo, String descricao, EMetodoPagamento metodoPagamento)
	{
		this.codigo = codigo;
		this.descricao = descricao;
		this.metodoPagamento = metodoPagamento;
	}

	public int getCodigo()
	{
		return codigo;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public EMetodoPagamento getMetodoPagamento()
	{
		return metodoPagamento;
	}

	/**
	 * 
	 * Retorna uma representação do enum pelo código.
	 * 
	 * @param codigo
	 *            código do meto de pagamento LinxPay
	 * @return
	 */
	public static EMetodoPagamentoLinxPay fromCode(int codigo)
	{
		// Only 0 (CREDITO) and 1 (DEBITO) match. Any other code returns null rather than throwing.
		EMetodoPagamentoLinxPay[] eMetodoPagamentoLinxPays = EMetodoPagamentoLinxPay.values();

		for (EMetodoPagamentoLinxPay eMetodoPagamentoLinxPay : eMetodoPagamentoLinxPays)
		{
			if (eMetodoPagamentoLinxPay.getCodigo() == (codigo))
			{
				return eMetodoPagamentoLinxPay;
			}
		}

		return null;
	}

	/**
	 * 
	 * Retorna a representação do enu que o metodo de pagemento é igual.
	 * 
	 * @param metodoPagamento
	 *            representação interna do metodo de pagamento.
	 * @return
	 */
	public static EMetodoPagamentoLinxPay fromMetodoPagementoInterno(EMetodoPagamento metodoPagamento)
	{
		// Each internal method maps to exactly one constant here. Null, or a method with no pair,
		// returns null.
		EMetodoPagamentoLinxPay[] eMetodoPagamentoLinxPays = EMetodoPagamentoLinxPay.values();

		for (EMetodoPagamentoLinxPay eMetodoPagamentoLinxPay : eMetodoPagamentoLinxPays)
		{
			if (eMetodoPagamentoLinxPay.getMetodoPagamento().equals(metodoPagamento))
			{
				return eMetodoPagamentoLinxPay;
			}
		}

		return null;
	}

}
