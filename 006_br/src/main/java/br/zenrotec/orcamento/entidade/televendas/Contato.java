/*
 * Mutable JAXB-bound holder of two int codes and four Strings, each with a plain getter and setter
 * that pass values through unchanged.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Contato implements java.io.Serializable {

    protected java.lang.String cargo;
    /**
     * Independent ints defaulting to 0; nothing checks that they match any stored record.
     */
    protected int cdCont;
    protected int cdEmpEntega;
    /**
     * ddd and telefone are separate Strings; nothing joins or validates them, so any text,
     * including null, is kept.
     */
    protected java.lang.String ddd;
    protected java.lang.String dsContato;
    protected java.lang.String telefone;

    public java.lang.String getCargo() {
        return cargo;
    }

    public int getCdCont() {
        return cdCont;
    }

    public int getCdEmpEntega() {
        return cdEmpEntega;
    }

    public java.lang.String getDdd() {
        return ddd;
    }

    public java.lang.String getDsContato() {
        return dsContato;
    }

    public java.lang.String getTelefone() {
        return telefone;
    }

    public void setCargo(java.lang.String p0) {
        this.cargo = p0;
    }

    public void setCdCont(int p0) {
        this.cdCont = p0;
    }

    public void setCdEmpEntega(int p0) {
        this.cdEmpEntega = p0;
    }

    public void setDdd(java.lang.String p0) {
        this.ddd = p0;
    }

    public void setDsContato(java.lang.String p0) {
        this.dsContato = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

}
