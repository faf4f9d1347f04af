package br.zenrotec.core.enums;

public enum ETipoClassificaoOrigemDestino {
	ESTADUAL, //DENTRO DO ESTADO
	INTERESTADUAL, //ENTRE ESTADOS
	INTENACIONAL; //IMPORTAÇÃO DE OUTRO PAIS
	
	
	/**
	 * The code is the declaration position, so reordering or inserting constants changes the
	 * meaning of stored codes; unknown codes return null.
	 */
	public static ETipoClassificaoOrigemDestino fromCode(int code) {
		for (ETipoClassificaoOrigemDestino value : ETipoClassificaoOrigemDestino.values()) {
			if (value.ordinal() == code) {
				return value;
			}
		}
		return null;
	}
}
