/*
 * Drives CrmBonusApiController through a full customer flow against a loopback HTTP server. The
 * flow obtains store credentials and a token, sends, validates and resends a PIN, queries and
 * cancels a bonus, and submits and cancels a sale. Every endpoint except the two authentication
 * ones goes through api, which demands the bearer token issued by auth, so the flow only works if
 * the client authenticates first. The handlers share the pins and vendas maps, which let later
 * calls see the effect of earlier ones. Connection settings are static on CrmBonusApiSettings and
 * are set before the controller is created.
 */
package br.com.belrelia.crmbonus.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.crmbonus.api.controller.CrmBonusApiController;
import br.com.belrelia.crmbonus.api.request.BonusAvailableRequest;
import br.com.belrelia.crmbonus.api.request.BonusCancelRequest;
import br.com.belrelia.crmbonus.api.request.CancelSalesTotalRequest;
import br.com.belrelia.crmbonus.api.request.CustomerCrmBonusRequest;
import br.com.belrelia.crmbonus.api.request.PinResendRequest;
import br.com.belrelia.crmbonus.api.request.PinSendRequest;
import br.com.belrelia.crmbonus.api.request.PinValidateRequest;
import br.com.belrelia.crmbonus.api.request.SalesTotalRequest;
import br.com.belrelia.crmbonus.api.response.PinSendResponse;
import br.com.belrelia.crmbonus.api.services.CrmBonusApiSettings;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The CRM bonus client against a loopback stand-in of the bonus service: it hands out store
 * credentials and a token, sends a PIN per customer (kept in memory), checks it, reports the bonus
 * available and records the sales.
 */
class CrmBonusApiControllerTest {

    private final ObjectMapper om = new ObjectMapper();
    /**
     * Maps each user id to the PIN issued by /api/Pin/send. Validation compares the submitted PIN
     * with this entry, so an unknown user id never validates.
     */
    private final Map<String, String> pins = new HashMap<>();
    /**
     * Holds sale bodies by internal_order_id, added by /api/Sales/total and removed by
     * /api/Sales/cancel. An empty map at the end therefore shows the cancel reached the recorded
     * sale.
     */
    private final Map<String, JsonNode> vendas = new HashMap<>();

    private static void responde(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /**
     * Registers a handler that rejects with 403 any request whose Authorization header is not
     * exactly Bearer tk-crm. Otherwise it parses the body as JSON and hands it to resposta to
     * build the 200 reply.
     */
    private void api(String caminho, HttpServer server, Resposta resposta) {
        server.createContext(caminho, ex -> {
            if (!"Bearer tk-crm".equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                responde(ex, 403, "{\"success\":false}");
                return;
            }
            responde(ex, 200, resposta.json(om.readTree(ex.getRequestBody().readAllBytes())));
        });
    }

    /**
     * A dedicated functional interface lets the reply lambdas throw IOException, which the
     * standard Function does not allow.
     */
    interface Resposta {
        String json(JsonNode corpo) throws IOException;
    }

    @Test
    void pinBonusEVenda() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // auth hands out the token only for usuario loja3, the value returned here, and answers an
        // empty object otherwise.
        server.createContext("/api/Autenticacao/store-credentials", ex -> responde(ex, 200, "{\"usuario\":\"loja3\",\"senha\":\"s3\"}"));
        server.createContext("/api/Autenticacao/auth", ex -> {
            JsonNode pedido = om.readTree(ex.getRequestBody().readAllBytes());
            responde(ex, 200, "loja3".equals(pedido.path("usuario").asText()) ? "{\"accessToken\":\"tk-crm\"}" : "{}");
        });
        api("/api/Pin/send", server, corpo -> {
            // The user id is U- followed by the customer's CPF, so CPF 12345678909 yields
            // U-12345678909. Every PIN sent is 4321.
            String usuario = "U-" + corpo.path("customer").path("cpf").asText();
            pins.put(usuario, "4321");
            return "{\"success\":true,\"data\":{\"user_id\":\"" + usuario + "\",\"request_pin\":true,\"text_pin\":\"PIN enviado\"}}";
        });
        // valid_pin is true only when the submitted pin equals the one stored for that user id.
        api("/api/Pin/validate", server, corpo -> "{\"success\":true,\"data\":{\"user_id\":\"" + corpo.path("user_id").asText()
                + "\",\"valid_pin\":" + corpo.path("pin").asText().equals(pins.get(corpo.path("user_id").asText())) + "}}");
        // Resending does not change the stored PIN, so 4321 still validates after it.
        api("/api/Pin/resend", server, corpo -> "{\"success\":true,\"data\":{\"user_id\":\"" + corpo.path("user_id").asText()
                + "\",\"text_pin\":\"PIN reenviado\"}}");
        api("/api/Bonus/available", server, corpo -> "{\"success\":true,\"data\":{\"bonus_has\":true,\"bonus_available\":15.0,"
                + "\"bonus_ids\":[\"B1\"]}}");
        api("/api/Bonus/cancel", server, corpo -> "{\"success\":" + "B1".equals(corpo.path("bonus_id").asText()) + "}");
        api("/api/Sales/total", server, corpo -> {
            vendas.put(corpo.path("internal_order_id").asText(), corpo);
            return "{\"success\":true,\"data\":{\"sale_id\":\"S-" + corpo.path("internal_order_id").asText() + "\"}}";
        });
        // remove returns null for an order never recorded or already cancelled, so a second cancel
        // of the same order reports success false.
        api("/api/Sales/cancel", server, corpo -> "{\"success\":" + (vendas.remove(corpo.path("internal_order_id").asText()) != null) + "}");
        server.start();
        try {
            // These settings are static and are set before the controller is built, since every
            // call below depends on them.
            CrmBonusApiSettings.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
            CrmBonusApiSettings.setIdentifier("loja");
            CrmBonusApiSettings.setKey("chave");
            CrmBonusApiSettings.setCnpj("12345678000190");
            CrmBonusApiController crm = new CrmBonusApiController();

            CustomerCrmBonusRequest cliente = new CustomerCrmBonusRequest();
            cliente.setName("MARIA");
            cliente.setPhone("19999990000");
            cliente.setCpf("12345678909");
            PinSendRequest envio = new PinSendRequest();
            envio.setCustomer(cliente);
            envio.setGrossValue("120.00");
            // The PIN has to be sent first, because its reply carries the user id that every later
            // request uses.
            PinSendResponse pin = crm.sendPin(envio);
            String usuario = pin.getData().getUserId();
            assertEquals("U-12345678909", usuario);

            PinValidateRequest validar = new PinValidateRequest();
            validar.setUserId(usuario);
            validar.setPin("0000");
            // 0000 differs from the stored 4321, so the server answers valid_pin false.
            assertFalse(crm.validatePin(validar).getData().isValidPin());
            PinResendRequest reenvio = new PinResendRequest();
            reenvio.setUserId(usuario);
            assertTrue(crm.resendPin(reenvio).isSuccess());
            validar.setPin("4321");
            assertTrue(crm.validatePin(validar).getData().isValidPin());

            BonusAvailableRequest bonus = new BonusAvailableRequest();
            bonus.setUserId(usuario);
            assertEquals(15.0, crm.getAvailableBonus(bonus).getData().getBonusAvailable());
            BonusCancelRequest cancelaBonus = new BonusCancelRequest();
            cancelaBonus.setUserId(usuario);
            cancelaBonus.setBonusId("B1");
            assertTrue(crm.cancelBonus(cancelaBonus).isSuccess());

            SalesTotalRequest venda = new SalesTotalRequest();
            venda.setInternalOrderId("4512");
            venda.setCustomer(cliente);
            // The sale id is S- plus the internal order id, here S-4512.
            assertEquals("S-4512", crm.submitSaleTotal(venda).getSaleId());
            CancelSalesTotalRequest cancelaVenda = new CancelSalesTotalRequest();
            cancelaVenda.setInternalOrderId("4512");
            assertTrue(crm.cancelSaleTotal(cancelaVenda).isSuccess());
            assertTrue(vendas.isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
