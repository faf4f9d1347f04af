/*
 * Holds one received message: its text, the date it arrived and an integer id, each read and
 * written through a plain getter and setter with no checks of its own.
 */
package br.zenrotec.logistica.robo.model;

import java.util.Date;

public class MensagemResposta {

	private Date DataRecebimento;
	private String Mensagem;
	private int idMensagem;

	public Date getDataRecebimento() {
		return DataRecebimento;
	}

	public void setDataRecebimento(Date dataRecebimento) {
		DataRecebimento = dataRecebimento;
	}

	public String getMensagem() {
		return Mensagem;
	}

	public void setMensagem(String mensagem) {
		Mensagem = mensagem;
	}

	public int getIdMensagem() {
		return idMensagem;
	}

	public void setIdMensagem(int idMensagem) {
		this.idMensagem = idMensagem;
	}
}
