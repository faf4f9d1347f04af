/*
 * Serializable history record of int codes and quantities, a Date dtCad and a String hist, bound
 * to XML by field under JAXB. Every field has a getter, but cdEmp, cdFilial, cdProd, cdUsu and
 * qtImp have no setter. In the shown code those arrive only through XML binding or direct field
 * access from the package or a subclass.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoMovHistorico implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdImp;
    protected int cdProd;
    protected int cdUsu;
    protected java.util.Date dtCad;
    protected java.lang.String hist;
    protected int qtAnt;
    protected int qtImp;
    protected int tpEst;
    protected int tpImp;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdImp() {
        return cdImp;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.lang.String getHist() {
        return hist;
    }

    public int getQtAnt() {
        return qtAnt;
    }

    public int getQtImp() {
        return qtImp;
    }

    public int getTpEst() {
        return tpEst;
    }

    public int getTpImp() {
        return tpImp;
    }

    public void setCdImp(int p0) {
        this.cdImp = p0;
    }

    /**
     * The Date reference is kept as given, so a later change to that Date by the caller alters
     * dtCad here too.
     */
    public void setDtCad(java.util.Date p0) {
        this.dtCad = p0;
    }

    public void setHist(java.lang.String p0) {
        this.hist = p0;
    }

    public void setQtAnt(int p0) {
        this.qtAnt = p0;
    }

    public void setTpEst(int p0) {
        this.tpEst = p0;
    }

    public void setTpImp(int p0) {
        this.tpImp = p0;
    }

}
