package br.zenrotec.logistica.interfaces;

/**
 * 
 * Define o método para carregar dados através de um Thread.
 *
 */
public interface IThreadLoadData {
	
	public abstract void loadData();

}
