// Stands in for Twitch on loopback: chat (IRC over websocket), the Helix API (streams, chatters),
// the channel status service (/twitch/id|status|game|avatar/<name>) and a Discord webhook receiver.
package stub.twitch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TwitchStandIn {
    /** Logins whose stream is live. */
    public final Set<String> live = ConcurrentHashMap.newKeySet();
    /** Channel login -> chatter logins. */
    public final Map<String, List<String>> chatters = new ConcurrentHashMap<>();
    /** Lines the bots sent to chat as "#channel message". */
    public final List<String> chatSent = new CopyOnWriteArrayList<>();
    /** Bodies posted to the Discord webhook. */
    public final List<String> webhooks = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ServerSocket chatSocket;
    private final List<ChatConnection> connections = new CopyOnWriteArrayList<>();

    public TwitchStandIn(int httpPort, int chatPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/helix/", this::helix);
        http.createContext("/twitch/", this::status);
        http.createContext("/discord/", this::discord);
        http.start();
        chatSocket = new ServerSocket(chatPort, 50, loopback);
        Thread accept = new Thread(this::acceptChat, "twitch-chat-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public String httpUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public String helixUrl() { return httpUrl() + "/helix"; }
    public String webhookUrl() { return httpUrl() + "/discord/webhook"; }
    public String chatUrl() { return "ws://127.0.0.1:" + chatSocket.getLocalPort(); }

    public static String idOf(String login) { return Integer.toString(Math.abs(login.toLowerCase().hashCode())); }

    private String loginOf(String id) {
        for (String login : chatters.keySet()) if (idOf(login).equals(id)) return login;
        for (String login : live) if (idOf(login).equals(id)) return login;
        return null;
    }

    public void stop() {
        http.stop(0);
        try { chatSocket.close(); } catch (IOException ignored) { }
        for (ChatConnection c : connections) c.close();
    }

    // ---- HTTP: Helix, status service, Discord ----

    private static Map<String, List<String>> query(HttpExchange ex) {
        Map<String, List<String>> map = new ConcurrentHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return map;
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            map.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static String json(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private void helix(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> q = query(ex);
        // Only the presence of an Authorization header is checked, so any value passes and no
        // Client-Id is needed, whereas Helix answers 401 when the token is invalid or the
        // Client-Id header is missing.
        if (ex.getRequestHeaders().getFirst("Authorization") == null) {
            reply(ex, 401, "application/json", "{\"error\":\"Unauthorized\",\"status\":401,\"message\":\"OAuth token is missing\"}");
            return;
        }
        if (path.endsWith("/streams")) {
            List<String> items = new ArrayList<>();
            // Only user_login filters are read, and user_id, game_id and first are ignored; the
            // game, title and language are fixed, and viewer_count is the size of the channel's
            // chatter list, not a real count.
            for (String login : q.getOrDefault("user_login", List.of())) {
                if (!live.contains(login.toLowerCase())) continue;
                items.add("{\"id\":\"1" + idOf(login) + "\",\"user_id\":" + json(idOf(login)) + ",\"user_login\":" + json(login.toLowerCase())
                        + ",\"user_name\":" + json(login) + ",\"game_id\":\"1\",\"game_name\":\"Minecraft\",\"type\":\"live\",\"title\":\"Live now\","
                        + "\"viewer_count\":" + chatters.getOrDefault(login.toLowerCase(), List.of()).size() + ",\"started_at\":" + json(Instant.now().minusSeconds(600).toString())
                        + ",\"language\":\"en\",\"thumbnail_url\":\"\",\"tag_ids\":[],\"tags\":[\"StreamingModule\"],\"is_mature\":false}");
            }
            reply(ex, 200, "application/json", "{\"data\":[" + String.join(",", items) + "],\"pagination\":{}}");
        } else if (path.endsWith("/chat/chatters")) {
            // The moderator_id parameter that Helix requires is ignored, and all chatters come
            // back in one page with empty pagination, whereas Helix returns at most 1000 per
            // request.
            String channel = loginOf(q.getOrDefault("broadcaster_id", List.of("")).get(0));
            List<String> items = new ArrayList<>();
            for (String login : channel == null ? List.<String>of() : chatters.getOrDefault(channel, List.of())) {
                items.add("{\"user_id\":" + json(idOf(login)) + ",\"user_login\":" + json(login.toLowerCase()) + ",\"user_name\":" + json(login) + "}");
            }
            reply(ex, 200, "application/json", "{\"data\":[" + String.join(",", items) + "],\"pagination\":{},\"total\":" + items.size() + "}");
        } else {
            reply(ex, 404, "application/json", "{\"error\":\"Not Found\",\"status\":404,\"message\":\"\"}");
        }
    }

    private void status(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        if (parts.length < 4) { reply(ex, 404, "text/plain", "Not found"); return; }
        String login = parts[3].toLowerCase();
        String body = switch (parts[2]) {
            case "id" -> idOf(login);
            case "status" -> live.contains(login) ? "Live now" : login + " is offline";
            case "game" -> "Minecraft";
            case "avatar" -> httpUrl() + "/twitch/avatar-image/" + login + ".png";
            default -> null;
        };
        if (body == null) reply(ex, 404, "text/plain", "Not found");
        else reply(ex, 200, "text/plain", body);
    }

    private void discord(HttpExchange ex) throws IOException {
        webhooks.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // Every body is stored unchecked and answered with 204, even when ?wait=true is asked,
        // whereas Discord then answers 200 with the created message.
        reply(ex, 204, "application/json", "");
    }

    // ---- chat: IRC lines over websocket ----

    /** Sends a chat line from a viewer to every bot that joined the channel. */
    public void say(String channel, String user, String color, String message) {
        String line = "@badges=;color=" + color + ";display-name=" + user + ";emotes=;id=" + System.nanoTime() + ";mod=0;room-id=" + idOf(channel)
                + ";subscriber=0;tmi-sent-ts=" + System.currentTimeMillis() + ";turbo=0;user-id=" + idOf(user) + ";user-type= :"
                + user.toLowerCase() + "!" + user.toLowerCase() + "@" + user.toLowerCase() + ".tmi.twitch.tv PRIVMSG #" + channel.toLowerCase() + " :" + message;
        for (ChatConnection c : connections) if (c.channels.contains(channel.toLowerCase())) c.send(line);
    }

    /** True once some bot has joined the channel. */
    public boolean joined(String channel) {
        for (ChatConnection c : connections) if (c.channels.contains(channel.toLowerCase())) return true;
        return false;
    }

    private void acceptChat() {
        while (!chatSocket.isClosed()) {
            try {
                ChatConnection c = new ChatConnection(chatSocket.accept());
                connections.add(c);
                Thread t = new Thread(c::run, "twitch-chat-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private class ChatConnection {
        final Socket socket;
        final Set<String> channels = ConcurrentHashMap.newKeySet();
        String nick = "justinfan";

        ChatConnection(Socket socket) { this.socket = socket; }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                if (!handshake(in)) return;
                StringBuilder text = new StringBuilder();
                while (true) {
                    int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                    int opcode = b0 & 0x0F;
                    long len = b1 & 0x7F;
                    if (len == 126) len = in.readUnsignedShort();
                    else if (len == 127) len = in.readLong();
                    byte[] mask = new byte[4];
                    // Unmasked client frames are accepted and read with an all-zero mask, whereas
                    // RFC 6455 requires the server to close the connection on them.
                    if ((b1 & 0x80) != 0) in.readFully(mask);
                    byte[] data = new byte[(int) len];
                    in.readFully(data);
                    for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                    if (opcode == 8) { frame(8, data); break; }
                    if (opcode == 9) { frame(10, data); continue; }
                    if (opcode == 1 || opcode == 0) {
                        text.append(new String(data, StandardCharsets.UTF_8));
                        if ((b0 & 0x80) != 0) {
                            for (String line : text.toString().split("\r?\n")) if (!line.isBlank()) handle(line.trim());
                            text.setLength(0);
                        }
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        boolean handshake(DataInputStream in) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1), 1);
            String key = null, line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            if (key == null) return false;
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        void handle(String line) {
            String[] words = line.split(" ", 3);
            // PASS falls to the default branch, so no token is checked and any nick is welcomed,
            // unlike Twitch, which fails the login on a bad OAuth token.
            switch (words[0].toUpperCase()) {
                // Every requested capability is acknowledged, whereas Twitch answers NAK for ones
                // it does not know.
                case "CAP" -> send(":tmi.twitch.tv CAP * ACK :" + (words.length > 2 ? words[2].replaceFirst("^REQ :?", "") : ""));
                case "NICK" -> {
                    nick = words[1].toLowerCase();
                    send(":tmi.twitch.tv 001 " + nick + " :Welcome, GLHF!");
                    send(":tmi.twitch.tv 376 " + nick + " :>");
                }
                case "JOIN" -> {
                    for (String channel : words[1].split(",")) {
                        String name = channel.replace("#", "").toLowerCase();
                        channels.add(name);
                        send(":" + nick + "!" + nick + "@" + nick + ".tmi.twitch.tv JOIN #" + name);
                    }
                }
                case "PART" -> channels.remove(words[1].replace("#", "").toLowerCase());
                case "PING" -> send("PONG :tmi.twitch.tv");
                case "PRIVMSG" -> chatSent.add(words[1].toLowerCase() + " " + (words.length > 2 ? words[2].replaceFirst("^:", "") : ""));
                default -> { }
            }
        }

        synchronized void send(String line) {
            try {
                frame(1, line.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        synchronized void frame(int opcode, byte[] data) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            buf.write(0x80 | opcode);
            if (data.length < 126) buf.write(data.length);
            else if (data.length < 65536) { buf.write(126); buf.write(data.length >> 8); buf.write(data.length & 0xFF); }
            else { buf.write(127); for (int i = 7; i >= 0; i--) buf.write((int) ((long) data.length >> (8 * i)) & 0xFF); }
            buf.write(data);
            OutputStream out = socket.getOutputStream();
            out.write(buf.toByteArray());
            out.flush();
        }

        void close() {
            connections.remove(this);
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Runs on fixed ports and reads lines from standard input:
     * {@code live <login>}, {@code offline <login>}, {@code chatter <channel> <login>},
     * {@code say <channel> <login> <message>}, {@code sent} (chat lines the bots sent), {@code webhooks}.
     */
    public static void main(String[] args) throws IOException {
        TwitchStandIn standIn = new TwitchStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8190, args.length > 1 ? Integer.parseInt(args[1]) : 8191);
        System.out.println("helix " + standIn.helixUrl() + ", status service " + standIn.httpUrl() + ", chat " + standIn.chatUrl() + ", webhook " + standIn.webhookUrl());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split(" ", 4);
            switch (w[0]) {
                case "live" -> standIn.live.add(w[1].toLowerCase());
                case "offline" -> standIn.live.remove(w[1].toLowerCase());
                case "chatter" -> standIn.chatters.computeIfAbsent(w[1].toLowerCase(), k -> new CopyOnWriteArrayList<>()).add(w[2]);
                case "say" -> standIn.say(w[1], w[2], "#1E90FF", w.length > 3 ? w[3] : "");
                case "sent" -> standIn.chatSent.forEach(System.out::println);
                case "webhooks" -> standIn.webhooks.forEach(System.out::println);
                case "stop" -> { standIn.stop(); return; }
                default -> System.out.println("live|offline <login>, chatter <channel> <login>, say <channel> <login> <message>, sent, webhooks, stop");
            }
        }
    }
}
