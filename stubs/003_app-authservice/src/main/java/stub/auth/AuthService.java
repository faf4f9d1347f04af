// Stand-in for the RaldaNor sign-in and licence service (POST {base}/auth/login, {base}/auth/logout),
// a host that can't be had. It always refuses: it holds no key and signs nothing, so its answer is
// an unsigned refusal envelope that AuthClient turns into "Auth API rejected the request (HTTP 403)".
package stub.auth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class AuthService {

    private final HttpServer server;

    public AuthService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/v1";
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The request body is read to its end and dropped: nothing in it is checked, so only the
        // method and the path's ending decide the status.
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        int status;
        String message;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            message = "Method not allowed";
        } else if (path.endsWith("/auth/login")) {
            status = 403;
            message = "Sign-in refused: no licence is granted by this service";
        } else if (path.endsWith("/auth/logout")) {
            status = 403;
            message = "No session to end";
        } else {
            status = 404;
            message = "Unknown endpoint " + path;
        }
        String payload = "{\"ok\":false,\"message\":\"" + message + "\"}";
        String body = "{\"payload\":\"" + Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8))
            + "\",\"signature\":null}";
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AuthService service = new AuthService(args.length > 0 ? Integer.parseInt(args[0]) : 8791);
        service.start();
        System.out.println("Auth stand-in (always refuses) at " + service.baseUrl()
            + "  -> start the client with -Draldanor.auth.baseUrl=" + service.baseUrl());
    }
}
