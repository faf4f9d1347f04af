/*
 * Serializable record of four int values, cdEmp, cdFilial, cdProd and qtEst, bound to XML by field
 * under JAXB, each with a plain getter and setter. Nothing is checked, so a negative qtEst is
 * stored as given.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoComplemento implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdProd;
    protected int qtEst;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getQtEst() {
        return qtEst;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setQtEst(int p0) {
        this.qtEst = p0;
    }

}
