package com.raldanor.testing;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Main class of the small client jars {@link ClientJar} writes: prints a line naming its version,
 * writes client-ran.txt (version and JVM options) into its working directory, then sleeps for the
 * milliseconds given as the first argument, if any.
 */
public final class ClientJarMain {
    /** Written by the running jar into its working directory. */
    public static final String MARKER = "client-ran.txt";
    static final String VERSION_ENTRY = "client-version.txt";

    private ClientJarMain() {
    }

    public static void main(String[] args) throws Exception {
        String version;
        try (InputStream in = ClientJarMain.class.getResourceAsStream("/" + VERSION_ENTRY)) {
            version = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        System.out.println("Stand-in client " + version + " started");
        Files.writeString(Path.of(MARKER), "version=" + version + "\n"
                + String.join("\n", ManagementFactory.getRuntimeMXBean().getInputArguments()) + "\n");
        if (args.length > 0)
            Thread.sleep(Long.parseLong(args[0]));
    }
}
