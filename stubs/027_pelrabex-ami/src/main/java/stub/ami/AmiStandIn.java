package stub.ami;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command line of the stand-in for the Asterisk PBX manager interface:
 * {@code AmiStandIn <port> <username> <secret> [stateFile]}. The state file's events (peers,
 * channels, queue members...) are kept before clients come; afterwards every block of
 * "Key: Value" lines typed on standard input (ended by a blank line) is emitted as an event.
 */
public class AmiStandIn {

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: AmiStandIn <port> <username> <secret> [stateFile]");
            System.exit(2);
        }
        AmiServer server = new AmiServer(Integer.parseInt(args[0]), args[1], args[2]);
        server.start();
        if (args.length > 3) {
            server.emitFile(Path.of(args[3]));
        }
        System.out.println("AMI stand-in listening on 127.0.0.1:" + server.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        List<String> block = new ArrayList<>();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                for (Map<String, String> event : AmiServer.parseBlocks(block)) {
                    server.emit(event);
                    System.out.println("emitted " + AmiServer.field(event, "Event"));
                }
                block.clear();
            } else {
                block.add(line);
            }
        }
        // stdin closed: keep serving until killed
        Thread.currentThread().join();
    }
}
