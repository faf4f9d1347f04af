/*
 * Describes a company by a numeric code, two names, cgcEmp and an attached Filial, plus a
 * percentage held as a BigDecimal. Every member is a plain getter or setter with no validation.
 */
package br.com.belrelia.comunicador.pbm.model;

import java.math.BigDecimal;

public class Empresa {

    private int cdEmp;

    private String rzEmp;

    private String nmFant;

    private String cgcEmp;

    private Filial filial;

    /**
     * Starts at zero rather than null, so arithmetic on it works before any setter runs; passing
     * null to the setter removes that guarantee.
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
