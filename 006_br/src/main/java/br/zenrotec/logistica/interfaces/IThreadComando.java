package br.zenrotec.logistica.interfaces;

/**
 * 
 * Define os métodos que uma Thread pode ter.
 *
 */
public interface IThreadComando {
	
	public abstract void startThread();
	public abstract void stopAllTreads();

}
