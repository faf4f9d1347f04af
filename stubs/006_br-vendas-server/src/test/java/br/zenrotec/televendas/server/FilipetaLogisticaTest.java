package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.propz.api.PropzApi;
import br.zenrotec.core.util.LayoutFilipeta;
import br.zenrotec.logistica.view.TelaImprimeFilipeta;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Filipeta: the slip layout from the vendas-server, the customer's promotions from the loyalty
 * service (a loopback stand-in answering the promotion showcase) and the slip printed on the
 * store printer (the printer stand-in writes the page to a folder). Needs a display (xvfb-run).
 */
class FilipetaLogisticaTest {

    @Test
    void cpfPromocoesEFilipetaImpressa() throws Exception {
        VendasServer server = ServidorTeste.inicia("filipeta");
        LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);
        LayoutFilipeta lf = logistica.getLayoutFilipeta(1, 5);
        assertEquals("SAUDE &amp; BEM-ESTAR", lf.getMsgMk());

        HttpServer propz = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder pedidos = new StringBuilder();
        propz.createContext("/v1/retail/promotion-showcase/", ex -> {
            pedidos.append(ex.getRequestURI());
            byte[] b = "{\"items\":[{\"promotionId\":\"DIPIRONA 20% OFF\",\"customerId\":\"12345678909\"}]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        propz.start();
        Path saida = Files.createTempDirectory("filipeta");
        System.setProperty("impressora.saida", saida.toString());
        try {
            PropzApi api = new PropzApi();
            api.setBaseUrlV1("http://127.0.0.1:" + propz.getAddress().getPort() + "/v1");
            api.setUsername("loja");
            api.setPassword("segredo");
            TelaImprimeFilipeta[] tela = new TelaImprimeFilipeta[1];
            SwingUtilities.invokeAndWait(() -> tela[0] = new TelaImprimeFilipeta("", "CARO CLIENTE", "", null, "Imprime Filipeta", lf, api, 5, 10));
            java.lang.reflect.Field cpf = TelaImprimeFilipeta.class.getDeclaredField("jtfCpf");
            cpf.setAccessible(true);
            SwingUtilities.invokeAndWait(() -> ((JTextField) getCampo(cpf, tela[0])).setText("12345678909"));
            new Thread(() -> tela[0].executaOk(true)).start();

            long fim = System.currentTimeMillis() + 60_000;
            File[] paginas = new File[0];
            while (paginas.length == 0 && System.currentTimeMillis() < fim) {
                Thread.sleep(200);
                File[] f = saida.toFile().listFiles((d, n) -> n.endsWith(".png"));
                paginas = f == null ? new File[0] : f;
            }
            assertTrue(paginas.length > 0, "the slip was printed");
            assertTrue(pedidos.toString().contains("/v1/retail/promotion-showcase/12345678909"), pedidos.toString());
        } finally {
            propz.stop(0);
            server.stop();
        }
    }

    private static Object getCampo(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
