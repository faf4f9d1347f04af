/*
 * Stand-in for the connector service's REST API (not to be had here). Keeps connectors and their
 * sync state: POST /v1/connectors/{id}/sync starts a sync (a running one is only stopped and
 * re-run when the body says "force": true), GET /v1/connectors/{id} answers the connector's
 * status.sync_state ("syncing" or "scheduled"), succeeded_at and failed_at. A sync ends after the
 * connector's set duration, succeeding or failing as set. Requests need HTTP basic credentials.
 */
package stub.fivetran;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FivetranStandIn {

    public static final class Connector {
        final long durationMillis;
        final boolean fails;
        Instant syncStarted;
        Instant succeededAt;
        Instant failedAt;
        int syncsStarted;
        int syncsStopped;

        public Connector(long durationMillis, boolean fails) {
            this.durationMillis = durationMillis;
            this.fails = fails;
        }

        public synchronized int syncsStarted() {
            return syncsStarted;
        }

        public synchronized int syncsStopped() {
            return syncsStopped;
        }

        synchronized String state() {
            if (syncStarted != null && Instant.now().isAfter(syncStarted.plusMillis(durationMillis))) {
                if (fails) {
                    failedAt = Instant.now();
                } else {
                    succeededAt = Instant.now();
                }
                syncStarted = null;
            }
            // Only "syncing" and "scheduled" are ever reported here. The real connector service
            // also reports other sync states, such as "paused" and "rescheduled".
            return syncStarted != null ? "syncing" : "scheduled";
        }

        synchronized String sync(boolean force) {
            if ("syncing".equals(state())) {
                if (!force) {
                    return "Sync is already in progress";
                }
                syncsStopped++;
            }
            syncStarted = Instant.now();
            syncsStarted++;
            return "Sync has been successfully triggered for connector";
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Connector> connectors = new ConcurrentHashMap<>();
    private final HttpServer server;

    public FivetranStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/connectors/", this::handle);
        server.start();
    }

    public Connector add(String id, long durationMillis, boolean fails) {
        Connector connector = new Connector(durationMillis, fails);
        connectors.put(id, connector);
        return connector;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Only the presence of an Authorization header is checked, so any value passes. The real
        // service checks the API key and secret sent with basic authentication and answers 401
        // when they are wrong.
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            send(exchange, 401, mapper.createObjectNode().put("code", "AuthFailed").put("message", "Missing credentials"));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring("/v1/connectors/".length()).split("/");
        Connector connector = connectors.get(path[0]);
        if (connector == null) {
            send(exchange, 404, mapper.createObjectNode().put("code", "NotFound_Connector").put("message", "Connector with id '" + path[0] + "' doesn't exist"));
            return;
        }
        ObjectNode body = mapper.createObjectNode().put("code", "Success");
        if (path.length == 2 && path[1].equals("sync") && exchange.getRequestMethod().equals("POST")) {
            JsonNode request = mapper.readTree(exchange.getRequestBody());
            body.put("message", connector.sync(request.path("force").asBoolean(false)));
        } else if (path.length == 1 && exchange.getRequestMethod().equals("GET")) {
            ObjectNode data = body.putObject("data");
            data.put("id", path[0]);
            data.putObject("status").put("sync_state", connector.state());
            synchronized (connector) {
                data.put("succeeded_at", connector.succeededAt == null ? null : connector.succeededAt.toString());
                data.put("failed_at", connector.failedAt == null ? null : connector.failedAt.toString());
            }
        } else {
            send(exchange, 404, mapper.createObjectNode().put("code", "NotFound").put("message", "No such call"));
            return;
        }
        send(exchange, 200, body);
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: FivetranStandIn port id:durationMillis[:fail] ... */
    public static void main(String[] args) throws IOException {
        FivetranStandIn standIn = new FivetranStandIn(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] spec = args[i].split(":");
            standIn.add(spec[0], Long.parseLong(spec[1]), spec.length > 2 && spec[2].equals("fail"));
        }
        System.out.println("connector service stand-in on 127.0.0.1:" + standIn.port());
    }
}
