package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.entidades.InfoPagamentoOnline;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.pgonline.LinkPagamento;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Recebimento > F7 (payment link): order 3001 is paid by card through a payment link; the server
 * asks the payment hub (a loopback stand-in) for the link, keeps it with the order's transaction,
 * and the receipt list then shows the order's link as sent.
 */
class LinkPagamentoLogisticaTest {

    private static void responde(HttpExchange ex, List<String> corpos, String json) throws IOException {
        corpos.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static InfoPagamentoOnline pagamentoOnline(LogisticaSRVServiceClient logistica, int cdOrc) throws Exception {
        for (Orcamento o : logistica.consultaPnlAguardandoRecebimento(10)) {
            if (o.getCdOrc() == cdOrc) {
                return o.getOrcamentoTelevendas().getInfoPagamentoOnline();
            }
        }
        throw new AssertionError("order " + cdOrc + " not awaiting receipt");
    }

    @Test
    void linkDePagamentoGeradoNoHubEGuardadoComOPedido() throws Exception {
        List<String> corpos = new ArrayList<>();
        HttpServer hub = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hub.createContext("/uaa/oauth/token", ex -> responde(ex, corpos, "{\"access_token\":\"tk1\",\"token_type\":\"bearer\"}"));
        hub.createContext("/v3/checkout/pre-checkout", ex -> responde(ex, corpos,
                "{\"requestId\":\"r-3001\",\"accessUrl\":\"http://127.0.0.1/pay/r-3001\",\"returnCode\":\"0\","
                + "\"expiryDate\":\"2099-12-20 10:00:00\",\"requestDate\":\"2026-12-19 10:00:00\"}"));
        hub.start();
        String jdbc = ServidorTeste.jdbc("linkpagamento");
        VendasServer server = ServidorTeste.inicia("linkpagamento");
        try (Connection con = DriverManager.getConnection(jdbc);
                PreparedStatement ps = con.prepareStatement("INSERT INTO PRC_FILIAL_CONFIG (CD_EMP, CD_FILIAL, CD_CHAVE, VALOR) VALUES (1, 10, 'PAGAMENTO_ONLINE_API_URL_SERVER', ?)")) {
            ps.setString(1, "http://127.0.0.1:" + hub.getAddress().getPort());
            ps.executeUpdate();
        }
        try {
            LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);
            InfoPagamentoOnline antes = pagamentoOnline(logistica, 3001);
            assertNotNull(antes, "paid online");
            assertFalse(antes.isLinkPagamento(), "no link sent yet");

            LinkPagamento link = logistica.addOrcCriarLinkPagamento(3001);

            assertEquals("http://127.0.0.1/pay/r-3001", link.getUrl());
            assertNotNull(link.getValidade());
            JsonNode enviado = new ObjectMapper().readTree(corpos.get(corpos.size() - 1));
            assertEquals("3001", enviado.path("order").path("merchantOrderId").asText());
            assertEquals(45.9, enviado.path("order").path("totalAmount").asDouble(), 0.001);
            InfoPagamentoOnline depois = pagamentoOnline(logistica, 3001);
            assertTrue(depois.isLinkPagamento(), "link sent");
            assertEquals(link.getValidade(), depois.getValidadeLink());
        } finally {
            server.stop();
            hub.stop(0);
        }
    }
}
