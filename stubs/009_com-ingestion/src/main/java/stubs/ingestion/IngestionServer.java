// Stand-in for the ingestion service (not available): the crawler REST API that
// com.torrotro.agatha.crawlers.api.IngestionHttpClient calls, kept in memory.
package stubs.ingestion;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Work queue (with delays and leases until ack), acks, pushed data, logs and metrics of crawlers,
 * under /api/crawler/{pull,messages,ack,data,metrics,logs,probe-status,known}; basic auth.
 */
public class IngestionServer implements AutoCloseable {

    private final ObjectMapper mapper = new ObjectMapper();
    private final String authorization;
    private final HttpServer server;

    private final Map<String, ObjectNode> queue = new LinkedHashMap<>();
    private final Map<String, ObjectNode> leased = new LinkedHashMap<>();
    private final Map<String, JsonNode> credentialsByPlugin = new LinkedHashMap<>();
    private final List<String> acked = new ArrayList<>();
    private final List<JsonNode> deadLetters = new ArrayList<>();
    private final List<JsonNode> data = new ArrayList<>();
    private final List<JsonNode> logs = new ArrayList<>();
    private final List<JsonNode> metrics = new ArrayList<>();
    private final List<JsonNode> probeStatuses = new ArrayList<>();
    private int threadsNumber = -1;

    public IngestionServer(int port, String username, String password) throws IOException {
        this.authorization = "Basic " + Base64.getEncoder()
                .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/crawler/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Queues a job for a plugin; the message is a crawler message, credentials a credentials package. */
    public synchronized String enqueue(String pluginId, JsonNode message, JsonNode credentials) {
        credentialsByPlugin.put(pluginId, credentials);
        return addToQueue(pluginId, message.deepCopy());
    }

    private String addToQueue(String pluginId, JsonNode message) {
        String id = UUID.randomUUID().toString();
        ObjectNode entry = mapper.createObjectNode();
        entry.put("messageId", id);
        entry.put("tenantId", message.path("tenantId").asText(null));
        entry.put("dataSourceId", message.path("dataSourceDetails").path("dataSourceId").asText(null));
        entry.set("message", message);
        entry.set("credentials", credentialsByPlugin.get(pluginId));
        entry.put("pluginId", pluginId);
        queue.put(id, entry);
        return id;
    }

    public synchronized void setThreadsNumber(int threadsNumber) {
        this.threadsNumber = threadsNumber;
    }

    public synchronized int pendingJobs() {
        return queue.size() + leased.size();
    }

    public synchronized List<String> getAcked() {
        return new ArrayList<>(acked);
    }

    public synchronized List<JsonNode> getData() {
        return new ArrayList<>(data);
    }

    public synchronized List<JsonNode> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<JsonNode> getMetrics() {
        return new ArrayList<>(metrics);
    }

    public synchronized List<JsonNode> getDeadLetters() {
        return new ArrayList<>(deadLetters);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, null);
                return;
            }
            String op = exchange.getRequestURI().getPath().substring("/api/crawler/".length());
            JsonNode body;
            try (InputStream in = exchange.getRequestBody()) {
                body = mapper.readTree(in);
            }
            JsonNode answer;
            synchronized (this) {
                answer = dispatch(op, body);
            }
            if (answer == null && !op.equals("messages") && !op.equals("ack") && !op.equals("logs") && !op.equals("probe-status")) {
                reply(exchange, 404, null);
            } else {
                reply(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, mapper.createObjectNode().put("error", String.valueOf(e)));
        }
    }

    private JsonNode dispatch(String op, JsonNode body) {
        switch (op) {
            case "pull":
                return pull(body.path("pluginId").asText(), body.path("n").asInt(1));
            case "messages":
                for (JsonNode message : body.path("messages")) {
                    ObjectNode m = (ObjectNode) message;
                    if (m.path("delayedUntil").asLong(0) == 0) {
                        m.put("delayedUntil", m.path("metadata").path("delayUntil").asLong(0));
                    }
                    if (body.path("dlq").asBoolean()) {
                        deadLetters.add(m);
                    } else {
                        addToQueue(body.path("pluginId").asText(), m);
                    }
                }
                return null;
            case "ack":
                for (JsonNode id : body.path("messageIds")) {
                    if (leased.remove(id.asText()) != null || queue.remove(id.asText()) != null) {
                        acked.add(id.asText());
                    }
                }
                return null;
            case "data":
                data.add(body);
                return mapper.createObjectNode().put("known", false);
            case "metrics":
                metrics.add(body);
                return mapper.createObjectNode().put("threadsNumber", threadsNumber);
            case "logs":
                logs.add(body);
                return null;
            case "probe-status":
                probeStatuses.add(body);
                return null;
            case "known":
                ObjectNode known = mapper.createObjectNode();
                ArrayNode artefacts = known.putArray("artefacts");
                for (JsonNode a : body.path("artefacts")) {
                    String id = a.path("artefactId").asText();
                    boolean isKnown = data.stream().anyMatch(d -> d.toString().contains("\"" + id + "\""));
                    artefacts.addObject().put("artefactId", id).put("known", isKnown);
                }
                return known;
            default:
                return null;
        }
    }

    private JsonNode pull(String pluginId, int n) {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode messages = response.putArray("messages");
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, ObjectNode>> it = queue.entrySet().iterator();
        while (it.hasNext() && messages.size() < n) {
            Map.Entry<String, ObjectNode> e = it.next();
            ObjectNode entry = e.getValue();
            if (pluginId.equals(entry.path("pluginId").asText()) && entry.path("message").path("delayedUntil").asLong(0) <= now) {
                it.remove();
                leased.put(e.getKey(), entry);
                ObjectNode copy = entry.deepCopy();
                copy.remove("pluginId");
                messages.add(copy);
            }
        }
        return response;
    }

    private void reply(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in: args port user password. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        IngestionServer s = new IngestionServer(port, args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin");
        System.out.println("Ingestion stand-in on 127.0.0.1:" + s.getPort());
    }
}
