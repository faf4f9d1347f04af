/*
 * Product key and labels: EAN, product code and description can be read back, while cdEmp and
 * cdFilial can only be written from Java and travel only as marshalled or serialized fields.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Produto implements java.io.Serializable {

    /**
     * Kept as a String, so leading zeros in the barcode survive.
     */
    protected java.lang.String cdEan;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdProd;
    protected java.lang.String dsProd;

    public java.lang.String getCdEan() {
        return cdEan;
    }

    public int getCdProd() {
        return cdProd;
    }

    public java.lang.String getDsProd() {
        return dsProd;
    }

    public void setCdEan(java.lang.String p0) {
        this.cdEan = p0;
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

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

}
