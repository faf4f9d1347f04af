/*
 * Runs one HTTP server on a free loopback port whose contexts answer the carrier clients with
 * fixed JSON or SOAP replies, and keeps the JSON shipments they post in one shared map. Each JSON
 * context parses the request through corpo, which also unwraps a form-encoded bizContent field,
 * and replies through responde; the two SOAP paths reply through soap, and both helpers send
 * status 200. The constructor starts the server and sets four system properties to its address.
 * Because those properties are global to the JVM, stop has to be called afterwards to stop the
 * server and clear them.
 */
package br.com.belrelia.transporte.api.factory;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Loopback stand-ins of the carriers' APIs (Jadlog, J&amp;T, MaisEntregas, Correios SIGEP and
 * tracking) on one JDK HttpServer: they number the shipments they receive and remember them for
 * tracking and cancelling. Used by FactoryTransporteTest and by the vendas-server's dispatch tests.
 */
public class TransportadorasLoopback {

    /**
     * Shared by every request through corpo; readTree needs no per-request state.
     */
    private final ObjectMapper om = new ObjectMapper();
    /**
     * One map for every context, so its keys mix Jadlog codes, J&T order ids and request paths. It
     * is concurrent because handlers write it on the server's thread while tests read it through
     * getEnvios.
     */
    private final Map<String, JsonNode> envios = new java.util.concurrent.ConcurrentHashMap<>();
    private final HttpServer server;
    private final String base;

    /**
     * Sends the JSON with its exact byte length as Content-Length; the length must be counted in
     * UTF-8 bytes, not characters, or accented text would be cut off. Closing the exchange ends
     * the response.
     */
    private static void responde(HttpExchange ex, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private JsonNode corpo(HttpExchange ex) throws IOException {
        String texto = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // A body of the form bizContent=<url-encoded JSON> is decoded first, so form posts and raw
        // JSON bodies both reach readTree as plain JSON.
        if (texto.startsWith("bizContent=")) {
            texto = URLDecoder.decode(texto.substring("bizContent=".length()), "UTF-8");
        }
        return om.readTree(texto);
    }

    /** Starts the stand-ins and points the carrier clients (system properties) at them. */
    public TransportadorasLoopback() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/embarcador/api/pedido/incluir", ex -> {
            // The number counts every entry in the shared map, not only these orders. On an empty
            // map the first order gets codigo 1000 and shipmentId JD1000, and a J&T order stored
            // before it would make it 1001.
            String codigo = String.valueOf(1000 + envios.size());
            envios.put(codigo, corpo(ex));
            responde(ex, "{\"codigo\":\"" + codigo + "\",\"shipmentId\":\"JD" + codigo + "\",\"status\":\"Solicitacao inserida com sucesso\"}");
        });
        server.createContext("/embarcador/api/pedido/cancelar", ex -> {
            String codigo = corpo(ex).path("codigo").asText();
            // Only a code still in the map counts as cancelled. An unknown code gets the error
            // JSON, still with status 200, so clients must tell the cases apart by the body.
            responde(ex, envios.remove(codigo) != null ? "{\"status\":\"Pedido cancelado\"}"
                    : "{\"erro\":{\"descricao\":\"Pedido nao encontrado\",\"detalhe\":\"" + codigo + "\"}}");
        });
        server.createContext("/embarcador/api/tracking/consultar", ex -> {
            // Echoes the cte of the first query entry as both the cte and the tracking code; the
            // event list is fixed.
            String cte = corpo(ex).path("consulta").get(0).path("cte").asText();
            responde(ex, "{\"consulta\":[{\"cte\":\"" + cte + "\",\"tracking\":{\"codigo\":\"" + cte + "\",\"eventos\":["
                    + "{\"data\":\"2026-12-18 10:00:00\",\"status\":\"EMISSAO\",\"unidade\":\"CAMPINAS\"},"
                    + "{\"data\":\"2026-12-18 16:30:00\",\"status\":\"EM ROTA\",\"unidade\":\"CAMPINAS\"}]}}]}");
        });
        server.createContext("/jt/order", ex -> {
            JsonNode pedido = corpo(ex);
            // Stored under the request's own txlogisticId, and billCode is that id with JT in
            // front, e.g. order 77 gets JT77.
            envios.put(pedido.path("txlogisticId").asText(), pedido);
            responde(ex, "{\"msg\":\"success\",\"data\":{\"orderList\":[{\"txlogisticId\":\"" + pedido.path("txlogisticId").asText()
                    + "\",\"billCode\":\"JT" + pedido.path("txlogisticId").asText() + "\"}]}}");
        });
        server.createContext("/auth", ex -> responde(ex, "{\"success\":true,\"access_token\":\"tk-me\"}"));
        // HttpServer matches contexts by path prefix, so every /order/... path lands here, and the
        // full path is the map key.
        server.createContext("/order/", ex -> {
            envios.put(ex.getRequestURI().getPath(), corpo(ex));
            responde(ex, "{\"success\":true,\"order\":\"ME-77\",\"message\":\"ok\",\"statusCode\":200}");
        });
        // SOAP requests are not parsed; respostaSigep picks the reply by which operation name
        // appears in the raw body.
        server.createContext("/sigep", ex -> soap(ex, respostaSigep(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.createContext("/rastro", ex -> soap(ex, "<ns1:buscaEventosListaResponse xmlns:ns1=\"http://resource.webservice.correios.com.br/\">"
                + "<return xsi:type=\"ns1:sroxml\"><versao xsi:type=\"xsd:string\">2.0</versao><qtd xsi:type=\"xsd:string\">1</qtd>"
                + "<objeto soapenc:arrayType=\"ns1:objeto[1]\" xsi:type=\"soapenc:Array\"><item xsi:type=\"ns1:objeto\">"
                + "<numero xsi:type=\"xsd:string\">DL123456785BR</numero><evento soapenc:arrayType=\"ns1:eventos[1]\" xsi:type=\"soapenc:Array\">"
                + "<item xsi:type=\"ns1:eventos\"><data xsi:type=\"xsd:string\">18/12/2026</data><hora xsi:type=\"xsd:string\">09:15</hora>"
                + "<descricao xsi:type=\"xsd:string\">Objeto postado</descricao><local xsi:type=\"xsd:string\">AGF CENTRO</local>"
                + "<cidade xsi:type=\"xsd:string\">CAMPINAS</cidade><uf xsi:type=\"xsd:string\">SP</uf></item></evento></item></objeto>"
                + "</return></ns1:buscaEventosListaResponse>"));
        server.start();
        // Built after start from the port the OS assigned.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("jadlog.url", base);
        System.setProperty("maisentregas.url", base);
        System.setProperty("correios.sigep.url", base + "/sigep");
        System.setProperty("correios.rastro.url", base + "/rastro");
    }

    /** Stops the stand-ins and lets the clients go back to the carriers' own addresses. */
    public void stop() {
        // A delay of 0 stops without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("jadlog.url");
        System.clearProperty("maisentregas.url");
        System.clearProperty("correios.sigep.url");
        System.clearProperty("correios.rastro.url");
    }

    /**
     * Wraps the body fragment in a SOAP 1.1 envelope that declares the xsd, xsi and soapenc
     * prefixes the fragments use. Without them the replies would not be well-formed XML.
     */
    private static void soap(HttpExchange ex, String corpo) throws IOException {
        byte[] b = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                + "xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"><soapenv:Body "
                + "soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" + corpo
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** The contract's one service (SEDEX, with its stamp image) and a range of three labels. */
    private static String respostaSigep(String pedido) throws IOException {
        // Namespace declaration shared by both SIGEP replies.
        String ns = "xmlns:ns1=\"http://cliente.bean.master.sigep.bsb.correios.com.br/\"";
        // The stamp is a freshly rendered 20×20 PNG, sent as base64.
        if (pedido.contains("buscaServicos")) {
            java.io.ByteArrayOutputStream chancela = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", chancela);
            return "<ns1:buscaServicosResponse " + ns + "><return soapenc:arrayType=\"ns1:servicoERP[1]\" xsi:type=\"soapenc:Array\">"
                    + "<item xsi:type=\"ns1:servicoERP\"><codigo xsi:type=\"xsd:string\">04162 </codigo><descricao xsi:type=\"xsd:string\">SEDEX</descricao>"
                    + "<id xsi:type=\"xsd:long\">124849</id><servicoSigep xsi:type=\"ns1:servicoSigep\"><chancela xsi:type=\"ns1:chancelaMaster\">"
                    + "<chancela xsi:type=\"xsd:base64Binary\">" + Base64.getEncoder().encodeToString(chancela.toByteArray()) + "</chancela>"
                    + "</chancela></servicoSigep></item></return></ns1:buscaServicosResponse>";
        }
        // The range is two label numbers separated by a comma.
        if (pedido.contains("solicitaEtiquetas")) {
            return "<ns1:solicitaEtiquetasResponse " + ns + "><return xsi:type=\"xsd:string\">DL12345678 BR,DL12345680 BR</return>"
                    + "</ns1:solicitaEtiquetasResponse>";
        }
        // Any other operation gets a SOAP Fault, still sent with HTTP status 200.
        return "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>operacao desconhecida</faultstring></soapenv:Fault>";
    }

    /** The address of the stand-ins, e.g. for J&amp;T, whose address comes from its configuration. */
    public String getBase() {
        return base;
    }

    /** The shipments received: Jadlog by its code, J&amp;T by the order, MaisEntregas by the path. */
    public Map<String, JsonNode> getEnvios() {
        // The live map is returned, so later requests show up in it and callers can change it.
        return envios;
    }
}
