/*
 * Holds a competitor entry. cdConcor and dsConcor are readable, while cdEmp can only be set and is
 * read back solely through field access.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Concorrencia implements java.io.Serializable {

    protected int cdConcor;
    protected int cdEmp;
    protected java.lang.String dsConcor;

    public int getCdConcor() {
        return cdConcor;
    }

    public java.lang.String getDsConcor() {
        return dsConcor;
    }

    public void setCdConcor(int p0) {
        this.cdConcor = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setDsConcor(java.lang.String p0) {
        this.dsConcor = p0;
    }

}
