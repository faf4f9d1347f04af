/*
 * Payment kinds, each carrying a display name, with a numeric code taken from declaration order.
 */
package br.com.belrelia.transporte.api.model;

public enum ETipoPagamento {
	DINHEIRO("Dinheiro"),
	CHEQUE_AVISTA("Cheque Avista"),
	CHEQUE_APRAZO("Cheque a Prazo"),
	CARTAO("Cartão"),
	CONVENIO("Convênio"),
	CREDIARIO("Crediario"),
	VALE_COMPRA("Vale Compra"),
	DUPLICATA("Duplicata"),
	NCC("NCC"),
	PBM("PBM"),
	OUTRA("Outra");

	private final String moeda;

	ETipoPagamento(String moeda) {
        this.moeda = moeda;
    }
	
    /**
     * The code is the declaration position, so inserting or reordering constants changes codes;
     * DINHEIRO is 0 and OUTRA is 10.
     */
    public int getCdMoeda() {
        return this.ordinal();
    }
    
    /**
     * Returns null for any code outside 0 to 10.
     */
    public static ETipoPagamento fromCode(int cdMoeda) {
        for (ETipoPagamento tipo : values()) {
            if(tipo.ordinal() == cdMoeda) {
                return tipo;
            }
        }
        return null;
    }

	/**
	 * Joins code and name, so CARTAO renders as "3-Cartão".
	 */
	public String toString() {
		return this.ordinal()+ "-" + moeda;
	}
}
