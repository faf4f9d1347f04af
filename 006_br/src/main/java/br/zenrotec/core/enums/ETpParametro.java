/*
 * Lists parameter scopes, each with an integer value equal to its position, 0 to 2.
 */
package br.zenrotec.core.enums;

public enum ETpParametro {
	EMPRESA(0), 
	FILIAL(1),
	AMBOS(2);

	private final int valor;
	
	private ETpParametro(int valor) {
		this.valor = valor;
	}

	public int getValor() {
		return valor;
	}
	
}
