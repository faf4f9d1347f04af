/*
 * Holds four values for one product entry, all with setters only. With no getters, they are read
 * back through JAXB field access, serialization, subclasses or code in this package.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EtiquetaProduto implements java.io.Serializable {

    protected int cdProd;
    protected java.lang.String dsProd;
    protected java.lang.String dsUn;
    /**
     * qtEst is a double, unlike the int qtIt of EtiquetaItens, so a fractional amount such as 2.5
     * is kept.
     */
    protected double qtEst;

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setDsUn(java.lang.String p0) {
        this.dsUn = p0;
    }

    public void setQtEst(double p0) {
        this.qtEst = p0;
    }

}
