/*
 * Opens the admin shell the way the daemon does. The project's pelrabex.conf is copied with its
 * port changed to a free one, a PelraBex is built from the copy, and a SocketListener is started
 * on loopback. One client connection then sends four commands in order and checks the status line
 * that ends each answer. The listener is shut down even if an assertion fails.
 */
package pelrabex.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pelrabex.PelraBex;

/**
 * The admin shell as the daemon opens it: a PelraBex built from a config file and its socket
 * listener. The licence manager is not reached; the server connection is not started.
 */
class AdminShellTest {

    @Test
    void commandsRunThroughTheCommandTable(@TempDir Path dir) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Only the quoted literal "4445" is replaced, so the config file must contain the port in
        // exactly that form.
        String config = new String(Files.readAllBytes(Path.of("src/main/config/pelrabex.conf")))
                .replace("\"4445\"", "\"" + port + "\"");
        Path cfg = dir.resolve("pelrabex.conf");
        Files.write(cfg, config.getBytes());
        PelraBex daemon = new PelraBex(cfg.toString(), false);
        SocketListener listener = new SocketListener(daemon, port, 5, "127.0.0.1");
        assertTrue(listener.connect());
        try (Socket socket = new Socket("127.0.0.1", port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            PrintStream out = new PrintStream(socket.getOutputStream(), true);
            out.println("show System version");
            // Returns the welcome lines along with the command's answer, so only the last two
            // lines are compared.
            List<String> answer = readUntilStatus(in); // after the welcome lines
            assertEquals(List.of("No version info found", "OK"), answer.subList(answer.size() - 2, answer.size()));
            out.println("show Peer 100 Keys");
            assertEquals(List.of("Error 8"), readUntilStatus(in)); // no server connection: no such peer
            out.println("frobnicate System now");
            // An unknown verb returns Error 2; a known verb with an unknown object returns Error
            // 3.
            assertEquals(List.of("Error 2"), readUntilStatus(in));
            out.println("show Nothing");
            assertEquals(List.of("Error 3"), readUntilStatus(in));
        } finally {
            listener.disconnect();
        }
    }

    /**
     * Collects lines up to and including "OK" or the first line starting with "Error". At end of
     * stream the null is added and reading stops.
     */
    private static List<String> readUntilStatus(BufferedReader in) throws Exception {
        List<String> lines = new ArrayList<>();
        String line;
        do {
            line = in.readLine();
            lines.add(line);
        } while (line != null && !line.equals("OK") && !line.startsWith("Error"));
        return lines;
    }
}
