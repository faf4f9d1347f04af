/*
 * Declares six private fields, all null, with no constructors or accessors, so only code inside
 * the class can reach them.
 */
package br.com.belrelia.pbm.model;

public class ConsultarCartaoResposta {

	private StatusOperacao statusOperacao = null;
	private String mensagemOperador = null;
	private String nomePortador = null;
	private String descricaoPortador = null;
	private String mapaDeAcoes = null;
	private String descricaoTransacao = null;
	
}
