package com.zenrotec.pbm.model;

import com.zenrotec.pbm.api.PBMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 *
PBMMessage de comunicacao com no pbm
 */
public class IniciarResposta implements PBMMessage {

	/**
	 *
codigo da sessao previamente informada na inicializacao
	 */
	private Long idSessao = null;

	/**
	 *
lista de parametros customizaveis
	 */
	private List<Parametro> parametros = null;

	/**
	 *
status da operacao
	 */
	private StatusOperacao statusOperacao = null;

	/**
	 *
construtor
	 */
	public IniciarResposta() {
		// Parameter list starts empty so callers can add to it directly. The session id and the
		// status stay null.
		parametros = new ArrayList<Parametro>();
	}

	/**
	 *
construtor
	 *
	 * @param idSessao idSessao
	 * @param statusOperacao statusOperacao
	 */
	public IniciarResposta(Long idSessao, StatusOperacao statusOperacao) {
		// Session id and status are stored as given. Either may be null.
		parametros = new ArrayList<Parametro>();
		this.idSessao = idSessao;
		this.statusOperacao = statusOperacao;
	}
	
	/**
	 * Response without a session id, left null. It holds only a status and an empty parameter
	 * list.
	 */
	public IniciarResposta(StatusOperacao statusOperacao) {
		parametros = new ArrayList<Parametro>();
		this.statusOperacao = statusOperacao;
	}

	/**
	 *
getter codigo da sessao
	 *
	 * @return codigo da sessao
	 */
	public Long getIdSessao() {
		return idSessao;
	}

	/**
	 *
setter codigo da sessao
	 *
	 * @param idSessao codigo da sessao
	 */
	public void setIdSessao(Long idSessao) {
		this.idSessao = idSessao;
	}

	/**
	 *
getter lista de parametros customizaveis
	 *
	 * @return lista de parametros
	 */
	public List<Parametro> getParametros() {
		return parametros;
	}

	/**
	 *
setter lista de parametros customizaveis
	 *
	 * @param parametros lista de parametros
	 */
	public void setParametros(List<Parametro> parametros) {
		this.parametros = parametros;
	}

	/**
	 *
getter statusOperacao
	 *
	 * @return status da operacao
	 */
	public StatusOperacao getStatusOperacao() {
		return statusOperacao;
	}

	/**
	 *
setter statusOperacao
	 *
	 * @param statusOperacao status da operacao
	 */
	public void setStatusOperacao(StatusOperacao statusOperacao) {
		this.statusOperacao = statusOperacao;
	}
}
