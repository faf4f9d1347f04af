/*
 * Enum whose constants each carry one document type code taken from CadastraRcCred constants, with
 * a reverse lookup from code to constant.
 */
package br.zenrotec.api.entidade.dto;

import br.zenrotec.api.persistencia.CadastraRcCred;

/**
 * Payment document types of an invoice settlement, by their GLB_DOC.TP_DOC value.
 */
public enum ETipoDocumento {

	DINHEIRO(CadastraRcCred.DINHEIRO), CHEQUE(CadastraRcCred.CHEQUE), VALE_COMPRA(CadastraRcCred.VALE_COMPRA), CARTAO(
			CadastraRcCred.CARTAO);

	private final int tipoDoc;

	private ETipoDocumento(int tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public int getTipoDoc() {
		return tipoDoc;
	}

	/**
	 * Scans the constants in declaration order and returns the first one with this code, or null
	 * when none matches, so callers must check for null.
	 */
	public static ETipoDocumento fromCode(int tipoDoc) {
		for (ETipoDocumento t : values()) {
			if (t.tipoDoc == tipoDoc) {
				return t;
			}
		}
		return null;
	}
}
