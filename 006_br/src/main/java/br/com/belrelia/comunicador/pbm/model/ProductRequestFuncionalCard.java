package br.com.belrelia.comunicador.pbm.model;

public class ProductRequestFuncionalCard implements java.io.Serializable {

    protected java.lang.String descontoPosPbm;
    protected java.lang.String description;
    protected java.lang.String discount;
    protected java.lang.String ean;
    protected java.lang.String maxConsumerPrice;
    protected java.lang.String medicalPrescription;
    protected java.lang.String precoItec;
    protected java.lang.String quantity;
    protected java.lang.String total;

    public java.lang.String getDescontoPosPbm() {
        return descontoPosPbm;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public java.lang.String getDiscount() {
        return discount;
    }

    public java.lang.String getEan() {
        return ean;
    }

    public java.lang.String getMaxConsumerPrice() {
        return maxConsumerPrice;
    }

    public java.lang.String getMedicalPrescription() {
        return medicalPrescription;
    }

    public java.lang.String getPrecoItec() {
        return precoItec;
    }

    public java.lang.String getQuantity() {
        return quantity;
    }

    public java.lang.String getTotal() {
        return total;
    }

}
