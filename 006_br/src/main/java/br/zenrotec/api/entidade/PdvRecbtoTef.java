/*
 * Read view of one card payment receipt, with card amount, installments, authorization and NSU;
 * only its receipt code can be set.
 */
package br.zenrotec.api.entidade;

public interface PdvRecbtoTef {


    int getCdAdmCartao();

    int getCdEmp();

    int getCdFilial();

    int getCdRectoTef();

    java.lang.String getDsAdmCartao();

    java.lang.String getNrAutorizacao();

    long getNsuSitef();

    int getQtdeParcelas();

    java.math.BigDecimal getVlrCartao();

    void setCdRectoTef(int p0);

}
