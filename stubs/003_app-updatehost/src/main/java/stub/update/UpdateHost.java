// Stand-in for the RaldaNor release host (signed update manifest + jar) and the Evolve launcher web host
// (evolve-launcher-config.json, client jar, rlcache.zip), hosts that can't be had. No signing key exists,
// so the manifest it serves carries no valid signature and UpdateClient must refuse it.
package stub.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpdateHost {

    private final HttpServer server;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final byte[] releaseJar;
    private final byte[] clientJar;
    private final byte[] cacheZip;
    private final int clientVersion;
    private final int cacheVersion;

    /** clientJarFile: a game-client jar to hand out as the Evolve client (null: a small generated jar). */
    public UpdateHost(int port, Path clientJarFile, int clientVersion, int cacheVersion) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.clientVersion = clientVersion;
        this.cacheVersion = cacheVersion;
        releaseJar = jar("RaldaNor release stand-in " + Instant.now());
        clientJar = clientJarFile == null ? jar("Evolve client stand-in v" + clientVersion) : Files.readAllBytes(clientJarFile);
        cacheZip = cacheZip(cacheVersion);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String manifestUrl() {
        return baseUrl() + "/release/manifest.json";
    }

    public String evolveConfigUrl() {
        return baseUrl() + "/evolve-launcher-config.json";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/octet-stream";
        switch (path) {
            case "/release/manifest.json" -> {
                body = manifest().getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
            case "/release/RaldaNor.jar" -> body = releaseJar;
            case "/evolve-launcher-config.json" -> {
                body = evolveConfig().getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
            case "/evolve/client.jar" -> body = clientJar;
            case "/evolve/rlcache.zip" -> {
                body = cacheZip;
                type = "application/zip";
            }
            default -> body = null;
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + (body == null ? 404 : 200));
        exchange.getRequestBody().readAllBytes();
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The claims are true for the served jar, but no key signs them: the signature field holds none.
    private String manifest() {
        String claims = "{\"schema\":1,\"version\":\"99.0.0\",\"sha256\":\"" + sha256(releaseJar) + "\",\"size\":"
            + releaseJar.length + ",\"download_url\":\"" + baseUrl() + "/release/RaldaNor.jar\",\"published_at\":\""
            + Instant.now() + "\",\"mandatory\":false}";
        return "{\"payload\":\"" + Base64.getEncoder().encodeToString(claims.getBytes(StandardCharsets.UTF_8))
            + "\",\"signature\":\"unsigned\"}";
    }

    private String evolveConfig() {
        return "{\"cache_version\":" + cacheVersion + ",\"client_version\":" + clientVersion
            + ",\"client_jar\":\"" + baseUrl() + "/evolve/client.jar\",\"cache_zip\":\"" + baseUrl()
            + "/evolve/rlcache.zip\"}";
    }

    private static byte[] jar(String text) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes, manifest)) {
            jar.putNextEntry(new ZipEntry("build.txt"));
            jar.write(text.getBytes(StandardCharsets.UTF_8));
            jar.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] cacheZip(int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("cache/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("cache/main_file_cache.dat2"));
            // The cache entry holds 4096 zero bytes rather than game cache data. Of the archive's
            // entries, only version.txt carries content, which is the cache version as decimal
            // text.
            zip.write(new byte[4096]);
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("cache/version.txt"));
            zip.write(Integer.toString(version).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String sha256(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** Args: [port] [evolve client jar] [client version] [cache version]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8792;
        Path client = args.length > 1 && !args[1].isBlank() ? Path.of(args[1]) : null;
        UpdateHost host = new UpdateHost(port, client,
            args.length > 2 ? Integer.parseInt(args[2]) : 1, args.length > 3 ? Integer.parseInt(args[3]) : 1);
        host.start();
        System.out.println("Update host stand-in at " + host.baseUrl());
        System.out.println("  -Draldanor.update.manifestUrl=" + host.manifestUrl());
        System.out.println("  profile key client.update.configUrl=" + host.evolveConfigUrl());
    }
}
