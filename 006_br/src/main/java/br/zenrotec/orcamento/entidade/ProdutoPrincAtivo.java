/*
 * Write-only record of cdProd, dsProd and qtEst: it has setters but no getters, so the values
 * leave through JAXB field binding or serialization.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoPrincAtivo implements java.io.Serializable {

    protected int cdProd;
    protected java.lang.String dsProd;
    protected int qtEst;

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setQtEst(int p0) {
        this.qtEst = p0;
    }

}
