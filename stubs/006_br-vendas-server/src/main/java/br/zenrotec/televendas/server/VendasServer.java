package br.zenrotec.televendas.server;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.servlet.ServletContext;
import javax.sql.DataSource;
import javax.xml.ws.Endpoint;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * Stands in for the vendas-server host (a Spring web application that is not in the repository):
 * the central database is H2 in SQL Server mode, loaded with vendas-server/schema.sql and
 * seed.sql; it is handed to the DAOs as the bean "dataSource" that GerenteConexao reads; the four
 * SOAP services are published at http://127.0.0.1:port/vendas-server/services/, and the NF server
 * stand-in (NfServer) at http://127.0.0.1:port/NF-server/services/NotaSRVService, which the
 * company parameter WEB_SERVICE_NF_SERVER names.
 *
 * Usage: VendasServer [port] [jdbc url]
 */
public class VendasServer {

    @WebService(endpointInterface = "br.zenrotec.televendas.api.LogisticaSRVServiceClient",
            targetNamespace = "http://api.televendas.zenrotec.br/", serviceName = "LogisticaSRVService", portName = "LogisticaSRVServicePort")
    public static class Logistica extends VendasServerSRV {
    }

    @WebService(endpointInterface = "br.zenrotec.televendas.api.PdvSRVServiceClient",
            targetNamespace = "http://api.televendas.zenrotec.br/", serviceName = "PdvSRVService", portName = "PdvSRVPort")
    public static class Pdv extends VendasServerSRV {
    }

    @WebService(endpointInterface = "br.zenrotec.televendas.api.GerenciamentoSRVServiceClient",
            targetNamespace = "http://api.televendas.zenrotec.br/", serviceName = "GerenciamentoSRVService", portName = "GerenciamentoSRVServicePort")
    public static class Gerenciamento extends VendasServerSRV {
    }

    @WebService(endpointInterface = "br.zenrotec.televendas.server.interfaces.BaixaFaturaSRVService",
            targetNamespace = "http://interfaces.server.televendas.zenrotec.br/", serviceName = "BaixaFaturaSRVService", portName = "BaixaFaturaSRVServicePort")
    public static class Baixa extends VendasServerSRV {
    }

    private final List<Endpoint> endpoints = new ArrayList<>();
    private final String url;

    public VendasServer(int porta, String jdbcUrl) throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL(jdbcUrl);
        try (Connection con = ds.getConnection(); Statement st = con.createStatement()) {
            st.execute(script("schema.sql"));
            st.execute(script("seed.sql"));
        }
        registraDataSource(DialetoSqlServer.dataSource(ds));
        url = "http://127.0.0.1:" + porta + "/vendas-server/services/";
        String nfServer = "http://127.0.0.1:" + porta + "/NF-server/services/NotaSRVService";
        try (Connection con = ds.getConnection();
                java.sql.PreparedStatement ps = con.prepareStatement("MERGE INTO PRC_EMP_CONFIG (CD_EMP, CD_CHAVE, VALOR) KEY (CD_EMP, CD_CHAVE) VALUES (1, 'WEB_SERVICE_NF_SERVER', ?)")) {
            ps.setString(1, nfServer);
            ps.executeUpdate();
        }
        endpoints.add(Endpoint.publish(nfServer, new NfServer()));
        endpoints.add(Endpoint.publish(url + "LogisticaSRVService", new Logistica()));
        endpoints.add(Endpoint.publish(url + "PdvSRVService", new Pdv()));
        endpoints.add(Endpoint.publish(url + "GerenciamentoSRVService", new Gerenciamento()));
        endpoints.add(Endpoint.publish(url + "BaixaFaturaSRV", new Baixa()));
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        endpoints.forEach(Endpoint::stop);
    }

    private static String script(String nome) throws Exception {
        try (InputStream in = VendasServer.class.getResourceAsStream("/vendas-server/" + nome)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The web context GerenteConexao looks up, holding only the data source. */
    private static void registraDataSource(DataSource ds) {
        GenericWebApplicationContext ctx = new GenericWebApplicationContext();
        ctx.registerBean("dataSource", DataSource.class, () -> ds);
        Map<String, Object> atributos = new HashMap<>();
        ServletContext sc = (ServletContext) Proxy.newProxyInstance(VendasServer.class.getClassLoader(), new Class<?>[]{ServletContext.class},
                (proxy, m, a) -> {
                    switch (m.getName()) {
                        case "getAttribute": return atributos.get((String) a[0]);
                        case "setAttribute": atributos.put((String) a[0], a[1]); return null;
                        case "removeAttribute": atributos.remove((String) a[0]); return null;
                        case "getContextPath": return "/vendas-server";
                        case "getServletContextName": return "vendas-server";
                        case "getClassLoader": return VendasServer.class.getClassLoader();
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == a[0];
                        case "toString": return "vendas-server";
                        // Every other ServletContext method gives null, false, 0 or an empty
                        // enumeration here, unlike a servlet container, where getInitParameter
                        // reads the application's settings, getResource and getResourceAsStream
                        // find its files and getMajorVersion reports the servlet version; only
                        // attributes, the context path and name, the class loader, equals,
                        // hashCode and toString behave like a real context.
                        default:
                            Class<?> r = m.getReturnType();
                            return r == java.util.Enumeration.class ? java.util.Collections.emptyEnumeration()
                                    : r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
                    }
                });
        new ContextLoader(ctx).initWebApplicationContext(sc);
    }

    public static void main(String[] args) throws Exception {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String jdbc = args.length > 1 ? args[1] : "jdbc:h2:mem:vendas;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
        VendasServer s = new VendasServer(porta, jdbc);
        System.out.println("vendas-server: " + s.getUrl());
    }
}
