/*
 * A loopback server plays the remote services from a JSON data file. serve reads the first request
 * line and branches: the authorization page and static map are answered at once over plain HTTP,
 * registration pings are recorded, other non-CONNECT requests get 405, and a CONNECT turns the
 * same socket into a server-side TLS socket. After that, answer routes the path to google or live
 * while holding the lock on data. Each accepted socket runs on its own thread.
 */
package standin.liveapi;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the geocaching Live API (JSON over HTTPS at a fixed host, port 443). The program
 * reaches it through its own proxy setting (Proxy=own, Proxyname, Proxyport): this server is that
 * proxy; it answers CONNECT itself and serves the API over TLS with a certificate for the API
 * host, made on first start with the JDK's keytool in the given folder (keystore
 * {@code liveapi.p12}, password {@code changeit}; the program trusts it through
 * {@code -Djavax.net.ssl.trustStore}).
 *
 * It answers the Live API functions the program calls (limits, profile, the user's logs, cache
 * search by code or owner, favourites, gallery, logs of a cache, trackables by code and their
 * logs, owned trackables) from a data file of user, caches, logs and trackables ({@code liveapi-data.json}), and the elevation API of the maps
 * host (known points, else 0). Plain HTTP requests through the proxy to the registration host
 * (the registration ping) are recorded; those to the maps host's static map API get a drawn image.
 * Stands in for the authorization start page too ({@link #OAUTH_START_PATH}, asked directly, not
 * through the proxy): it hands a new access key to the program's local callback on port 6666.
 */
public class LiveApiStandIn {

    public static final String API_HOST = "api.groundspeak.com";
    public static final String GOOGLE_HOST = "maps.googleapis.com";
    public static final String REGISTRATION_HOST = "registration.example";
    public static final String PASSWORD = "changeit";
    /** Path of the authorization start page (the program's property "authentification.url"). */
    public static final String OAUTH_START_PATH = "/start/OAuthStartServlet";
    /** The program's local callback for the access key. */
    public static final String CALLBACK = "http://localhost:6666/";

    private final ServerSocket server;
    private final SSLContext tls;
    private final JSONObject data;
    /** Registration pings received ("name release"). */
    private final List<String> registrations = new ArrayList<>();
    /** Access keys handed out by the authorization page. */
    private final List<String> issuedKeys = new ArrayList<>();
    private volatile boolean running = true;

    /** The data the stand-in answers from: user, membership, caches, logs, favourites, gallery. */
    public static JSONObject defaultData() throws IOException {
        try (InputStream in = LiveApiStandIn.class.getResourceAsStream("/liveapi-data.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public LiveApiStandIn(int port, File folder, JSONObject data) throws Exception {
        this.data = data;
        File keyStore = keyStore(folder);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** The keystore with the stand-in's certificate; made with keytool when missing. */
    public static File keyStore(File folder) throws IOException, InterruptedException {
        File keyStore = new File(folder, "liveapi.p12");
        if (!keyStore.isFile()) {
            folder.mkdirs();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "liveapi", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + API_HOST, "-ext", "SAN=dns:" + API_HOST + ",dns:" + GOOGLE_HOST, "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        return keyStore;
    }

    public List<String> getRegistrations() {
        synchronized (registrations) {
            return new ArrayList<>(registrations);
        }
    }

    public List<String> getIssuedKeys() {
        synchronized (issuedKeys) {
            return new ArrayList<>(issuedKeys);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread acceptor = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException ex) {
                    return;
                }
            }
        }, "liveapi-standin");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        running = false;
        server.close();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            InputStream in = new BufferedInputStream(plain.getInputStream());
            String requestLine = readLine(in);
            if (requestLine != null && (requestLine.startsWith("GET " + OAUTH_START_PATH) || requestLine.matches("GET http://" + GOOGLE_HOST.replace(".", "\\.") + "(:80)?/maps/api/staticmap\\?.*"))) {
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    // the request headers are not needed
                }
                String target = requestLine.split(" ")[1];
                if (target.startsWith(OAUTH_START_PATH)) {
                    // the authorization page: a new access key, handed to the program's local callback
                    String key = java.util.UUID.randomUUID().toString();
                    synchronized (issuedKeys) {
                        issuedKeys.add(key);
                    }
                    // Unlike a real authorization page, no sign-in is asked for: each request is
                    // redirected straight to the callback with a fresh random key.
                    plain.getOutputStream().write(("HTTP/1.1 302 Found\r\nLocation: " + CALLBACK + "?oauth_token=" + key
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                } else {
                    byte[] png = staticMap(query(target));
                    plain.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    plain.getOutputStream().write(png);
                }
                return;
            }
            if (requestLine != null && requestLine.startsWith("GET http://" + REGISTRATION_HOST) && requestLine.contains("/reg.php?")) {
                // plain HTTP through the proxy: the registration ping
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    // the proxy headers are not needed
                }
                Map<String, String> query = query(requestLine.split(" ")[1]);
                synchronized (registrations) {
                    registrations.add(query.get("name") + " " + query.get("rel"));
                }
                plain.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nOK".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (requestLine == null || !requestLine.startsWith("CONNECT ")) {
                plain.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String header;
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                // proxy headers are not needed
            }
            // A real proxy would tunnel to the host named in CONNECT; here that host is ignored
            // and this server ends the TLS itself, so only the API and maps host names match its
            // certificate.
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            plain.getOutputStream().flush();
            try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, true)) {
                secure.setUseClientMode(false);
                answer(new BufferedInputStream(secure.getInputStream()), secure.getOutputStream());
            }
        } catch (IOException ex) {
            // connection closed by the client
        }
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null) {
            return;
        }
        int length = 0;
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        String requestBody = new String(in.readNBytes(length), StandardCharsets.UTF_8);
        String path = requestLine.split(" ")[1];
        String body;
        synchronized (data) {
            body = path.startsWith("/maps/api/") ? google(path) : live(path, requestBody.isEmpty() ? new JSONObject() : new JSONObject(requestBody));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static JSONObject status(int code, String message) {
        return new JSONObject().put("StatusCode", code).put("StatusMessage", message);
    }

    private static Map<String, String> query(String path) {
        Map<String, String> query = new HashMap<>();
        int q = path.indexOf('?');
        if (q >= 0) {
            for (String pair : path.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static long millis(String wcfDate) {
        // "/Date(1234567890000)/"
        return Long.parseLong(wcfDate.replaceAll("[^0-9-]", ""));
    }

    private JSONArray page(List<JSONObject> list, JSONObject request) {
        int start = request.optInt("StartIndex", 0);
        int max = request.optInt("MaxPerPage", Integer.MAX_VALUE);
        JSONArray out = new JSONArray();
        for (int i = start; i < list.size() && i - start < max; i++) {
            out.put(list.get(i));
        }
        return out;
    }

    private List<JSONObject> all(String name) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray arr = data.optJSONArray(name);
        for (int i = 0; arr != null && i < arr.length(); i++) {
            list.add(arr.getJSONObject(i));
        }
        return list;
    }

    /** The Live API functions, under /LiveV6/geocaching.svc. */
    private String live(String path, JSONObject request) {
        String function = path.replaceFirst("^/LiveV6/geocaching\\.svc", "").replaceFirst("\\?.*$", "");
        Map<String, String> query = query(path);
        JSONObject response = new JSONObject().put("Status", status(0, "OK"));
        String userName = data.getJSONObject("user").getString("UserName");
        switch (function) {
            case "/GetAPILimits":
                response.put("Limits", new JSONObject().put("ForMembershipType", data.getInt("membershipType")));
                break;
            case "/GetYourUserProfile":
                response.put("Profile", new JSONObject().put("User", data.getJSONObject("user"))
                        .put("Trackables", new JSONObject().put("TrackableFindTypes", data.optJSONArray("trackableFindTypes"))));
                break;
            case "/GetUsersGeocacheLogs": {
                JSONObject range = request.getJSONObject("Range");
                long from = millis(range.getString("StartDate"));
                long to = millis(range.getString("EndDate"));
                List<Object> types = request.getJSONArray("LogTypes").toList();
                List<JSONObject> logs = new ArrayList<>();
                for (JSONObject log : all("logs")) {
                    long visit = log.getLong("VisitDate");
                    if (log.getJSONObject("Finder").getString("UserName").equalsIgnoreCase(request.getString("Username")) && visit > from && visit <= to
                            && types.stream().anyMatch(t -> ((Number) t).longValue() == log.getJSONObject("LogType").getLong("WptLogTypeId"))
                            && !(request.optBoolean("ExcludeArchived") && log.optBoolean("IsArchived"))) {
                        logs.add(log);
                    }
                }
                response.put("Logs", page(logs, request));
                break;
            }
            case "/SearchForGeocaches": {
                List<JSONObject> caches = new ArrayList<>();
                JSONObject codes = request.optJSONObject("CacheCode");
                JSONObject owners = request.optJSONObject("HiddenByUsers");
                for (JSONObject cache : all("geocaches")) {
                    if (codes != null && codes.getJSONArray("CacheCodes").toList().contains(cache.getString("Code"))
                            || owners != null && owners.getJSONArray("UserNames").toList().contains(cache.getJSONObject("Owner").getString("UserName"))) {
                        caches.add(cache);
                    }
                }
                JSONArray found = page(caches, request);
                response.put("Geocaches", found);
                // The cache limits are fixed rather than tracked: each call starts again from
                // 6000, so a page of 5 caches always reports 5995 left.
                response.put("CacheLimits", new JSONObject().put("CacheLimit", 6000).put("InMinutes", 1440).put("CachesLeft", 6000 - found.length())
                        .put("CurrentCacheCount", found.length()).put("MaxCacheCount", 6000));
                break;
            }
            case "/GetCacheIdsFavoritedByUser":
                response.put("CacheCodes", data.optJSONArray("favorites"));
                break;
            case "/GetUserGallery":
                // Only the data file's own user has a gallery here; any other user name gets an
                // empty list.
                response.put("GalleryImages", request.optString("Username").equalsIgnoreCase(userName) ? page(all("gallery"), request) : new JSONArray());
                break;
            case "/GetGeocacheLogsByCacheCode": {
                List<JSONObject> logs = new ArrayList<>();
                for (JSONObject log : all("logs")) {
                    if (log.getString("CacheCode").equals(query.get("cacheCode"))) {
                        logs.add(log);
                    }
                }
                JSONObject paging = new JSONObject().put("StartIndex", Integer.parseInt(query.getOrDefault("startIndex", "0")))
                        .put("MaxPerPage", Integer.parseInt(query.getOrDefault("maxPerPage", "30")));
                response.put("Logs", page(logs, paging));
                break;
            }
            case "/GetOwnedTrackables":
                response.put("Trackables", page(all("ownedTrackables"), request));
                break;
            case "/GetTrackablesByTBCode": {
                JSONArray trackables = new JSONArray();
                for (JSONObject trackable : all("trackables")) {
                    if (trackable.getString("Code").equalsIgnoreCase(query.get("tbCode"))) {
                        JSONObject copy = new JSONObject(trackable.toString());
                        copy.remove("TrackableLogs");
                        trackables.put(copy);
                    }
                }
                response.put("Trackables", trackables);
                break;
            }
            case "/GetTrackableLogsByTBCode": {
                List<JSONObject> logs = new ArrayList<>();
                for (JSONObject trackable : all("trackables")) {
                    if (trackable.getString("Code").equalsIgnoreCase(query.get("tbCode"))) {
                        JSONArray arr = trackable.getJSONArray("TrackableLogs");
                        for (int i = 0; i < arr.length(); i++) {
                            logs.add(arr.getJSONObject(i));
                        }
                    }
                }
                JSONObject paging = new JSONObject().put("StartIndex", Integer.parseInt(query.getOrDefault("startIndex", "0")))
                        .put("MaxPerPage", Integer.parseInt(query.getOrDefault("maxPerPage", "30")));
                response.put("TrackableLogs", page(logs, paging));
                break;
            }
            case "/GetTrackableTravelList":
                // Always empty, whatever trackable is named.
                response.put("TrackableTravels", new JSONArray());
                break;
            default:
                response.put("Status", status(2, "Function not offered by the stand-in: " + function));
        }
        return response.toString();
    }

    /**
     * The static map API: an image of the asked size ("600x400") with the markers and the path
     * ("color:0xRRGGBB|weight:3|lat,lon|...") drawn on a plain background, the points fitted into it.
     */
    static byte[] staticMap(Map<String, String> query) throws IOException {
        // Unlike the real static map API, no map is drawn under the points, and center and zoom
        // are not read: the view is fitted to the markers alone, so path points beyond them can
        // fall outside the image.
        String[] size = query.getOrDefault("size", "600x400").split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        List<double[]> markers = points(query.getOrDefault("markers", ""));
        List<double[]> path = points(query.getOrDefault("path", ""));
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (double[] p : markers) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]);
            maxLon = Math.max(maxLon, p[1]);
        }
        double spanLat = Math.max(maxLat - minLat, 0.01);
        double spanLon = Math.max(maxLon - minLon, 0.01);
        double scale = Math.min((width - 40) / spanLon, (height - 40) / spanLat);
        double centreLat = (minLat + maxLat) / 2;
        double centreLon = (minLon + maxLon) / 2;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor("satellite".equals(query.get("maptype")) || "hybrid".equals(query.get("maptype")) ? new java.awt.Color(0x5a6e4a) : new java.awt.Color(0xf2efe9));
        g.fillRect(0, 0, width, height);
        String pathSpec = query.getOrDefault("path", "");
        if (path.size() > 1 && pathSpec.startsWith("color:0x")) {
            g.setColor(new java.awt.Color(Integer.parseInt(pathSpec.substring(8, 14), 16)));
            // The stroke is fixed at 3 pixels and a weight in the path spec is not read; a path
            // that does not start with a hex colour is not drawn at all.
            g.setStroke(new java.awt.BasicStroke(3));
            for (int i = 1; i < path.size(); i++) {
                g.drawLine(x(path.get(i - 1), centreLon, scale, width), y(path.get(i - 1), centreLat, scale, height),
                        x(path.get(i), centreLon, scale, width), y(path.get(i), centreLat, scale, height));
            }
        }
        // Every marker is the same red 12-pixel dot; marker styles and labels are dropped, and
        // points keeps only numeric lat,lon entries, so addresses are skipped.
        g.setColor(new java.awt.Color(0xd03030));
        for (double[] p : markers) {
            g.fillOval(x(p, centreLon, scale, width) - 6, y(p, centreLat, scale, height) - 6, 12, 12);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int x(double[] p, double centreLon, double scale, int width) {
        return (int) Math.round(width / 2.0 + (p[1] - centreLon) * scale);
    }

    private static int y(double[] p, double centreLat, double scale, int height) {
        return (int) Math.round(height / 2.0 - (p[0] - centreLat) * scale);
    }

    /** The "lat,lon" entries of a "|"-separated parameter. */
    private static List<double[]> points(String spec) {
        List<double[]> points = new ArrayList<>();
        for (String part : spec.split("\\|")) {
            if (part.matches("-?[0-9.]+,-?[0-9.]+")) {
                String[] latLon = part.split(",");
                points.add(new double[] {Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])});
            }
        }
        return points;
    }

    /** The elevation API: the elevation of a known point, 0 elsewhere. */
    private String google(String path) {
        JSONObject response = new JSONObject().put("status", "OK");
        JSONArray results = new JSONArray();
        String locations = query(path).getOrDefault("locations", "");
        for (String location : locations.split("\\|")) {
            if (location.isEmpty()) {
                continue;
            }
            String[] latLon = location.split(",");
            double lat = Double.parseDouble(latLon[0]);
            double lon = Double.parseDouble(latLon[1]);
            double elevation = 0;
            // Unlike the real elevation API, an unlisted point reads 0; a listed one matches
            // within 0.001 degree in both axes, and the last match wins.
            for (JSONObject known : all("elevations")) {
                if (Math.abs(known.getDouble("Latitude") - lat) < 0.001 && Math.abs(known.getDouble("Longitude") - lon) < 0.001) {
                    elevation = known.getDouble("elevation");
                }
            }
            results.put(new JSONObject().put("elevation", elevation).put("location", new JSONObject().put("lat", lat).put("lng", lon)));
        }
        return response.put("results", results).toString();
    }

    /** Arguments: [port] [folder for the keystore] [data.json]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File folder = new File(args.length > 1 ? args[1] : "liveapi-standin");
        JSONObject data = args.length > 2 ? new JSONObject(new String(java.nio.file.Files.readAllBytes(new File(args[2]).toPath()), StandardCharsets.UTF_8)) : defaultData();
        LiveApiStandIn standIn = new LiveApiStandIn(port, folder, data);
        standIn.start();
        System.out.println("Live API stand-in: proxy 127.0.0.1:" + standIn.getPort() + ", trust store " + keyStore(folder).getAbsolutePath());
        Thread.currentThread().join();
    }
}
