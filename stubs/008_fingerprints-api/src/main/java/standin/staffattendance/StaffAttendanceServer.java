/*
 * Client credentials are read only from the form body, and an HTTP Basic Authorization header is
 * ignored, whereas an OAuth2 token endpoint accepts that scheme. A wrong grant type also gets 401
 * invalid_client here, where OAuth2 answers 400 with unsupported_grant_type.
 */
package standin.staffattendance;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the StaffAttendance REST API and its OAuth2 token endpoint: a local HTTP server
 * that keeps users, fingerprints, stores, clients, readers, marks and mails in memory (seeded
 * from a JSON file) and answers the routes the time clock calls from them.
 *
 * Routes: POST /oauth/token (client_credentials), and under /api the routes of the clock.
 */
public class StaffAttendanceServer {

    private final HttpServer server;
    private final JSONObject data;
    private final String clientId;
    private final String clientSecret;
    private final List<String> tokens = new ArrayList<>();
    /** Marks ("attendance"), mails, logs as received, newest last. */
    private final List<JSONObject> marks = new ArrayList<>();
    private final List<JSONObject> mails = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();

    public StaffAttendanceServer(int port, JSONObject data, String clientId, String clientSecret) throws IOException {
        this.data = data;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth/token", this::token);
        server.createContext("/api/", this::api);
    }

    public static JSONObject defaultData() throws IOException {
        try (InputStream in = StaffAttendanceServer.class.getResourceAsStream("/standin-data.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized List<JSONObject> getMarks() {
        return new ArrayList<>(marks);
    }

    public synchronized List<JSONObject> getMails() {
        return new ArrayList<>(mails);
    }

    public synchronized JSONArray getCollection(String name) {
        return data.optJSONArray(name) == null ? new JSONArray() : data.getJSONArray(name);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"client_credentials".equals(form.get("grant_type")) || !clientId.equals(form.get("client_id"))
                || !clientSecret.equals(form.get("client_secret"))) {
            send(ex, 401, new JSONObject().put("error", "invalid_client").toString());
            return;
        }
        // The server keeps each token until it stops, and api accepts any of them for that whole
        // time, although the response states expires_in 3600. An OAuth2 server refuses a token
        // once that lifetime has passed.
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.add(token);
        }
        send(ex, 200, new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 3600).toString());
    }

    private JSONObject find(String collection, String key, Object value) {
        JSONArray arr = getCollection(collection);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            if (o.has(key) && String.valueOf(o.get(key)).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    private JSONArray filter(String collection, String key, Object value) {
        JSONArray out = new JSONArray();
        JSONArray arr = getCollection(collection);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            if (value == null || (o.has(key) && String.valueOf(o.get(key)).equals(String.valueOf(value)))) {
                out.put(o);
            }
        }
        return out;
    }

    private void upsert(String collection, String key, JSONObject value) {
        if (data.optJSONArray(collection) == null) {
            data.put(collection, new JSONArray());
        }
        JSONArray arr = data.getJSONArray(collection);
        for (int i = 0; i < arr.length(); i++) {
            if (arr.getJSONObject(i).has(key) && String.valueOf(arr.getJSONObject(i).get(key)).equals(String.valueOf(value.opt(key)))) {
                JSONObject existing = arr.getJSONObject(i);
                for (String field : value.keySet()) {
                    existing.put(field, value.get(field));
                }
                return;
            }
        }
        arr.put(value);
    }

    private void api(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        synchronized (this) {
            // The scheme must be written exactly as "Bearer ", so "bearer abc" is refused here.
            // HTTP treats authentication scheme names without regard to case.
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                send(ex, 401, "");
                return;
            }
        }
        String route = ex.getRequestURI().getPath().substring("/api".length());
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            JSONObject found;
            switch (route) {
                case "/checkSimpleQuery":
                    send(ex, 200, "11");
                    return;
                case "/getFechaHora":
                    send(ex, 200, new JSONObject().put("fechaHora", String.valueOf(System.currentTimeMillis())).toString());
                    return;
                case "/getUsuarioRut":
                    found = find("users", "rut", q.get("rut"));
                    send(ex, 200, found == null ? "" : found.toString());
                    return;
                case "/getActiveUsersByStore":
                    send(ex, 200, active(filter("users", "idStore", q.get("i_idStore"))).toString());
                    return;
                case "/getActiveUsersByClient": {
                    JSONArray out = new JSONArray();
                    JSONArray stores = filter("stores", "idClient", q.get("i_idclient"));
                    for (int i = 0; i < stores.length(); i++) {
                        JSONArray users = active(filter("users", "idStore", stores.getJSONObject(i).getString("_id")));
                        users.forEach(out::put);
                    }
                    send(ex, 200, out.toString());
                    return;
                }
                case "/getAllReaders":
                    send(ex, 200, getCollection("readers").toString());
                    return;
                case "/getFingerprintsByRut":
                    send(ex, 200, filter("fingerprints", "rut", q.get("i_rut")).toString());
                    return;
                case "/getAllFingerprints":
                    send(ex, 200, getCollection("fingerprints").toString());
                    return;
                case "/getLocal":
                    found = find("stores", "_id", q.get("id_store"));
                    send(ex, 200, found == null ? "" : found.toString());
                    return;
                case "/getRotationsException":
                    found = null;
                    for (Object o : filter("rotations", "rut", q.get("rut"))) {
                        if (((JSONObject) o).optString("fecha").equals(q.get("fecha"))) {
                            found = (JSONObject) o;
                        }
                    }
                    send(ex, 200, found == null ? "" : found.optString("resolucion"));
                    return;
                case "/getEST":
                    found = find("ests", "rut", q.get("rut"));
                    send(ex, 200, found == null ? "" : found.toString());
                    return;
                case "/getReaderById":
                    found = find("readers", "_id", q.get("readerId"));
                    send(ex, 200, found == null ? "" : found.toString());
                    return;
                case "/getCargo":
                    found = find("positions", "_id", q.get("cargoId"));
                    send(ex, 200, found == null ? "" : found.toString());
                    return;
                case "/getCliente":
                    found = find("clients", "idClient", q.get("cliente_id"));
                    send(ex, 200, found == null ? "" : found.toString());
                    return;
                case "/getTimezone":
                    found = find("timezones", "idTimezone", q.get("timezone_id"));
                    send(ex, 200, found == null ? "" : found.toString());
                    return;
                case "/sendMailWithoutAttachment":
                    mails.add(new JSONObject(body));
                    send(ex, 200, new JSONObject().put("result", "success").toString());
                    return;
                case "/add":
                case "/push":
                    store(route, q.get("tipoObjeto"), new JSONObject(q.get("jsonObjectString")), q.get("id"));
                    send(ex, 200, new JSONObject().put("result", "success").toString());
                    return;
                default:
                    send(ex, 404, "");
            }
        }
    }

    private static JSONArray active(JSONArray users) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optBoolean("active", false)) {
                out.put(users.getJSONObject(i));
            }
        }
        return out;
    }

    private void store(String route, String type, JSONObject value, String id) {
        switch (type == null ? "" : type) {
            case "attendance":
                marks.add(value);
                break;
            case "user":
                upsert("users", "rut", value);
                break;
            case "reader":
                upsert("readers", "_id", value.put("_id", id));
                break;
            case "finger":
                if ("/add".equals(route) && id != null) {
                    // replaces the stored template given by id (the old template string)
                    JSONArray arr = getCollection("fingerprints");
                    for (int i = 0; i < arr.length(); i++) {
                        if (id.equals(arr.getJSONObject(i).optString("fingerprint"))) {
                            arr.remove(i);
                            break;
                        }
                    }
                }
                if (!value.has("_id")) {
                    value.put("_id", UUID.randomUUID().toString());
                }
                upsert("fingerprints", "_id", value);
                break;
            default:
                logs.add(value.put("tipoObjeto", type));
        }
    }

    /** Arguments: [port] [data.json] [client id] [client secret]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        JSONObject data = args.length > 1 ? new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)) : defaultData();
        String id = args.length > 2 ? args[2] : "clock";
        String secret = args.length > 3 ? args[3] : "clock-secret";
        StaffAttendanceServer server = new StaffAttendanceServer(port, data, id, secret);
        server.start();
        System.out.println("StaffAttendance stand-in listening on http://127.0.0.1:" + server.getPort() + "/api (token: /oauth/token)");
    }
}
