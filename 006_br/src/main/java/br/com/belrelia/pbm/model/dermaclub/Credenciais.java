package br.com.belrelia.pbm.model.dermaclub;

/**
 * Both int fields read 0 when never set, so an unset project or capture type cannot be told apart
 * from 0.
 */
public class Credenciais {
	// Identificação do consumidor
	private String identificacao;
	// Identificação do projeto a ser consultado
	private int idProjeto;
	// Tipo de captura usado para localizar o cliente
	private int tipoCaptura;

	public String getIdentificacao() {
		return this.identificacao;
	}

	public void setIdentificacao(String value) {
		this.identificacao = value;
	}

	public int getIdProjeto() {
		return this.idProjeto;
	}

	public void setIdProjeto(int value) {
		this.idProjeto = value;
	}

	public int getTipoCaptura() {
		return this.tipoCaptura;
	}

	public void setTipoCaptura(int value) {
		this.tipoCaptura = value;
	}
}
