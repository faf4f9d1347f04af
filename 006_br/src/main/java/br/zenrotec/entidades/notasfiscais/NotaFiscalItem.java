package br.zenrotec.entidades.notasfiscais;

public interface NotaFiscalItem {


    int getCdProd();

    java.lang.String getImposto();

    java.lang.String getImpostoDare();

    br.zenrotec.entidades.notasfiscais.Tributacao getTributacao();

}
