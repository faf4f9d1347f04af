package br.com.belrelia.jt.model.response.pedido;

public class OrderResult implements java.io.Serializable {

    protected java.lang.String billCode;
    protected java.lang.String txlogisticId;

    public java.lang.String getBillCode() {
        return billCode;
    }

    public java.lang.String getTxlogisticId() {
        return txlogisticId;
    }

}
