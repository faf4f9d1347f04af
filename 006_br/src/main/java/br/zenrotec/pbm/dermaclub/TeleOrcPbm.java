/*
 * Links cdOrcamento, company and branch, all held as BigDecimal, to an int external project code.
 * It also carries the cgcCpf string, a terminal id, a request NSU and a session number. With no
 * XmlAccessorType, JAXB's default access binds its public getter and setter pairs, which every
 * field here has.
 */
package br.zenrotec.pbm.dermaclub;

public class TeleOrcPbm implements java.io.Serializable {

    /**
     * The codes are BigDecimal rather than int, so compare them with compareTo, because equals
     * also checks scale and treats 1 and 1.0 as different.
     */
    protected java.math.BigDecimal cdEmp;
    protected java.math.BigDecimal cdFilial;
    protected java.math.BigDecimal cdOrcamento;
    protected int cdProjetoExt;
    protected java.lang.String cgcCpf;
    protected java.lang.String idTerminal;
    protected java.math.BigDecimal nsuReq;
    protected java.lang.String numeroSessao;

    public java.math.BigDecimal getCdEmp() {
        return cdEmp;
    }

    public java.math.BigDecimal getCdFilial() {
        return cdFilial;
    }

    public java.math.BigDecimal getCdOrcamento() {
        return cdOrcamento;
    }

    public int getCdProjetoExt() {
        return cdProjetoExt;
    }

    public java.lang.String getCgcCpf() {
        return cgcCpf;
    }

    public java.lang.String getIdTerminal() {
        return idTerminal;
    }

    public java.math.BigDecimal getNsuReq() {
        return nsuReq;
    }

    public java.lang.String getNumeroSessao() {
        return numeroSessao;
    }

    public void setCdEmp(java.math.BigDecimal p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(java.math.BigDecimal p0) {
        this.cdFilial = p0;
    }

    public void setCdOrcamento(java.math.BigDecimal p0) {
        this.cdOrcamento = p0;
    }

    public void setCdProjetoExt(int p0) {
        this.cdProjetoExt = p0;
    }

    public void setCgcCpf(java.lang.String p0) {
        this.cgcCpf = p0;
    }

    public void setIdTerminal(java.lang.String p0) {
        this.idTerminal = p0;
    }

    public void setNsuReq(java.math.BigDecimal p0) {
        this.nsuReq = p0;
    }

    public void setNumeroSessao(java.lang.String p0) {
        this.numeroSessao = p0;
    }

}
