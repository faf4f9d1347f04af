/*
 * Checks that the payment service built by FactoryPayment for the LINX_PAY client first fetches an
 * OAuth access token and then queries a payment link's status with that token. A loopback HTTP
 * server on a free port answers both calls with fixed JSON. It records the Authorization header of
 * each status request, so the test can assert both the parsed status and the header that was sent.
 */
package br.com.belrelia.api.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import br.com.belrelia.api.interfaces.IAutorizacaoCredito;
import br.com.belrelia.api.model.ConfiguracaoApi;
import br.com.belrelia.api.model.enuns.EApiClient;
import br.com.belrelia.api.model.enuns.EStatusUrl;
import br.com.belrelia.api.model.linkpagamento.StatusLinkResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FactoryPaymentTest {

    /**
     * Writes a fixed-length UTF-8 JSON reply with status 200. The length must go out in the
     * headers before the body is written, and close ends the exchange so the client stops waiting.
     */
    private static void responde(HttpExchange ex, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    @Test
    void consultaStatusDoLinkComToken() throws Exception {
        List<String> autorizacoes = new ArrayList<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress().getPort()
        // when the server URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uaa/oauth/token", ex -> responde(ex, "{\"access_token\":\"tk1\",\"token_type\":\"bearer\"}"));
        // Contexts match by path prefix, so this handler also serves the link id appended to the
        // path, here 123.
        server.createContext("/v3/checkout/consulta/urlStatus/", ex -> {
            autorizacoes.add(ex.getRequestHeaders().getFirst("Authorization"));
            responde(ex, "{\"merchantOrderId\":\"123\",\"countAccesses\":2,\"lastUrlPaymentStatus\":\"ATIVA\",\"dateHour\":\"18/12/2026 10:30\"}");
        });
        server.start();
        try {
            ConfiguracaoApi api = new ConfiguracaoApi();
            api.setApiClient(EApiClient.LINX_PAY);
            api.setClientId("loja");
            api.setClientKey("chave");
            api.setUrlServer("http://127.0.0.1:" + server.getAddress().getPort());
            api.setUrlServerNotification("http://127.0.0.1/notificacao");
            IAutorizacaoCredito servico = FactoryPayment.getInstance(api);

            StatusLinkResponse status = servico.consultarStatusLink("123");

            assertEquals(EStatusUrl.ATIVA, status.getStatusUrl());
            assertNotNull(status.getDataHora());
            // The token endpoint answers token_type in lower case, yet the assertion expects it
            // capitalised as Bearer, with a single space before the token.
            assertEquals("Bearer tk1", autorizacoes.get(0));
        } finally {
            server.stop(0);
        }
    }
}
