/*
 * Error record keyed by cdEmp, cdFilial, cdNf, cdOrc and cdPed, with an error text and an int
 * error count. The String constructor sets only the text, so the codes and count start at zero and
 * are filled afterwards through setters.
 */
package br.zenrotec.entidades.notasfiscais;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class NotaFiscalErro implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdNf;
    protected int cdOrc;
    protected int cdPed;
    /**
     * The text has no getter or setter: it is set by the one-argument constructor and reaches the
     * XML through field access.
     */
    protected java.lang.String notaFiscalErro;
    protected int totalErros;

    public NotaFiscalErro() {
    }

    public NotaFiscalErro(java.lang.String p0) {
        this.notaFiscalErro = p0;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdNf() {
        return cdNf;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public int getCdPed() {
        return cdPed;
    }

    public int getTotalErros() {
        return totalErros;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdNf(int p0) {
        this.cdNf = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setCdPed(int p0) {
        this.cdPed = p0;
    }

    public void setTotalErros(int p0) {
        this.totalErros = p0;
    }

}
