package com.zenrotec.pbm.model;

import com.zenrotec.pbm.api.PBMMessage;

/**
 * 
api de comunicacao com no pbm
 */
public class ExecutarResposta implements PBMMessage {
	
	/** mensagem
	 * 
	 */
	private String mensagem;
	
	/** status
	 * 
	 */
	private StatusOperacao statusOperacao;
	
	
	/**
	 * 
construtor
	 */
	public ExecutarResposta() {}
	
	/**
	 * 
construtor
	 * @param statusOperacao status
	 */
	public ExecutarResposta(StatusOperacao statusOperacao) {
		// Keeps the status and copies its message once. A null status throws NullPointerException
		// on the next line.
		this.statusOperacao = statusOperacao;
		this.mensagem = statusOperacao.getMensagem();
	}

	
	/**
	 * 
getter da mensagem
	 * @return mensagem
	 */
	public String getMensagem() {
		return mensagem;
	}

	/**
	 * 
setter da mensagem
	 * @param mensagem mensagem
	 */
	public void setMensagem(String mensagem) {
		// Changes only the message. The status object keeps its own message.
		this.mensagem = mensagem;
	}

	/**
	 * 
getter do status
	 * @return status
	 */
	public StatusOperacao getStatusOperacao() {
		return statusOperacao;
	}


	/**
	 * 
setter do status
	 * @param statusOperacao status
	 */
	public void setStatusOperacao(StatusOperacao statusOperacao) {
		// Replaces only the status. The copied mensagem is not refreshed from the new status.
		this.statusOperacao = statusOperacao;
	}
}
