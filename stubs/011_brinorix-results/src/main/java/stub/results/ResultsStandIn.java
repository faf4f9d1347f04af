/*
 * Stand-in for the results server the scanning command line uploads to (not to be had here).
 * For each known company/application it keeps the current result: the files uploaded into it
 * (a zip is expanded), the source folders named, and whether it was submitted. POST
 * /api/companies/{c}/applications/{a}/results?append=&skipSubmit= uploads multipart "file" parts
 * (a new result unless append=true); DELETE .../results/current/analyses empties the current
 * result. Answers are results as {"id","applicationId","name","status","snapshotDate","resultType"}.
 * Calls need the configured bearer token or login/password (basic); others get 403. An unknown
 * application gets 400 with {"errors":{"functional":[{"messageId":...}]}}.
 */
package stub.results;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResultsStandIn {

    private static final Pattern PATH = Pattern.compile("/api/companies/([^/]+)/applications/(\\d+)/results(/current/analyses)?");

    /** The current result of one application. */
    public static final class Result {
        public final long id;
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final List<String> sources = new ArrayList<>();
        public boolean submitted;

        Result(long id) {
            this.id = id;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final AtomicLong ids = new AtomicLong();
    private final Map<String, Result> results = new ConcurrentHashMap<>();
    private final String token;
    private final String basic;
    private final HttpServer server;

    /** user: login:password accepted through basic authentication. */
    public ResultsStandIn(int port, String token, String user) throws IOException {
        this.token = token;
        this.basic = Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public void addApplication(String companyId, long applicationId) {
        results.putIfAbsent(companyId + "/" + applicationId, new Result(0));
    }

    public Result result(String companyId, long applicationId) {
        return results.get(companyId + "/" + applicationId);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!("Bearer " + token).equals(auth) && !("Basic " + basic).equals(auth)) {
            send(exchange, 403, mapper.createObjectNode().put("message", "Forbidden"));
            return;
        }
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        String key = m.matches() ? m.group(1) + "/" + m.group(2) : null;
        if (key == null || !results.containsKey(key)) {
            ObjectNode error = mapper.createObjectNode();
            error.putObject("errors").putArray("functional").addObject().put("messageId", "application.unknown");
            send(exchange, 400, error);
            return;
        }
        Result result;
        synchronized (results) {
            if (m.group(3) != null && exchange.getRequestMethod().equals("DELETE")) {
                result = results.get(key);
                result.files.clear();
                result.sources.clear();
            } else if (m.group(3) == null && exchange.getRequestMethod().equals("POST")) {
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                result = query.contains("append=true") ? results.get(key) : new Result(ids.incrementAndGet());
                results.put(key, result);
                readParts(exchange, result);
                result.submitted = !query.contains("skipSubmit=true");
            } else {
                send(exchange, 404, mapper.createObjectNode().put("message", "No such call"));
                return;
            }
        }
        ObjectNode body = mapper.createObjectNode()
                .put("id", result.id)
                .put("applicationId", Long.parseLong(m.group(2)))
                .put("name", "Result " + result.id)
                .put("status", result.submitted ? "complete" : "ongoing")
                .put("resultType", "Scan");
        body.putObject("snapshotDate").put("time", System.currentTimeMillis());
        send(exchange, 200, body);
    }

    /** Reads the multipart body: "file" parts are stored by file name, "sourceDirectory" parts listed. */
    private void readParts(HttpExchange exchange, Result result) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find() && name.group(1).equals("sourceDirectory")) {
                result.sources.add(new String(content, StandardCharsets.UTF_8));
            } else if (fileName.find()) {
                if (fileName.group(1).endsWith(".zip")) {
                    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
                        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                            result.files.put(entry.getName(), zip.readAllBytes());
                        }
                    }
                } else {
                    result.files.put(fileName.group(1), content);
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: ResultsStandIn port token login:password company/applicationId ... */
    public static void main(String[] args) throws IOException {
        ResultsStandIn standIn = new ResultsStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        for (int i = 3; i < args.length; i++) {
            String[] app = args[i].split("/");
            standIn.addApplication(app[0], Long.parseLong(app[1]));
        }
        System.out.println("results server stand-in on 127.0.0.1:" + standIn.port());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> standIn.results.forEach((k, r) ->
                System.out.println(k + ": result " + r.id + (r.submitted ? " submitted" : " not submitted") + ", files " + r.files.keySet()))));
    }
}
