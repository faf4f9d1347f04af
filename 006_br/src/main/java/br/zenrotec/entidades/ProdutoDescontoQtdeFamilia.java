/*
 * Pairs a family code with a quantity, a discount table code and a discount percentage. Identity
 * rests on the family code alone.
 */
package br.zenrotec.entidades;

import java.math.BigDecimal;

public class ProdutoDescontoQtdeFamilia {

	private int cdFamilia;
	private int qtde;
	private int cdTblDesc;
	/**
	 * Starts at BigDecimal.ZERO, so an unset percentage reads as zero rather than null.
	 * setPercDesc can still store null.
	 */
	private BigDecimal percDesc = BigDecimal.ZERO;

	public ProdutoDescontoQtdeFamilia(int cdFamilia) {
		this.cdFamilia = cdFamilia;
	}

	public ProdutoDescontoQtdeFamilia() {
	}

	public int getCdFamilia() {
		return cdFamilia;
	}

	public void setCdFamilia(int cdFamilia) {
		this.cdFamilia = cdFamilia;
	}

	public int getQtde() {
		return qtde;
	}

	public void setQtde(int qtde) {
		this.qtde = qtde;
	}

	public int getCdTblDesc() {
		return cdTblDesc;
	}

	public void setCdTblDesc(int cdTblDesc) {
		this.cdTblDesc = cdTblDesc;
	}

	public BigDecimal getPercDesc() {
		return percDesc;
	}

	public void setPercDesc(BigDecimal percDesc) {
		this.percDesc = percDesc;
	}

	/**
	 * Uses only cdFamilia, to match equals. Family 5 gives 47*3+5 = 146, whatever qtde or percDesc
	 * hold.
	 */
	@Override
	public int hashCode() {
		int hash = 3;
		hash = 47 * hash + this.cdFamilia;
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ProdutoDescontoQtdeFamilia other = (ProdutoDescontoQtdeFamilia) obj;
		if (this.cdFamilia != other.cdFamilia) {
			return false;
		}
		return true;
	}

}
