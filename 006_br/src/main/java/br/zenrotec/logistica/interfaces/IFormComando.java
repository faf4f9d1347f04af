package br.zenrotec.logistica.interfaces;

import java.awt.event.KeyEvent;

/**
 * 
 * Define os métodos que devem existir em uma tela.
 *
 */
public interface IFormComando {

	public abstract void initForm();

	public abstract void execComando(KeyEvent evt);

}
