/*
 * Serializable record of int codes, two Dates, a String nrAutr and a list of PdvVdAutrCpl entries,
 * bound to XML by field under JAXB. Each value has a plain getter and setter. Nothing is validated
 * or derived, so values pass through unchanged.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PdvVdAutr implements java.io.Serializable {

    protected int cdCli;
    protected int cdCtr;
    protected int cdCx;
    protected int cdFilial;
    protected int cdRetorno;
    protected int cdUsu;
    /**
     * Holds the PdvVdAutrCpl entries and stays null until setCpls is called or the XML supplies
     * them.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.PdvVdAutrCpl> cpls;
    /**
     * The Date references are kept as given, and java.util.Date is mutable, so a later change to
     * that Date by the caller shows through the getter.
     */
    protected java.util.Date dtAutr;
    protected java.util.Date dtVd;
    protected java.lang.String nrAutr;
    protected int nrEcf;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdCx() {
        return cdCx;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdRetorno() {
        return cdRetorno;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public java.util.List<br.zenrotec.orcamento.entidade.PdvVdAutrCpl> getCpls() {
        return cpls;
    }

    public java.util.Date getDtAutr() {
        return dtAutr;
    }

    public java.util.Date getDtVd() {
        return dtVd;
    }

    public java.lang.String getNrAutr() {
        return nrAutr;
    }

    public int getNrEcf() {
        return nrEcf;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdCtr(int p0) {
        this.cdCtr = p0;
    }

    public void setCdCx(int p0) {
        this.cdCx = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdRetorno(int p0) {
        this.cdRetorno = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    /**
     * Keeps the given reference without copying, and passing null clears the entries.
     */
    public void setCpls(java.util.List<br.zenrotec.orcamento.entidade.PdvVdAutrCpl> p0) {
        this.cpls = p0;
    }

    public void setDtAutr(java.util.Date p0) {
        this.dtAutr = p0;
    }

    public void setDtVd(java.util.Date p0) {
        this.dtVd = p0;
    }

    public void setNrAutr(java.lang.String p0) {
        this.nrAutr = p0;
    }

    public void setNrEcf(int p0) {
        this.nrEcf = p0;
    }

}
