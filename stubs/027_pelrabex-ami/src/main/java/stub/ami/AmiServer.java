/*
 * Answers AMI actions over loopback only from the peer, channel and queue maps that emit and
 * emitFile build up, so list actions show no live telephony state. Asterisk instead reports its
 * real peers, channels and queues. Several actions reply with fixed values or report success
 * without doing anything.
 */
package stub.ami;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Asterisk PBX manager interface (AMI): a TCP server on loopback speaking the
 * AMI text protocol. It logs clients in, answers the actions 027_pelrabex sends, keeps the peer,
 * channel and queue state that scripted events build up (answering the list actions from it),
 * sends scripted events to all logged-in clients and records every action it receives.
 */
public class AmiServer {

    public static final String BANNER = "Asterisk Call Manager/5.0.1";

    private final int port;
    private final String username;
    private final String secret;
    private ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> actions = new CopyOnWriteArrayList<>();

    /** peer name -> PeerEntry fields */
    private final Map<String, Map<String, String>> peers = new LinkedHashMap<>();
    /** channel name -> Status fields */
    private final Map<String, Map<String, String>> channels = new LinkedHashMap<>();
    /** queue name -> QueueParams fields */
    private final Map<String, Map<String, String>> queues = new LinkedHashMap<>();
    /** queue name -> (interface -> QueueMember fields) */
    private final Map<String, Map<String, Map<String, String>>> members = new LinkedHashMap<>();
    /** queue name -> (channel -> QueueEntry fields) */
    private final Map<String, Map<String, Map<String, String>>> callers = new LinkedHashMap<>();

    public AmiServer(int port, String username, String secret) {
        this.port = port;
        this.username = username;
        this.secret = secret;
    }

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "ami-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Session s : sessions) {
            s.close();
        }
    }

    /** All actions received so far (field maps, keys as sent). */
    public List<Map<String, String>> getActions() {
        return new ArrayList<>(actions);
    }

    /** The actions received with the given name (case-insensitive). */
    public List<Map<String, String>> getActions(String name) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> a : actions) {
            if (name.equalsIgnoreCase(field(a, "Action"))) {
                result.add(a);
            }
        }
        return result;
    }

    /** Waits up to timeoutMillis for an action of this name; null if none came. */
    public Map<String, String> awaitAction(String name, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            List<Map<String, String>> found = getActions(name);
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
            Thread.sleep(50);
        }
        return null;
    }

    public int getLoggedInCount() {
        int n = 0;
        for (Session s : sessions) {
            if (s.loggedIn) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sends an event (a map holding "Event" and its fields) to every logged-in client and
     * applies it to the kept state.
     */
    public void emit(Map<String, String> event) {
        apply(event);
        for (Session s : sessions) {
            if (s.loggedIn) {
                // Each logged-in client gets every emitted event whatever its event mask, unlike
                // Asterisk, which filters events by the session's read permissions and its Events
                // setting.
                s.send(event);
            }
        }
    }

    /** Emits the events of a file: blocks of "Key: Value" lines separated by blank lines. */
    public void emitFile(Path file) throws IOException {
        for (Map<String, String> event : parseBlocks(Files.readAllLines(file, StandardCharsets.UTF_8))) {
            emit(event);
        }
    }

    static List<Map<String, String>> parseBlocks(List<String> lines) {
        List<Map<String, String>> blocks = new ArrayList<>();
        Map<String, String> current = new LinkedHashMap<>();
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                if (!current.isEmpty()) {
                    blocks.add(current);
                    current = new LinkedHashMap<>();
                }
            } else if (!line.startsWith("#")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    current.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        if (!current.isEmpty()) {
            blocks.add(current);
        }
        return blocks;
    }

    static String field(Map<String, String> m, String key) {
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Keeps peers, channels and queues up to date with an event passing through. */
    private synchronized void apply(Map<String, String> event) {
        String name = field(event, "Event");
        if (name == null) {
            return;
        }
        switch (name.toLowerCase()) {
            case "peerentry": {
                peers.put(field(event, "ObjectName"), new LinkedHashMap<>(event));
                break;
            }
            case "peerstatus": {
                String peer = field(event, "Peer");
                String objectName = peer != null && peer.contains("/") ? peer.substring(peer.indexOf('/') + 1) : peer;
                Map<String, String> entry = peers.computeIfAbsent(objectName, k -> newPeer(k));
                String status = field(event, "PeerStatus");
                entry.put("Status", "Registered".equalsIgnoreCase(status) || "Reachable".equalsIgnoreCase(status)
                        ? "OK (1 ms)" : "UNKNOWN");
                if (field(event, "Address") != null) {
                    String address = field(event, "Address");
                    entry.put("IPaddress", address.contains(":") ? address.substring(0, address.indexOf(':')) : address);
                }
                break;
            }
            case "newchannel": {
                Map<String, String> status = new LinkedHashMap<>(event);
                status.put("Event", "Status");
                channels.put(field(event, "Channel"), status);
                break;
            }
            case "newstate": {
                Map<String, String> status = channels.get(field(event, "Channel"));
                if (status != null) {
                    status.put("ChannelState", field(event, "ChannelState"));
                    status.put("ChannelStateDesc", field(event, "ChannelStateDesc"));
                }
                break;
            }
            case "hangup": {
                channels.remove(field(event, "Channel"));
                break;
            }
            case "queueparams": {
                queues.put(field(event, "Queue"), new LinkedHashMap<>(event));
                break;
            }
            case "queuememberadded":
            case "queuemember": {
                Map<String, String> member = new LinkedHashMap<>(event);
                member.put("Event", "QueueMember");
                queueMembers(field(event, "Queue")).put(memberKey(event), member);
                break;
            }
            case "queuememberremoved": {
                queueMembers(field(event, "Queue")).remove(memberKey(event));
                break;
            }
            case "queuememberpause":
            case "queuememberpaused": {
                Map<String, String> member = queueMembers(field(event, "Queue")).get(memberKey(event));
                if (member != null) {
                    member.put("Paused", field(event, "Paused"));
                }
                break;
            }
            case "queuecallerjoin":
            case "join": {
                Map<String, String> entry = new LinkedHashMap<>(event);
                entry.put("Event", "QueueEntry");
                callers.computeIfAbsent(field(event, "Queue"), k -> new LinkedHashMap<>()).put(field(event, "Channel"), entry);
                break;
            }
            case "queuecallerleave":
            case "leave": {
                Map<String, Map<String, String>> q = callers.get(field(event, "Queue"));
                if (q != null) {
                    q.remove(field(event, "Channel"));
                }
                break;
            }
            default:
                break;
        }
    }

    private Map<String, Map<String, String>> queueMembers(String queue) {
        if (!queues.containsKey(queue)) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("Event", "QueueParams");
            params.put("Queue", queue);
            params.put("Max", "0");
            params.put("Strategy", "ringall");
            params.put("Calls", "0");
            params.put("Holdtime", "0");
            params.put("Completed", "0");
            params.put("Abandoned", "0");
            params.put("ServiceLevel", "0");
            params.put("ServicelevelPerf", "0.0");
            params.put("Weight", "0");
            queues.put(queue, params);
        }
        return members.computeIfAbsent(queue, k -> new LinkedHashMap<>());
    }

    private static String memberKey(Map<String, String> event) {
        String key = field(event, "Interface");
        if (key == null) {
            key = field(event, "Location");
        }
        if (key == null) {
            key = field(event, "StateInterface");
        }
        return key;
    }

    private static Map<String, String> newPeer(String objectName) {
        Map<String, String> peer = new LinkedHashMap<>();
        peer.put("Event", "PeerEntry");
        peer.put("Channeltype", "SIP");
        peer.put("ObjectName", objectName);
        peer.put("ChanObjectType", "peer");
        peer.put("IPaddress", "-none-");
        peer.put("IPport", "0");
        peer.put("Dynamic", "yes");
        peer.put("Status", "UNKNOWN");
        return peer;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                sessions.add(session);
                Thread t = new Thread(session, "ami-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one action; returns false when the session ends. */
    private boolean handle(Session s, Map<String, String> action) {
        actions.add(action);
        String name = field(action, "Action");
        String id = field(action, "ActionID");
        if (name == null) {
            s.send(response("Error", id, "Message", "Missing action in request"));
            return true;
        }
        String lower = name.toLowerCase();
        // A challenge is issued whatever AuthType the action carries, unlike Asterisk, which
        // answers with an error unless AuthType is MD5.
        if (lower.equals("challenge")) {
            s.challenge = Long.toString(System.nanoTime() & 0x7fffffffL);
            s.send(response("Success", id, "Challenge", s.challenge));
            return true;
        }
        if (lower.equals("login")) {
            String key = field(action, "Key");
            boolean md5Ok = key != null && s.challenge != null && key.equalsIgnoreCase(md5Hex(s.challenge + secret));
            if (username.equals(field(action, "Username")) && (secret.equals(field(action, "Secret")) || md5Ok)) {
                s.loggedIn = true;
                s.send(response("Success", id, "Message", "Authentication accepted"));
                s.send(event("FullyBooted", "Privilege", "system,all", "Status", "Fully Booted"));
            } else {
                s.send(response("Error", id, "Message", "Authentication failed"));
            }
            return true;
        }
        if (lower.equals("logoff")) {
            s.send(response("Goodbye", id, "Message", "Thanks for all the fish."));
            return false;
        }
        if (!s.loggedIn) {
            s.send(response("Error", id, "Message", "Permission denied"));
            return true;
        }
        switch (lower) {
            case "ping":
                s.send(response("Success", id, "Ping", "Pong", "Timestamp", (System.currentTimeMillis() / 1000) + ".000000"));
                break;
            case "coresettings":
                // The versions are fixed and SystemName is empty, whatever the configuration,
                // unlike Asterisk, which reports its own running settings.
                s.send(response("Success", id, "AMIversion", "5.0.1", "AsteriskVersion", "18.0.0", "SystemName", ""));
                break;
            case "command":
                // The Command field is ignored and the output is always the same fixed line,
                // unlike Asterisk, which runs the CLI command and returns what it prints.
                s.send(response("Success", id, "Output", "Asterisk 18.0.0"));
                break;
            case "status":
                sendList(s, id, "Channel status will follow", snapshot(channels.values()), "StatusComplete");
                break;
            case "sippeers":
                sendList(s, id, "Peer status list will follow", snapshot(peers.values()), "PeerlistComplete");
                break;
            case "queuestatus": {
                List<Map<String, String>> list = new ArrayList<>();
                synchronized (this) {
                    String only = field(action, "Queue");
                    for (String q : queues.keySet()) {
                        if (only != null && !only.isEmpty() && !only.equals(q)) {
                            continue;
                        }
                        list.add(new LinkedHashMap<>(queues.get(q)));
                        list.addAll(snapshot(members.getOrDefault(q, Map.of()).values()));
                        list.addAll(snapshot(callers.getOrDefault(q, Map.of()).values()));
                    }
                }
                sendList(s, id, "Queue status will follow", list, "QueueStatusComplete");
                break;
            }
            case "queuesummary": {
                List<Map<String, String>> list = new ArrayList<>();
                synchronized (this) {
                    for (String q : queues.keySet()) {
                        int available = 0;
                        int loggedIn = 0;
                        for (Map<String, String> m : members.getOrDefault(q, Map.of()).values()) {
                            loggedIn++;
                            if (!"1".equals(field(m, "Paused"))) {
                                available++;
                            }
                        }
                        list.add(event("QueueSummary", "Queue", q, "LoggedIn", Integer.toString(loggedIn),
                                "Available", Integer.toString(available),
                                "Callers", Integer.toString(callers.getOrDefault(q, Map.of()).size()),
                                "HoldTime", "0", "TalkTime", "0", "LongestHoldTime", "0"));
                    }
                }
                sendList(s, id, "Queue summary will follow", list, "QueueSummaryComplete");
                break;
            }
            case "hangup": {
                String channel = field(action, "Channel");
                Map<String, String> gone;
                synchronized (this) {
                    gone = channels.get(channel);
                }
                if (gone == null) {
                    s.send(response("Error", id, "Message", "No such channel"));
                } else {
                    s.send(response("Success", id, "Message", "Channel Hungup"));
                    // The Hangup event always carries cause 16 and is sent to every logged-in
                    // client. It is also applied to the kept state, so the channel leaves later
                    // Status lists.
                    emit(event("Hangup", "Channel", channel, "Uniqueid", String.valueOf(field(gone, "Uniqueid")),
                            "Cause", "16", "Cause-txt", "Normal Clearing"));
                }
                break;
            }
            case "queuepause": {
                String iface = field(action, "Interface");
                String paused = "true".equalsIgnoreCase(field(action, "Paused")) ? "1" : "0";
                boolean found = false;
                synchronized (this) {
                    for (Map.Entry<String, Map<String, Map<String, String>>> q : members.entrySet()) {
                        String only = field(action, "Queue");
                        if (only != null && !only.isEmpty() && !only.equals(q.getKey())) {
                            continue;
                        }
                        Map<String, String> m = q.getValue().get(iface);
                        if (m != null) {
                            m.put("Paused", paused);
                            found = true;
                        }
                    }
                }
                if (found) {
                    s.send(response("Success", id, "Message", "Interface paused successfully"));
                } else {
                    s.send(response("Error", id, "Message", "Interface not found"));
                }
                break;
            }
            case "originate":
                // No call is placed: the reply is always success and, for Async, an
                // OriginateResponse with Reason 4 follows at once, unlike Asterisk, which dials
                // the channel and reports the real outcome.
                s.send(response("Success", id, "Message", "Originate successfully queued"));
                if ("true".equalsIgnoreCase(field(action, "Async"))) {
                    s.send(event("OriginateResponse", "ActionID", id, "Response", "Success",
                            "Channel", String.valueOf(field(action, "Channel")),
                            "Context", String.valueOf(field(action, "Context")),
                            "Exten", String.valueOf(field(action, "Exten")), "Reason", "4"));
                }
                break;
            case "sipnotify":
                // SIPnotify, MessageSend and QueueLog only acknowledge, with no notify, message or
                // queue log entry produced, unlike Asterisk, which carries out each request.
                s.send(response("Success", id, "Message", "Notify Sent"));
                break;
            case "messagesend":
                s.send(response("Success", id, "Message", "Message successfully sent"));
                break;
            case "queuelog":
                s.send(response("Success", id, "Message", "Added queue log event"));
                break;
            case "userevent": {
                s.send(response("Success", id, "Message", "Event Sent"));
                Map<String, String> ev = new LinkedHashMap<>();
                ev.put("Event", "UserEvent");
                ev.put("Privilege", "user,all");
                for (Map.Entry<String, String> e : action.entrySet()) {
                    if (!e.getKey().equalsIgnoreCase("Action") && !e.getKey().equalsIgnoreCase("ActionID")) {
                        ev.put(e.getKey(), e.getValue());
                    }
                }
                emit(ev);
                break;
            }
            default:
                s.send(response("Error", id, "Message", "Invalid/unknown command"));
                break;
        }
        return true;
    }

    private synchronized List<Map<String, String>> snapshot(Collection<Map<String, String>> values) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> v : values) {
            list.add(new LinkedHashMap<>(v));
        }
        return list;
    }

    private void sendList(Session s, String id, String message, List<Map<String, String>> items, String complete) {
        s.send(response("Success", id, "EventList", "start", "Message", message));
        for (Map<String, String> item : items) {
            if (id != null) {
                item.put("ActionID", id);
            }
            s.send(item);
        }
        Map<String, String> done = event(complete, "EventList", "Complete", "ListItems", Integer.toString(items.size()));
        if (id != null) {
            done.put("ActionID", id);
        }
        s.send(done);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> response(String result, String id, String... fields) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("Response", result);
        if (id != null) {
            m.put("ActionID", id);
        }
        for (int i = 0; i + 1 < fields.length; i += 2) {
            m.put(fields[i], fields[i + 1]);
        }
        return m;
    }

    static Map<String, String> event(String name, String... fields) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("Event", name);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            m.put(fields[i], fields[i + 1]);
        }
        return m;
    }

    private class Session implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        volatile boolean loggedIn;
        String challenge;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(Map<String, String> packet) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : packet.entrySet()) {
                sb.append(e.getKey()).append(": ").append(e.getValue() == null ? "" : e.getValue()).append("\r\n");
            }
            sb.append("\r\n");
            try {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        @Override
        public void run() {
            try {
                synchronized (this) {
                    out.write((BANNER + "\r\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Map<String, String> packet = new LinkedHashMap<>();
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty()) {
                        if (!packet.isEmpty()) {
                            if (!handle(this, packet)) {
                                break;
                            }
                            packet = new LinkedHashMap<>();
                        }
                        continue;
                    }
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        packet.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            } catch (IOException e) {
                // client went away
            } finally {
                close();
            }
        }
    }
}
