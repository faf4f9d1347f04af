/*
 * Links one list entry to an EtiquetaProduto and holds its int codes and the quantity qtIt. The
 * product reference has only a setter, so JAXB field access is what carries it into the XML.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EtiquetaItens implements java.io.Serializable {

    protected int cdEmp;
    protected int cdProd;
    protected int cdReq;
    protected br.zenrotec.orcamento.entidade.EtiquetaProduto etqProduto;
    /**
     * qtIt is an int with no lower bound here, so a zero or negative quantity is stored as given.
     */
    protected int qtIt;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdReq() {
        return cdReq;
    }

    public int getQtIt() {
        return qtIt;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdReq(int p0) {
        this.cdReq = p0;
    }

    public void setEtqProduto(br.zenrotec.orcamento.entidade.EtiquetaProduto p0) {
        this.etqProduto = p0;
    }

    public void setQtIt(int p0) {
        this.qtIt = p0;
    }

}
