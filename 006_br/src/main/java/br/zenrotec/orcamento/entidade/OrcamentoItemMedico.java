/*
 * Holds twelve fields, each with a getter and a setter: eight ints, two java.util.Date values, a
 * long nrReceita and a String tipoCaptacaoReceita. It stores values exactly as given and derives
 * nothing, so keeping dtCad, dtReceita and the codes consistent is up to the caller.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoItemMedico implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdIt;
    protected int cdMedicoRec;
    protected int cdProd;
    protected int cdVend;
    protected java.util.Date dtCad;
    protected java.util.Date dtReceita;
    protected int nrOrc;
    /**
     * nrReceita is a long, so it holds values past the int limit of 2,147,483,647, up to
     * 9,223,372,036,854,775,807. ClienteReceita keeps its nrReceita as a String, so moving a value
     * from there to here needs a parse, which throws NumberFormatException on text that is not a
     * plain integer.
     */
    protected long nrReceita;
    /**
     * qtProd is an int with no bounds check, so a zero or negative amount is stored unchanged.
     */
    protected int qtProd;
    protected java.lang.String tipoCaptacaoReceita;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdIt() {
        return cdIt;
    }

    public int getCdMedicoRec() {
        return cdMedicoRec;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdVend() {
        return cdVend;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.util.Date getDtReceita() {
        return dtReceita;
    }

    public int getNrOrc() {
        return nrOrc;
    }

    public long getNrReceita() {
        return nrReceita;
    }

    public int getQtProd() {
        return qtProd;
    }

    public java.lang.String getTipoCaptacaoReceita() {
        return tipoCaptacaoReceita;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdIt(int p0) {
        this.cdIt = p0;
    }

    public void setCdMedicoRec(int p0) {
        this.cdMedicoRec = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdVend(int p0) {
        this.cdVend = p0;
    }

    public void setDtCad(java.util.Date p0) {
        this.dtCad = p0;
    }

    public void setDtReceita(java.util.Date p0) {
        this.dtReceita = p0;
    }

    public void setNrOrc(int p0) {
        this.nrOrc = p0;
    }

    /**
     * Stores the long as given. An int argument widens without loss, so setNrReceita(123) stores
     * 123L.
     */
    public void setNrReceita(long p0) {
        this.nrReceita = p0;
    }

    public void setQtProd(int p0) {
        this.qtProd = p0;
    }

    public void setTipoCaptacaoReceita(java.lang.String p0) {
        this.tipoCaptacaoReceita = p0;
    }

}
