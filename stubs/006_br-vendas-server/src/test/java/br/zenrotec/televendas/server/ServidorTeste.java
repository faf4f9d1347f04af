package br.zenrotec.televendas.server;

import br.zenrotec.core.util.WebServiceFactory;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.net.ServerSocket;

/**
 * What the tests share: a VendasServer on a free port over its own H2 database, the logistics client that talks to it,
 * and the operator (user 7) the screens send along.
 */
final class ServidorTeste {

    private ServidorTeste() {
    }

    /** The H2 database in SQL Server mode, kept while the JVM runs. */
    static String jdbc(String banco) {
        return "jdbc:h2:mem:" + banco + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
    }

    /** Starts the server on a free port, over the database of that name. */
    static VendasServer inicia(String banco) throws Exception {
        int porta;
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        return new VendasServer(porta, jdbc(banco));
    }

    static LogisticaSRVServiceClient logistica(VendasServer server) {
        return WebServiceFactory.createService(LogisticaSRVServiceClient.class, "LogisticaSRVService",
                server.getUrl() + "LogisticaSRVService?wsdl", "LogisticaSRVServicePort");
    }

    /** The logistics operator of the seed, with the password given. */
    static Usuario operador(String senha) {
        Usuario u = new Usuario();
        u.setCdUsu(7);
        u.setSenha(senha);
        return u;
    }
}
