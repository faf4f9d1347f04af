/*
 * Lists payment types carrying integer codes 1 to 6.
 */
package br.zenrotec.core.enums;

public enum EnumTpPagApiCrmBonus {
	DINHEIRO(1),
	CARTAO_DEBITO(2),
	CARTAO_CREDITO(3),
	CHEQUE(4),
	VALE_REFEICAO(5),
	OUTROS(6);

	private final int codigo;

	private EnumTpPagApiCrmBonus(int codigo) {
		this.codigo = codigo;
	}

	/**
	 * Returns the payment code, not Object.hashCode; DINHEIRO gives 1.
	 */
	public int getHashCode() {
		return codigo;
	}
}
