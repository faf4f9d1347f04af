/*
 * Lists price bases for ICMS substitution, each with a description; codes are declaration
 * positions, which both toString and fromCode rely on.
 */
package br.zenrotec.core.enums;

public enum ETipoPrecoBaseIcmsSubstituicao {
	
	PRECO_NOTA_FICAL("Preço Nota fiscal"),
	PRECO_MAXIMO_CONS("Preço Máximo ao consumidor (PMC)"),
	REPASSE_CRED_DEB("Repasse de valor sem crédito e débito de ICMS"),
	PRECO_MAXIMO_CONS_RESP("Preço máximo consumidor (PMC)"
			+ "respeitando reduçao do cadastro produto");

	/**
	 * Not final: setDescricao replaces the text on the single shared constant, so toString output
	 * changes for every caller.
	 */
	private String descricao;

	private ETipoPrecoBaseIcmsSubstituicao(String descricao) {
			this.descricao = descricao;
		}

		public String getDescricao() {
				return descricao;
			}

		public void setDescricao(String descricao) {
				this.descricao = descricao;
			}

		/** {@inheritDoc} */
		@Override
		public String toString() {
				// Gives text such as "1-Preço Máximo ao consumidor (PMC)".
				return this.ordinal() + "-" + this.descricao;
			}
		/**
		 * Obtem o enum pelo código
		 * @param code - O código que será consultado
		 * @return O Enum correesponde ao código.
		 */
		public static ETipoPrecoBaseIcmsSubstituicao fromCode(int code) {
				// Compares positions, so codes outside 0 to 3 return null.
				for(ETipoPrecoBaseIcmsSubstituicao value : ETipoPrecoBaseIcmsSubstituicao.values()) {
						if(value.ordinal() == code) {
								return value;
							}
					}
				return null;
			}
	}
