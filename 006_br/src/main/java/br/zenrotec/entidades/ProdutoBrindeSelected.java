/*
 * Chosen gift item: quantity and points can be read back, while code, description and value can
 * only be written from Java and leave only through JAXB field access or serialization.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoBrindeSelected implements java.io.Serializable {

    protected int cdProd;
    protected java.lang.String descProd;
    protected int qtde;
    /**
     * A double, so fractional points are allowed; nothing multiplies it by qtde.
     */
    protected double qtdePontos;
    protected double vlrProd;

    public int getQtde() {
        return qtde;
    }

    public double getQtdePontos() {
        return qtdePontos;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDescProd(java.lang.String p0) {
        this.descProd = p0;
    }

    public void setQtde(int p0) {
        this.qtde = p0;
    }

    public void setQtdePontos(double p0) {
        this.qtdePontos = p0;
    }

    public void setVlrProd(double p0) {
        this.vlrProd = p0;
    }

}
