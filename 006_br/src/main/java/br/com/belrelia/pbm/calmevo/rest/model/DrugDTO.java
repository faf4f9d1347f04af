/*
 * A drug with its name, sku and skuId, all text; skuId here is a String although QuizDTO keeps its
 * skuId list as Integers, so comparing them needs a conversion.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class DrugDTO implements java.io.Serializable {

    protected java.lang.String name;
    protected java.lang.String sku;
    protected java.lang.String skuId;

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getSku() {
        return sku;
    }

    public java.lang.String getSkuId() {
        return skuId;
    }

    public void setName(java.lang.String p0) {
        this.name = p0;
    }

    public void setSku(java.lang.String p0) {
        this.sku = p0;
    }

    public void setSkuId(java.lang.String p0) {
        this.skuId = p0;
    }

}
