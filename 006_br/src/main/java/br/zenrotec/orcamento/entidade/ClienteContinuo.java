/*
 * Holds, for one client and product, company and user codes, a date, a next purchase date and
 * three int quantities. data has a setter but no getter, while proxCompra, qtCompra, qtPrescrita
 * and qtdDiaria have getters but no setters. Those four are filled only by JAXB field binding,
 * deserialization or code with protected access.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteContinuo implements java.io.Serializable {

    protected int cdCli;
    protected int cdEmp;
    protected int cdProd;
    protected int cdUsu;
    protected java.sql.Date data;
    /**
     * proxCompra is a java.util.Date while data is a java.sql.Date, so only proxCompra reliably
     * carries a time of day.
     */
    protected java.util.Date proxCompra;
    protected int qtCompra;
    protected int qtPrescrita;
    protected int qtdDiaria;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * instance. It returns null when the field was never filled.
     */
    public java.util.Date getProxCompra() {
        return proxCompra;
    }

    /**
     * The three quantity getters return 0 when their fields were never filled, since ints default
     * to 0.
     */
    public int getQtCompra() {
        return qtCompra;
    }

    public int getQtPrescrita() {
        return qtPrescrita;
    }

    public int getQtdDiaria() {
        return qtdDiaria;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setData(java.sql.Date p0) {
        this.data = p0;
    }

}
