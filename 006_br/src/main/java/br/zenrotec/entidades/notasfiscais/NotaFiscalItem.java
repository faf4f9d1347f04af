/*
 * Getter-only item view exposing a product code, two Imposto objects and a Tributacao.
 */
package br.zenrotec.entidades.notasfiscais;

public interface NotaFiscalItem {


    int getCdProd();

    br.zenrotec.entidades.notasfiscais.impostos.Imposto getImposto();

    br.zenrotec.entidades.notasfiscais.impostos.Imposto getImpostoDare();

    br.zenrotec.entidades.notasfiscais.Tributacao getTributacao();

}
