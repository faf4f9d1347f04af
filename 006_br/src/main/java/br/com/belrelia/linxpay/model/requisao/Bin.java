package br.com.belrelia.linxpay.model.requisao;

/**
 * Dados do BIN do cartão na resposta da transação.
 */
public class Bin implements java.io.Serializable {

    protected java.lang.String brand;

    public java.lang.String getBrand() {
        return brand;
    }

    public void setBrand(java.lang.String brand) {
        this.brand = brand;
    }
}
