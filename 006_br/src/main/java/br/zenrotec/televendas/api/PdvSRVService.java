/*
 * Web service contract adding one operation, OrcEnviaConferido, to the basic interface; it fails
 * by throwing RetornoException.
 */
package br.zenrotec.televendas.api;

@javax.jws.WebService(targetNamespace = "http://api.televendas.zenrotec.br/")
public interface PdvSRVService extends br.zenrotec.televendas.api.IServiceBasic {

    br.zenrotec.entidades.ResultadoEM OrcEnviaConferido(int p0, int p1, java.lang.String p2, int p3, int p4) throws br.zenrotec.core.excecao.RetornoException;

}
