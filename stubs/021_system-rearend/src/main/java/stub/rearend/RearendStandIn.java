/*
 * Stand-in for the td-modules-rearend service (not to be had): keeps users in memory, keyed by user
 * name, and answers POST /userHandle/userAdd, userUpdate, userPasswordReset and userDelete with an
 * R<Boolean> ({"code":200,"msg":…,"data":true|false}).
 */
package stub.rearend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RearendStandIn {

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, ObjectNode> users = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RearendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/userHandle/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Map<String, ObjectNode> users() {
        return users;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ObjectNode user = (ObjectNode) mapper.readTree(exchange.getRequestBody());
        String name = user.path("userName").asText();
        String action = exchange.getRequestURI().getPath().substring("/userHandle/".length());
        boolean done;
        switch (action) {
            case "userAdd" -> done = users.putIfAbsent(name, user) == null;
            case "userUpdate" -> done = users.computeIfPresent(name, (k, old) -> {
                user.set("password", old.get("password"));
                return user;
            }) != null;
            case "userPasswordReset" -> done = users.computeIfPresent(name,
                    (k, old) -> old.put("password", user.path("password").asText())) != null;
            case "userDelete" -> done = users.remove(name) != null;
            default -> {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        System.out.println(action + " " + name + ": " + done);
        ObjectNode result = mapper.createObjectNode().put("code", 200).put("msg", done ? "操作成功" : "用户不存在或已存在");
        result.put("data", done);
        byte[] body = mapper.writeValueAsBytes(result);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: RearendStandIn [port], default 9301. */
    public static void main(String[] args) throws IOException {
        RearendStandIn standIn = new RearendStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 9301);
        System.out.println("td-modules-rearend stand-in on 127.0.0.1:" + standIn.port());
    }
}
