package br.zenrotec.orcamento.entidade;

public class VlrParcelamento implements java.io.Serializable {

    protected int cdConv;
    protected int qtdeParc;
    protected double vlrParcelar;

    public int getCdConv() {
        return cdConv;
    }

    public int getQtdeParc() {
        return qtdeParc;
    }

    public double getVlrParcelar() {
        return vlrParcelar;
    }

}
