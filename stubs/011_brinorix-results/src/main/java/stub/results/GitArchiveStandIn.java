/*
 * Stand-in for a git hosting service's archive download (not to be had here): serves the files of
 * a folder as a repository archive zip, with the archive's single top folder, at
 * /<owner>/<repo>/archive/refs/heads/<branch>.zip and /<group>/<project>/-/archive/<branch>/<name>.zip.
 */
package stub.results;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GitArchiveStandIn {

    private static final Pattern ARCHIVE = Pattern.compile("/([^/]+)/([^/]+)(?:/archive/refs/heads/([^/]+)\\.zip|/-/archive/([^/]+)/[^/]+\\.zip)");

    private final Path repository;
    private final HttpServer server;

    public GitArchiveStandIn(int port, Path repository) throws IOException {
        this.repository = repository;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher m = ARCHIVE.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // Owner, repository and branch only name the top folder; every request gets the same
        // folder's files, unlike a hosting service serving that branch.
        String root = m.group(2) + "-" + (m.group(3) != null ? m.group(3) : m.group(4)) + "/";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); var files = Files.walk(repository)) {
            // Every regular file is packed, a .git folder too if present, which a real repository
            // archive never holds.
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                zip.putNextEntry(new ZipEntry(root + repository.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /** Usage: GitArchiveStandIn port folder */
    public static void main(String[] args) throws IOException {
        GitArchiveStandIn standIn = new GitArchiveStandIn(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("git archive stand-in on 127.0.0.1:" + standIn.port() + " serving " + args[1]);
    }
}
