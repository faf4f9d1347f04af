/*
 * Holds four int codes: company, branch, order and its own cdOrcEstOrc, each with a getter and a
 * setter. All default to 0, so an unset code cannot be told apart from a real code 0.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcEstOrc implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdOrc;
    protected int cdOrcEstOrc;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public int getCdOrcEstOrc() {
        return cdOrcEstOrc;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setCdOrcEstOrc(int p0) {
        this.cdOrcEstOrc = p0;
    }

}
