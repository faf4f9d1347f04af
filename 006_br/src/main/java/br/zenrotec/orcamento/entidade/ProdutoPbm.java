/*
 * Serializable pairing of cdPbm and cdProd with two descriptions and a double percDesc, bound by
 * field under JAXB. cdProd and percDesc can be set but have no getter, so they are read through
 * XML binding, serialization or field access.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoPbm implements java.io.Serializable {

    protected int cdPbm;
    protected int cdProd;
    protected java.lang.String descPbm;
    protected java.lang.String descProd;
    protected double percDesc;

    public int getCdPbm() {
        return cdPbm;
    }

    public java.lang.String getDescPbm() {
        return descPbm;
    }

    public java.lang.String getDescProd() {
        return descProd;
    }

    public void setCdPbm(int p0) {
        this.cdPbm = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDescPbm(java.lang.String p0) {
        this.descPbm = p0;
    }

    public void setDescProd(java.lang.String p0) {
        this.descProd = p0;
    }

    public void setPercDesc(double p0) {
        this.percDesc = p0;
    }

}
