/*
 * Adds the recibo text to AutorizarResposta. Its three constructors delegate to the parent ones,
 * so each also starts with an empty product list.
 */
package br.com.belrelia.pbm.model;

public class FinalizarResposta extends AutorizarResposta {

	private static final long serialVersionUID = 1L;
	
	private String recibo = null; // Texto do comprovante devolvido pela operadora de beneficios
	
	public FinalizarResposta() {
		super();
	}
	
	public FinalizarResposta(String status) {
		super(status);
	}
	
	public FinalizarResposta(StatusOperacao statusOperacao) {
		super(statusOperacao);
	}
	
	public String getRecibo() {
		return recibo;
	}
	
	public void setRecibo(String recibo) {
		this.recibo = recibo;
	}

}
