/*
 * Serializable record of five int codes, bound to XML directly by field under JAXB, each with a
 * plain getter and setter. A code that is never set keeps the int default of 0, so it cannot be
 * told apart from an explicit zero.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PdvImplantacao implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdImp;
    protected int cdProd;
    protected int cdVd;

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

    public int getCdVd() {
        return cdVd;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdImp(int p0) {
        this.cdImp = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdVd(int p0) {
        this.cdVd = p0;
    }

}
