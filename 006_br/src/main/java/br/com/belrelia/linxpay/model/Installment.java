package br.com.belrelia.linxpay.model;

public class Installment implements java.io.Serializable {

    protected int parcelas;

    public Installment() {
    }

    public Installment(int p0, double p1, boolean p2) {
        this.parcelas = p0;
    }

    public void setParcelas(int p0) {
        this.parcelas = p0;
    }

}
