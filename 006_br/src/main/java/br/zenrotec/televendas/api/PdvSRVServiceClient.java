/*
 * Extends PdvSRVService with two accessors, getAuthenticationDocument and getName, which also
 * become web service operations.
 */
package br.zenrotec.televendas.api;

@javax.jws.WebService(targetNamespace = "http://api.televendas.zenrotec.br/")
public interface PdvSRVServiceClient extends br.zenrotec.televendas.api.PdvSRVService {


    java.lang.Integer getAuthenticationDocument();

    java.lang.String getName();

}
