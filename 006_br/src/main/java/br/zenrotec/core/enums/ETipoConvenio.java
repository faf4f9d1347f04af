/*
 * Lists agreement types keyed by an explicit integer code, which fromCode finds by a linear scan.
 */
package br.zenrotec.core.enums;

public enum ETipoConvenio {

	/**
	 * INTERNO uses -1, so codes differ from ordinals; fromCode(1) gives PBM_ORIZON_PREVSAUDE.
	 */
	INTERNO (-1),
	PBM_ORIZON_PREVSAUDE(1),
	PBM_VIDALINK_PBM(2),
	PBM_E_PHARMA(3),
	PBM_NOVARTISPBM(4),
	PBM_FARMACIA_POPULAR(5),
	PBM_FUNCIONAL_CARD(6),
	PBM_PHARMALINK (7);

	private int code; 

	private ETipoConvenio(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
	public static ETipoConvenio fromCode(int code) {
		for (ETipoConvenio value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		// Unknown codes yield null, so callers must check the result.
		return null;
	}
}
