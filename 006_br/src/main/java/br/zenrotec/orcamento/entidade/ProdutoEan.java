/*
 * Serializable pairing of a String ean with two int values, cxFech and envioPdv, bound by field
 * under JAXB, each with a plain getter and setter. ProdutoItem keeps a list of these in lstEan.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoEan implements java.io.Serializable {

    protected int cxFech;
    protected java.lang.String ean;
    protected int envioPdv;

    public int getCxFech() {
        return cxFech;
    }

    public java.lang.String getEan() {
        return ean;
    }

    public int getEnvioPdv() {
        return envioPdv;
    }

    public void setCxFech(int p0) {
        this.cxFech = p0;
    }

    public void setEan(java.lang.String p0) {
        this.ean = p0;
    }

    public void setEnvioPdv(int p0) {
        this.envioPdv = p0;
    }

}
