/*
 * Exercises PropzApi against a loopback HTTP server. Customers are stored under /v2/users/ plus
 * their id and read back from there. Every /v1 call has its JSON body recorded by path, so the
 * test can inspect what the client sent. The purchase check answers the ticket amount minus 5, and
 * the promotion showcase records its query string. A single test runs the steps in order, because
 * reading the customer after saving it and checking the recorded bodies depend on earlier calls.
 */
package br.com.belrelia.propz.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.propz.api.model.Customer;
import br.com.belrelia.propz.api.model.Purchase;
import br.com.belrelia.propz.api.model.Sms;
import br.com.belrelia.propz.api.model.TicketItem;
import br.com.belrelia.propz.api.model.UserPromotion;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The loyalty client against a loopback stand-in of the loyalty service that keeps customers in
 * memory, records the SMS and registered purchases, and answers purchase checks and promotions.
 */
class PropzApiTest {

    private final ObjectMapper om = new ObjectMapper();
    /**
     * Holds customer JSON by id, stored verbatim from POST bodies and served back on any later
     * request for the same id.
     */
    private final Map<String, String> clientes = new HashMap<>();
    /**
     * Holds request bodies by path, with null for an empty body, plus the promotion query under
     * the key query.
     */
    private final Map<String, JsonNode> recebidos = new HashMap<>();

    private static void responde(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        // A length of -1 tells HttpExchange there is no body, so 404 replies are sent empty and
        // nothing is written.
        ex.sendResponseHeaders(status, status == 404 ? -1 : b.length);
        if (status != 404) {
            ex.getResponseBody().write(b);
        }
        ex.close();
    }

    private HttpServer servidor() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/users/", ex -> {
            // The id is everything after /v2/users/, so /v2/users/123 gives 123.
            String id = ex.getRequestURI().getPath().substring("/v2/users/".length());
            if ("POST".equals(ex.getRequestMethod())) {
                clientes.put(id, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            String cliente = clientes.get(id);
            // An id never posted gets 404, which the test expects the client to turn into a null
            // customer.
            responde(ex, cliente == null ? 404 : 200, cliente == null ? "" : cliente);
        });
        server.createContext("/v1/", ex -> {
            String path = ex.getRequestURI().getPath();
            String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Each /v1 path keeps only its latest body, because a later request to the same path
            // overwrites it.
            recebidos.put(path, corpo.isEmpty() ? null : om.readTree(corpo));
            if (path.endsWith("/verify-purchase/v2")) {
                JsonNode compra = om.readTree(corpo);
                // The reply's discounted amount is the sent amount minus 5, so a 150.0 ticket
                // comes back as 145.0.
                double comDesconto = compra.path("ticket").path("amount").asDouble() - 5;
                responde(ex, 200, "{\"sessionId\":\"" + compra.path("sessionId").asText()
                        + "\",\"ticket\":{\"amountWithAllDiscount\":" + comDesconto + "}}");
            } else if (path.startsWith("/v1/retail/promotion-showcase/")) {
                // valueToTree wraps the raw query string in a text node so that it fits the same
                // map.
                recebidos.put("query", om.valueToTree(ex.getRequestURI().getQuery()));
                responde(ex, 200, "{\"items\":[{\"promotionId\":\"P1\",\"customerId\":\"123\"}]}");
            } else {
                responde(ex, 200, "{}");
            }
        });
        server.start();
        return server;
    }

    @Test
    void clienteSmsCompraEPromocoes() throws Exception {
        HttpServer server = servidor();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            PropzApi api = new PropzApi();
            api.setBaseUrlV1(base + "/v1");
            api.setBaseUrlV2(base + "/v2");
            api.setUsername("loja");
            api.setPassword("senha");
            api.setSmsCampaignUuid("camp-1");
            api.setJsonDir("");

            // No customer 123 exists yet, so the server's 404 must come back as null.
            assertNull(api.getCustomer("123"));
            Customer novo = new Customer();
            novo.setCustomerIdValue("123");
            novo.setFirstNameValue("MARIA");
            api.saveCustomer(novo);
            assertEquals("MARIA", api.getCustomer("123").getFirstName().getValue());

            Sms sms = new Sms();
            sms.setCustomerId("123");
            // sendSms is expected to put the campaign UUID configured through setSmsCampaignUuid
            // into the body it posts.
            assertTrue(api.sendSms(sms));
            assertEquals("camp-1", recebidos.get("/v1/custom-functions/message-by-customer-id-v2/invoke").path("campaignUuid").asText());

            Purchase compra = new Purchase();
            compra.setSessionId("s-1");
            compra.getCustomer().setCustomerId("123");
            compra.getTicket().setTicketId("604");
            compra.getTicket().setAmount(150.0);
            compra.getTicket().setDate(new Date());
            TicketItem item = compra.getTicket().addItem();
            item.setItemId("1");
            item.setEan("7891234567895");
            item.setUnitPrice(150.0);
            item.setQuantity(1.0);
            assertEquals(145.0, api.verifyPurchase(compra).getTicket().getAmountWithAllDiscount());
            api.registerPurchase(compra);
            assertEquals("604", recebidos.get("/v1/retail/pos/register-purchase/v2").path("ticket").path("ticketId").asText());

            // The empty third argument does not appear in the recorded query, which holds only
            // storeId=12&limit=3.
            List<UserPromotion> promocoes = api.promotionShowcase("vitrine", 12, "", 3);
            assertEquals(1, promocoes.size());
            assertEquals("storeId=12&limit=3", recebidos.get("query").asText());
        } finally {
            server.stop(0);
        }
    }
}
