/*
 * Company record holding a code, legal and trade names, cgcEmp, a Filial and a percentage for
 * percDescontoPosPbm.
 */
package br.com.belrelia.pbm.model;

import java.math.BigDecimal;

public class Empresa {

	/**
	 * An int, so an unset code reads as 0.
	 */
	private int cdEmp;
	private String rzEmp;
	private String nmFant;
	private String cgcEmp;
	private Filial filial;
	/**
	 * Starts at zero rather than null, so code reading it can do BigDecimal arithmetic without a
	 * null check, unless a setter stored null.
	 */
	private BigDecimal percDescontoPosPbm = BigDecimal.ZERO;

	public int getCdEmp() {
		return cdEmp;
	}

	public void setCdEmp(int cdEmp) {
		this.cdEmp = cdEmp;
	}

	public String getCgcEmp() {
		return cgcEmp;
	}

	public void setCgcEmp(String cgcEmp) {
		this.cgcEmp = cgcEmp;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getNmFant() {
		return nmFant;
	}

	public void setNmFant(String nmFant) {
		this.nmFant = nmFant;
	}

	public String getRzEmp() {
		return rzEmp;
	}

	public void setRzEmp(String rzEmp) {
		this.rzEmp = rzEmp;
	}

	public BigDecimal getPercDescontoPosPbm() {
		return percDescontoPosPbm;
	}

	public void setPercDescontoPosPbm(BigDecimal percDescontoPosPbm) {
		this.percDescontoPosPbm = percDescontoPosPbm;
	}

}
