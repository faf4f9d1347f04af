package br.zenrotec.logistica.interfaces;

/**
 * 
 * Define o método que atualiza a quantidade de registros após uma consulta.
 *
 */
public interface ITableQtdeRegistro {

	public abstract void setQtdeRegistro();

}
