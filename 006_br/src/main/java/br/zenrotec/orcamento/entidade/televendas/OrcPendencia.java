/*
 * Holds cdEmp, cdFilial and cdOrc codes with a dtRegistro date as a JAXB-bound, serializable
 * record.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPendencia implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdOrc;
    /**
     * dtRegistro is a java.sql.Date, the JDBC type for an SQL DATE. Callers holding a
     * java.util.Date must wrap its milliseconds, e.g. new java.sql.Date(d.getTime()).
     */
    protected java.sql.Date dtRegistro;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public java.sql.Date getDtRegistro() {
        return dtRegistro;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setDtRegistro(java.sql.Date p0) {
        this.dtRegistro = p0;
    }

}
