package br.zenrotec.televendas.api;

@javax.jws.WebService(targetNamespace = "http://api.televendas.zenrotec.br/")
public interface LogisticaSRVServiceClient extends br.zenrotec.televendas.api.LogisticaSRVService {

}
