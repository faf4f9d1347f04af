/*
 * Keeps one shared BaixaFaturaSRVService client for the whole application. The first call with a
 * server list builds it by trying each server in order and keeping the first whose client reports
 * itself active. Later calls return the cached client whatever list they pass.
 */
package br.zenrotec.logistica.negocios;

import br.zenrotec.core.util.WebServiceFactory;
import br.zenrotec.televendas.server.interfaces.BaixaFaturaSRVService;

import java.util.List;

public class ConexaoBaixa {
	
	private static BaixaFaturaSRVService service;
	
	/**
	 * Only works after a client has been cached; otherwise it throws because no server was given.
	 */
	public static BaixaFaturaSRVService getInstancia() throws Exception {
		return getInstancia(null);
	}
	
	public static BaixaFaturaSRVService getInstancia(List<String> servidores) throws Exception {
		if (service != null) 
			return service;
		
		if (servidores == null || servidores.isEmpty())
			throw new Exception("SERVIDOR NAO INFORMADO.");
		
		setEndpointAddress(servidores);
		
		if (service == null)
			throw new Exception("NAO FOI POSSOVEL ESTABELECER CONEXAO COM SERVIDOR.");

		return service;
	}
	
	private static void setEndpointAddress(List<String> servidores) throws Exception {

		String serviceName = "BaixaFaturaSRVService";
		String portName    = "BaixaFaturaSRVServicePort";

		for (String servidor : servidores) {
			
			try {
				
				StringBuffer endpoint = new StringBuffer("http://");
				endpoint.append(servidor);
				endpoint.append("/vendas-server/services/BaixaFaturaSRV?wsdl");	
				
				service = WebServiceFactory.createService(
						BaixaFaturaSRVService.class,
						serviceName,
						endpoint.toString(),
						portName);
				
				if (service.isAtivo())
					return;
				
			} catch (Exception e) {
				
				e.printStackTrace(System.out);
				// Clearing the field on an exception stops a broken client from being returned,
				// and the loop moves on to the next server.
				service = null;
			}
		}
	}
}
