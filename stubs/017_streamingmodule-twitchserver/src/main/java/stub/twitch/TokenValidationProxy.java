// Stands in for Twitch's token validation service (id.twitch.tv/oauth2/validate), which the Twitch
// client calls at a fixed address: reached through the JVM's https proxy setting, this loopback
// proxy answers CONNECTs to that host itself over TLS with a certificate it makes for the run.
package stub.twitch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TokenValidationProxy {
    public static final String HOST = "id.twitch.tv";
    /** Access token -> login of the account it belongs to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final ServerSocket socket;
    private final SSLContext tls;
    private final File trustStore;

    public TokenValidationProxy() throws Exception {
        File dir = Files.createTempDirectory("twitch-id").toFile();
        File keyStore = new File(dir, "id.p12");
        File cert = new File(dir, "id.cer");
        trustStore = new File(dir, "trust.p12");
        keytool("-genkeypair", "-alias", "id", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "changeit", "-keypass", "changeit");
        keytool("-exportcert", "-alias", "id", "-keystore", keyStore.getPath(), "-storepass", "changeit", "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "id", "-file", cert.getPath(), "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", "changeit");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "twitch-id-standin");
        accept.setDaemon(true);
        accept.start();
    }

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    public int port() { return socket.getLocalPort(); }

    /** Sets the JVM's https proxy and trust store so that the fixed validation address lands here. */
    public void install() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(port()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "twitch-id-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String readHead(InputStream in, StringBuilder headers) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1), 1);
        String first = reader.readLine(), line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) headers.append(line).append('\n');
        return first;
    }

    private void serve(Socket client) {
        try (client) {
            String connect = readHead(client.getInputStream(), new StringBuilder());
            OutputStream raw = client.getOutputStream();
            // Tunnels to any host but id.twitch.tv are refused with 403 here rather than passed
            // through, so no other https address works through this proxy.
            if (connect == null || !connect.startsWith("CONNECT " + HOST + ":")) {
                raw.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            raw.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            raw.flush();
            try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, HOST, 443, true)) {
                ssl.setUseClientMode(false);
                StringBuilder headers = new StringBuilder();
                String request = readHead(ssl.getInputStream(), headers);
                String token = null;
                for (String h : headers.toString().split("\n")) {
                    if (h.toLowerCase().startsWith("authorization:")) token = h.substring(14).trim().replaceFirst("(?i)^(oauth|bearer) ", "");
                }
                String login = token == null ? null : tokens.get(token);
                String body;
                int code;
                // Any method, and any request line that contains /oauth2/validate, gets this
                // answer here, and every other request to the host gets the 401, which the real
                // host would not send for its other paths.
                if (request != null && request.contains("/oauth2/validate") && login != null) {
                    code = 200;
                    // The client id, the scopes and expires_in are fixed for every known token
                    // here, whereas the real validation endpoint reports the values granted to
                    // that token.
                    body = "{\"client_id\":\"standin-client-id\",\"login\":\"" + login + "\",\"scopes\":[\"chat:read\",\"chat:edit\",\"moderator:read:chatters\"],\"user_id\":\""
                            + TwitchStandIn.idOf(login) + "\",\"expires_in\":5000000}";
                } else {
                    code = 401;
                    body = "{\"status\":401,\"message\":\"invalid access token\"}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = ssl.getOutputStream();
                // Only one request is answered on each connection, and the reply closes it,
                // whereas the real host can keep a connection open for further requests.
                out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Unauthorized") + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(bytes);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }
}
