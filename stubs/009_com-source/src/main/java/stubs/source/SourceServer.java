// Stand-in for a crawled source system (not available): a paged JSON API behind basic or token
// auth that answers 429 when one credential makes too many requests.
package stubs.source;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /items?page=N answers {"page":N,"items":[{"id":"item-N-i","title":...}],"next":N+1|null}.
 * Accepted Authorization headers: "Basic user:password" of added users, or an added token as is.
 * Each credential may make requestLimit requests (0 = unlimited); after that it gets 429.
 */
public class SourceServer implements AutoCloseable {

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final Set<String> accepted = new HashSet<>();
    private final Map<String, Integer> requestsPerCredential = new ConcurrentHashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private final int pages;
    private final int itemsPerPage;
    private volatile int requestLimit;

    public SourceServer(int port, int pages, int itemsPerPage) throws IOException {
        this.pages = pages;
        this.itemsPerPage = itemsPerPage;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/items", this::items);
        server.start();
    }

    public SourceServer addUser(String username, String password) {
        accepted.add("Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8)));
        return this;
    }

    public SourceServer addToken(String token) {
        accepted.add(token);
        return this;
    }

    public SourceServer setRequestLimit(int requestLimit) {
        this.requestLimit = requestLimit;
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<String> getRequestLog() {
        return new ArrayList<>(requestLog);
    }

    private void items(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        synchronized (this) {
            requestLog.add(exchange.getRequestURI() + " " + auth);
        }
        if (auth == null || !accepted.contains(auth)) {
            reply(exchange, 401, null);
            return;
        }
        int used = requestsPerCredential.merge(auth, 1, Integer::sum);
        if (requestLimit > 0 && used > requestLimit) {
            exchange.getResponseHeaders().set("Retry-After", "1");
            reply(exchange, 429, null);
            return;
        }
        int page = 1;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith("page=")) {
                    page = Integer.parseInt(p.substring(5));
                }
            }
        }
        if (page < 1 || page > pages) {
            reply(exchange, 404, null);
            return;
        }
        ObjectNode body = mapper.createObjectNode().put("page", page);
        ArrayNode items = body.putArray("items");
        for (int i = 1; i <= itemsPerPage; i++) {
            items.addObject().put("id", "item-" + page + "-" + i).put("title", "Item " + i + " of page " + page);
        }
        if (page < pages) {
            body.put("next", page + 1);
        } else {
            body.putNull("next");
        }
        reply(exchange, 200, mapper.writeValueAsBytes(body));
    }

    private void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in: args port pages itemsPerPage user password. */
    public static void main(String[] args) throws IOException {
        SourceServer s = new SourceServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        s.addUser(args[3], args[4]);
        System.out.println("Source stand-in on " + s.getUrl());
    }
}
