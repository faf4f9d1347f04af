/*
 * Status record for a company and an optional branch. It carries the current status code,
 * description and messages, plus a set of ult-prefixed status values and dtUltStatus. Setters
 * cover all eleven fields, but getters exist only for the seven current ones. As a result,
 * ultCdStatus, ultDsStatus, ultMensagem and dtUltStatus can be written but not read through this
 * API.
 */
package br.zenrotec.entidades.license;

public class PrcRegua implements java.io.Serializable {

    protected int cdEmp;
    /**
     * cdFilial is an Integer, unlike cdEmp, so it can be null, and unboxing a null cdFilial into
     * an int throws NullPointerException.
     */
    protected java.lang.Integer cdFilial;
    protected int cdStatus;
    protected java.lang.String cnpj;
    protected java.lang.String dsStatus;
    /**
     * java.util.Date is mutable and setDtUltStatus keeps the caller's instance, so later changes
     * to that Date show here.
     */
    protected java.util.Date dtUltStatus;
    protected java.lang.String mensagem;
    protected java.lang.String mensagemErro;
    protected int ultCdStatus;
    protected java.lang.String ultDsStatus;
    protected java.lang.String ultMensagem;

    public int getCdEmp() {
        return cdEmp;
    }

    public java.lang.Integer getCdFilial() {
        return cdFilial;
    }

    public int getCdStatus() {
        return cdStatus;
    }

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public java.lang.String getDsStatus() {
        return dsStatus;
    }

    public java.lang.String getMensagem() {
        return mensagem;
    }

    public java.lang.String getMensagemErro() {
        return mensagemErro;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(java.lang.Integer p0) {
        this.cdFilial = p0;
    }

    public void setCdStatus(int p0) {
        this.cdStatus = p0;
    }

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setDsStatus(java.lang.String p0) {
        this.dsStatus = p0;
    }

    public void setDtUltStatus(java.util.Date p0) {
        this.dtUltStatus = p0;
    }

    public void setMensagem(java.lang.String p0) {
        this.mensagem = p0;
    }

    public void setMensagemErro(java.lang.String p0) {
        this.mensagemErro = p0;
    }

    public void setUltCdStatus(int p0) {
        this.ultCdStatus = p0;
    }

    public void setUltDsStatus(java.lang.String p0) {
        this.ultDsStatus = p0;
    }

    public void setUltMensagem(java.lang.String p0) {
        this.ultMensagem = p0;
    }

}
