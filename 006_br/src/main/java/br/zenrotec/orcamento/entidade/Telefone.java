/*
 * Serializable record of an int cdTelefone and two Strings, dddTelefone and dsTelefone, bound by
 * field under JAXB, each with a plain getter and setter. Both Strings are stored as given, with no
 * length or digit check.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Telefone implements java.io.Serializable {

    protected int cdTelefone;
    protected java.lang.String dddTelefone;
    protected java.lang.String dsTelefone;

    public int getCdTelefone() {
        return cdTelefone;
    }

    public java.lang.String getDddTelefone() {
        return dddTelefone;
    }

    public java.lang.String getDsTelefone() {
        return dsTelefone;
    }

    public void setCdTelefone(int p0) {
        this.cdTelefone = p0;
    }

    public void setDddTelefone(java.lang.String p0) {
        this.dddTelefone = p0;
    }

    public void setDsTelefone(java.lang.String p0) {
        this.dsTelefone = p0;
    }

}
