/*
 * Keeps one shared PdvSRVService client. The first call with a server list tries each server in
 * turn and keeps the first client that echoes "teste" back as "TESTE". Later calls return that
 * cached client and ignore their argument. Unlike its sibling connections, this one uses the port
 * name PdvSRVPort and does not log failures.
 */
package br.zenrotec.logistica.negocios;

import br.zenrotec.core.util.WebServiceFactory;
import br.zenrotec.televendas.api.PdvSRVService;
import br.zenrotec.televendas.api.PdvSRVServiceClient;

import java.util.List;

public class ConexaoPdv {

	private static PdvSRVServiceClient pdv;
	
	public static PdvSRVService getInstancia() throws Exception {
		return getInstancia(null);
	}
	
	public static PdvSRVService getInstancia(List<String> servidores) throws Exception {
		if (pdv != null) {
			return pdv;
		}
		
		// Without a cached client, a null or empty list throws immediately.
		if (servidores == null || servidores.isEmpty()) {
			throw new Exception("SERVIDOR NAO INFORMADO.");			
		}
		
		setEndpointAddress(servidores);
		
		if (pdv == null) {
			throw new Exception("NAO FOI POSSOVEL ESTABELECER CONEXAO COM SERVIDOR.");
		}

		return pdv;
	}
	
	private static void setEndpointAddress(List<String> servidores) throws Exception {

		for (String servidor : servidores) {

			try {
				
				String serviceName = "PdvSRVService";
				String portName    = "PdvSRVPort";
				String endpoint = "http://" + servidor + "/vendas-server/services/PdvSRVService?wsdl";
				
				pdv = WebServiceFactory.createService(
						PdvSRVServiceClient.class,
						serviceName,
						endpoint,
						portName);
				
				String dados = "teste";
				if (pdv.upper(dados).equals(dados.toUpperCase())) {
					return;
				}
			} catch (Exception e) {
				// Failures are dropped without logging, and the field is cleared so the next
				// server gets a fresh attempt.
				pdv = null;
				continue;
			}
		}
	}
}
