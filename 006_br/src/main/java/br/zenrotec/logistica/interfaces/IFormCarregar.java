package br.zenrotec.logistica.interfaces;

/**
 * 
 * Define o método de atualização de uma tela.
 *
 */
public interface IFormCarregar {

	public abstract void carregarDados(Object parametros);

}
