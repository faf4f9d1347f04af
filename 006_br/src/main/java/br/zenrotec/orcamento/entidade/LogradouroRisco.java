/*
 * Holds a start Timestamp iniRisco and an end Timestamp fimRisco, set and read independently. Each
 * setter stores its value on its own, so keeping the start before the end is up to the caller, and
 * both are mutable objects kept by reference.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LogradouroRisco implements java.io.Serializable {

    protected java.sql.Timestamp fimRisco;
    protected java.sql.Timestamp iniRisco;

    public java.sql.Timestamp getFimRisco() {
        return fimRisco;
    }

    public java.sql.Timestamp getIniRisco() {
        return iniRisco;
    }

    public void setFimRisco(java.sql.Timestamp p0) {
        this.fimRisco = p0;
    }

    public void setIniRisco(java.sql.Timestamp p0) {
        this.iniRisco = p0;
    }

}
