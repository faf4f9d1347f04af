package br.zenrotec.entidades;

public class ConsultaProdutoByCodBarra implements java.io.Serializable {

    protected int cdProd;

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

}
