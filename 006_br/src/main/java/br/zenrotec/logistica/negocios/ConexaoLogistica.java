/*
 * Keeps one shared LogisticaSRVService client. The first call with a server list tries each server
 * in turn, building a client from its WSDL address and keeping the first one whose upper call
 * echoes "teste" as "TESTE". Later calls return the cached client regardless of the list they
 * pass. The no-argument form throws until that first call has succeeded.
 */
package br.zenrotec.logistica.negocios;

import br.zenrotec.core.util.WebServiceFactory;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.util.List;

public class ConexaoLogistica {
	
	private static LogisticaSRVServiceClient logistica;
	
	public static LogisticaSRVService getInstancia() throws Exception {
		return getInstancia(null);
	}
	
	public static LogisticaSRVService getInstancia(List<String> servidores) throws Exception {
		if (logistica != null) {
			return logistica;
		}
		
		// A null or empty list fails at once, before any connection attempt.
		if (servidores == null || servidores.isEmpty()) {
			throw new Exception("SERVIDOR NAO INFORMADO.");			
		}
		
		setEndpointAddress(servidores);
		
		if (logistica == null) {
			throw new Exception("NAO FOI POSSOVEL ESTABELECER CONEXAO COM SERVIDOR.");
		}

		return logistica;
	}
	
	private static void setEndpointAddress(List<String> servidores) throws Exception {

		String serviceName = "LogisticaSRVService";
		String portName    = "LogisticaSRVServicePort";

		for (String servidor : servidores) {
			
			try {
				
				String dados = "teste";
				
				StringBuffer endpoint = new StringBuffer("http://");
				endpoint.append(servidor);
				endpoint.append("/vendas-server/services/LogisticaSRVService?wsdl");	
				
				logistica = WebServiceFactory.createService(
						LogisticaSRVServiceClient.class,
						serviceName,
						endpoint.toString(),
						portName);
				
				if (logistica.upper(dados).equals(dados.toUpperCase()))
					return;
				
			} catch (Exception e) {
				e.printStackTrace(System.out);					
				// Clearing the field means a server that threw is never cached.
				logistica = null;
			}
		}
	}
}
