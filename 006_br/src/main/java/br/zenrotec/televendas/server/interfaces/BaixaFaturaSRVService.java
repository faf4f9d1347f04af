/*
 * Web service contract in its own namespace that turns a Fatura into a FaturaPaga, with an isAtivo
 * check.
 */
package br.zenrotec.televendas.server.interfaces;

@javax.jws.WebService(targetNamespace = "http://interfaces.server.televendas.zenrotec.br/")
public interface BaixaFaturaSRVService extends br.zenrotec.televendas.api.IServiceBasic {


    br.zenrotec.api.entidade.FaturaPaga baixarFatura(br.zenrotec.api.entidade.Fatura p0);

    boolean isAtivo();

}
