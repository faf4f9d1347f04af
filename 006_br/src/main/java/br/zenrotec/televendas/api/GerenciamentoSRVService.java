/*
 * SOAP contract in the televendas namespace that adds to IServiceBasic a single lookup of an
 * EmpresaEntrega by integer code.
 */
package br.zenrotec.televendas.api;

@javax.jws.WebService(targetNamespace = "http://api.televendas.zenrotec.br/")
public interface GerenciamentoSRVService extends br.zenrotec.televendas.api.IServiceBasic {

    br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega EmpresaEntregaById(int p0) throws br.zenrotec.core.excecao.RetornoException;

}
