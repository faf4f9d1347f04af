/*
 * Stand-in for a search server with an SQL endpoint (the host 018_sql talks to, which can't be had here).
 * Serves documents it is given: POST /_sql?sql=SELECT ... FROM <index>[/<type>] opens a scroll
 * (page size from the USE_SCROLL(n,t) hint) or counts with SELECT COUNT(*); GET /_search/scroll
 * returns the next page. Responses use a plain number for hits.total. WHERE clauses are not evaluated.
 */
package stub.search;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchStandIn {

    private static final Pattern SELECT = Pattern.compile(
            "SELECT\\s+(?:/\\*!\\s*USE_SCROLL\\((\\d+),\\s*(\\d+)\\)\\s*\\*/\\s*)?(.*?)\\s+FROM\\s+(\\S+)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, List<JsonNode>> documents;
    private final Map<String, Scroll> scrolls = new ConcurrentHashMap<>();
    private final HttpServer server;

    private static final class Scroll {
        final List<JsonNode> hits;
        final int pageSize;
        int next;

        Scroll(List<JsonNode> hits, int pageSize) {
            this.hits = hits;
            this.pageSize = pageSize;
        }
    }

    /** documents: index (or index/type) to its documents' sources. */
    public SearchStandIn(int port, Map<String, List<JsonNode>> documents) throws IOException {
        this.documents = documents;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/_sql", this::sql);
        server.createContext("/_search/scroll", this::scroll);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void sql(HttpExchange exchange) throws IOException {
        Matcher m = SELECT.matcher(param(exchange, "sql"));
        if (!m.find()) {
            send(exchange, 400, mapper.createObjectNode().put("error", "cannot parse SQL"));
            return;
        }
        List<JsonNode> hits = project(lookup(m.group(4)), m.group(3).trim());
        ObjectNode body = mapper.createObjectNode();
        if (m.group(1) != null) {
            String id = UUID.randomUUID().toString();
            // The keep-alive from the hint (group 2) is ignored, so scrolls never expire and are
            // never removed, unlike Elasticsearch, which frees a scroll once its keep-alive
            // passes.
            scrolls.put(id, new Scroll(hits, Integer.parseInt(m.group(1))));
            body.put("_scroll_id", id);
        }
        ObjectNode hitsNode = body.putObject("hits");
        hitsNode.put("total", hits.size());
        // The hits array is always empty here, so documents only come through scroll pages,
        // whereas an Elasticsearch search returns its first page in the initial reply, scrolled or
        // not.
        hitsNode.putArray("hits");
        send(exchange, 200, body);
    }

    private void scroll(HttpExchange exchange) throws IOException {
        String id = param(exchange, "scroll_id");
        Scroll scroll = scrolls.get(id);
        if (scroll == null) {
            send(exchange, 404, mapper.createObjectNode().put("error", "no such scroll " + id));
            return;
        }
        ObjectNode body = mapper.createObjectNode().put("_scroll_id", id);
        ObjectNode hitsNode = body.putObject("hits");
        hitsNode.put("total", scroll.hits.size());
        ArrayNode page = hitsNode.putArray("hits");
        synchronized (scroll) {
            int end = Math.min(scroll.hits.size(), scroll.next + scroll.pageSize);
            for (; scroll.next < end; scroll.next++) {
                page.addObject().set("_source", scroll.hits.get(scroll.next));
            }
        }
        send(exchange, 200, body);
    }

    private List<JsonNode> lookup(String from) {
        List<JsonNode> docs = documents.get(from);
        if (docs == null) {
            docs = documents.getOrDefault(from.split("/")[0], List.of());
        }
        return docs;
    }

    private List<JsonNode> project(List<JsonNode> docs, String fields) {
        if (fields.equals("*") || fields.toUpperCase().startsWith("COUNT(")) {
            return docs;
        }
        List<JsonNode> projected = new ArrayList<>();
        for (JsonNode doc : docs) {
            ObjectNode source = mapper.createObjectNode();
            for (String field : fields.split(",")) {
                JsonNode value = doc.get(field.trim());
                if (value != null) {
                    source.set(field.trim(), value);
                }
            }
            projected.add(source);
        }
        return projected;
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: SearchStandIn port documents.json, the file an object of index to an array of sources. */
    public static void main(String[] args) throws IOException {
        JsonNode file = new ObjectMapper().readTree(new File(args[1]));
        Map<String, List<JsonNode>> documents = new HashMap<>();
        file.fields().forEachRemaining(e -> {
            List<JsonNode> docs = new ArrayList<>();
            e.getValue().forEach(docs::add);
            documents.put(e.getKey(), docs);
        });
        SearchStandIn standIn = new SearchStandIn(Integer.parseInt(args[0]), documents);
        System.out.println("search stand-in on 127.0.0.1:" + standIn.port());
    }
}
