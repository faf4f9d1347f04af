/*
 * Translates the three antifraud decisions into a readable description and the matching internal
 * EStatusAntifraude. Each constant maps to a different internal status, and the enum declares no
 * lookup helpers.
 */
package br.com.belrelia.linxpay.model.enuns;

import br.com.belrelia.api.model.enuns.EStatusAntifraude;

public enum EStatusAntifraudeLinxPay
{

	RELEASE("Transação Liberada", EStatusAntifraude.LIBERADA),

	REJECT("Rejeita a Transação", EStatusAntifraude.REJEITADA),

	/**
	 * HOLD maps to SOBRE_INVESTIGACAO, the internal state for a transaction that is still under
	 * antifraud review.
	 */
	HOLD("Sobre investigação do antifraude", EStatusAntifraude.SOBRE_INVESTIGACAO);

	private final String descricao;

	private final EStatusAntifraude statusAntifraude;

	private EStatusAntifraudeLinxPay(String descricao, EStatusAntifraude statusAntifraude)
	{
		this.descricao = descricao;
		this.statusAntifraude = statusAntifraude;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public EStatusAntifraude getStatusAntifraude()
	{
		return statusAntifraude;
	}

}
