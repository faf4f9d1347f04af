/*
 * Keeps one shared GerenciamentoSRVService client. The first call with a server list tries each
 * server in turn and keeps the first client that passes an echo test. Every later call returns
 * that cached client and ignores its argument. The no-argument form throws until such a client
 * exists.
 */
package br.zenrotec.logistica.negocios;

import br.zenrotec.core.util.WebServiceFactory;
import br.zenrotec.televendas.api.GerenciamentoSRVService;
import br.zenrotec.televendas.api.GerenciamentoSRVServiceClient;

import java.util.List;

public class ConexaoGerenciamento {

	private static GerenciamentoSRVServiceClient client;

	public static GerenciamentoSRVService getInstancia() throws Exception {
		return getInstancia(null);
	}

	public static GerenciamentoSRVService getInstancia(List<String> servidores) throws Exception {
		if (client != null) {
			return client;
		}

		if (servidores == null || servidores.isEmpty()) {
			throw new Exception("SERVIDOR NAO INFORMADO.");
		}

		setEndpointAddress(servidores);

		if (client == null) {
			throw new Exception("NAO FOI POSSOVEL ESTABELECER CONEXAO COM SERVIDOR.");
		}

		return client;
	}

	private static void setEndpointAddress(List<String> servidores) throws Exception {

		String serviceName = "GerenciamentoSRVService";
		String portName = "GerenciamentoSRVServicePort";

		for (String servidor : servidores) {
			try {
				// The probe text: the server's upper must return "TESTE" for the server to be
				// accepted.
				String dados = "teste";
				String endpoint = "http://" + servidor + "/vendas-server/services/GerenciamentoSRVService?wsdl";
				client = WebServiceFactory.createService(
						GerenciamentoSRVServiceClient.class,
						serviceName,
						endpoint,
						portName);

				// A mismatch leaves client set and tries the next server, while an exception
				// clears it first.
				if (client.upper(dados).equals(dados.toUpperCase())) {
					return;
				}
			} catch (Exception e) {
				// The failure is logged and the next server in the list is tried.
				e.printStackTrace(System.out);
				client = null;
			}
		}
	}
}
