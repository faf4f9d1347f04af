/*
 * Holds customer and company codes that can only be set, and a double balance sldParcCred, which,
 * unlike BigDecimal amounts, is subject to binary rounding.
 */
package br.zenrotec.api.entidade;

public class RcCrediarioParc implements java.io.Serializable {

    protected int cdCli;
    protected int cdEmp;
    protected double sldParcCred;

    public double getSldParcCred() {
        return sldParcCred;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setSldParcCred(double p0) {
        this.sldParcCred = p0;
    }

}
