package com.zenrotec.pbm.model;

import java.math.BigDecimal;

/**
 *
empresa
 *
 */
public class Empresa {

	/**
	 * cd_emp
	 */
	private int cdEmp;

	/**
	 * cnpj
	 */
	private String cgcEmp;

	/**
	 * filial
	 */
	private Filial filial;

	/**
	 * nome da empresa
	 */
	private String nmFant;

	/**
	 * razao social
	 */
	private String rzEmp;

	/**
	 * percentual de desconto pos pbm
	 */
	private BigDecimal percDescontoPosPbm = BigDecimal.ZERO;

	/**
	 * getter para cd_emp
	 *
	 * @return int
	 */
	public int getCdEmp() {
		// The company code is a primitive int, so a company never set reads as 0 rather than null.
		return cdEmp;
	}

	/**
	 * setter para cd_emp
	 *
	 * @param cdEmp int
	 */
	public void setCdEmp(int cdEmp) {
		this.cdEmp = cdEmp;
	}

	/**
	 * getter para cnpj
	 *
	 * @return String
	 */
	public String getCgcEmp() {
		return cgcEmp;
	}

	/**
	 * setter para cnpj
	 *
	 * @param cgcEmp String
	 */
	public void setCgcEmp(String cgcEmp) {
		this.cgcEmp = cgcEmp;
	}

	/**
	 * getter para filial
	 *
	 * @return Filial
	 */
	public Filial getFilial() {
		return filial;
	}

	/**
	 * setter para filial
	 *
	 * @param filial Filial
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * getter para nome fantasia
	 *
	 * @return String
	 */
	public String getNmFant() {
		return nmFant;
	}

	/**
	 * setter para nome fantasia
	 *
	 * @param nmFant String
	 */
	public void setNmFant(String nmFant) {
		this.nmFant = nmFant;
	}

	/**
	 * getter para razao social
	 *
	 * @return String
	 */
	public String getRzEmp() {
		return rzEmp;
	}

	/**
	 * setter para razao social
	 *
	 * @param rzEmp String
	 */
	public void setRzEmp(String rzEmp) {
		this.rzEmp = rzEmp;
	}

	/**
	 * getter percDescontoPosPbm
	 *
	 * @return percentual de desconto pos pbm
	 */
	public BigDecimal getPercDescontoPosPbm() {
		// Starts at ZERO, so an unset company applies no post-PBM discount. If null is passed to
		// the setter, this returns null.
		return percDescontoPosPbm;
	}

	/**
	 * setter percDescontoPosPbm
	 *
	 * @param percDescontoPosPbm percentual de desconto pos pbm
	 */
	public void setPercDescontoPosPbm(BigDecimal percDescontoPosPbm) {
		// Stored as given, with no range check. Any sign or scale is accepted.
		this.percDescontoPosPbm = percDescontoPosPbm;
	}
}
