package com.zenrotec.pbm.model;

import com.zenrotec.pbm.api.PBMMessage;

/**
 * 
PBMMessage de comunicacao com no pbm
 */
public class ExecutarPedido implements PBMMessage {
	
	/**
	 * 
codigo da sessao previamente informada na inicializacao
	 */
	private Long idSessao;

	/**
	 * 
funcao desejada para execucao
	 */
	private Funcao funcao;

	/**
	 * 
getter codigo da sessao previamente informada na inicializacao
	 * @return codigo da sessao
	 */
	public Long getIdSessao() {
		// Null until set. isNaoInformado treats null as missing.
		return idSessao;
	}


	/**
	 * 
setter codigo da sessao previamente informada na inicializacao
	 * @param idSessao codigo da sessao
	 */
	public void setIdSessao(Long idSessao) {
		this.idSessao = idSessao;
	}


	/**
	 * 
getter funcao desejada para execucao
	 * @return funcao desejada para execucao
	 */
	public Funcao getFuncao() {
		return funcao;
	}


	/**
	 * 
setter funcao desejada para execucao
	 * @param funcao funcao desejada para execucao
	 */
	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}


	/**
	 * True when the session id or the function is missing, or when the function reports itself
	 * incomplete. The null check on funcao comes first, so funcao.isNaoInformado is never called
	 * on null.
	 */
	public boolean isNaoInformado() {
		return idSessao == null || funcao == null || funcao.isNaoInformado();
	}
}
