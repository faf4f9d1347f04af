/*
 * Finds the jar that holds this class through its protection domain's code source, and streams any
 * file through SHA-256 into a hex string. Both are static helpers that share no state.
 */
package app.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Optional;

/**
 * Locates the jar this program runs from and hashes files.
 */
public final class JarFingerprint {
    private JarFingerprint() {
    }

    /** Empty when the program does not run from a jar (e.g. from a classes folder). */
    public static Optional<Path> locateJar() {
        try {
            var source = JarFingerprint.class.getProtectionDomain().getCodeSource();
            // A missing code source or location gives empty rather than an exception.
            if (source == null || source.getLocation() == null) {
                return Optional.empty();
            }
            Path path = Path.of(source.getLocation().toURI());
            // Only an existing regular file whose name ends in .jar counts, so a classes directory
            // gives empty.
            return Files.isRegularFile(path) && path.getFileName().toString().endsWith(".jar")
                ? Optional.of(path)
                : Optional.empty();
        } catch (URISyntaxException | RuntimeException unknown) {
            // A malformed location URI, or a runtime failure such as a location Path.of cannot
            // map, also gives empty.
            return Optional.empty();
        }
    }

    public static String sha256Hex(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[65536];
            // Reads in 64 KiB chunks until read returns -1 at end of stream, so a large file is
            // never held whole in memory.
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            // The 32-byte digest becomes 64 lowercase hex characters.
            return HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException missing) {
            // A missing SHA-256 provider is rethrown as IOException, so callers handle one checked
            // type.
            throw new IOException(missing);
        }
    }
}
