/*
 * Brings a local game client installation in line with a remote version manifest. update first
 * copies a launcher jar, bundled as a classpath resource, into place when the copy on disk is
 * missing, unreadable as an archive or a different size. It then fetches the remote config; if
 * that fails it falls back to an existing client and stops. Otherwise it compares the remote
 * versions with those recorded in oldConfig.json, downloads the client jar and cache zip as
 * needed, and unpacks the zip. Finally it records the new versions and mirrors the jar and version
 * file to the launch and state locations, with downloads, extractions and copies going through a
 * temp sibling and moveIntoPlace.
 */
package app.client;

import com.raldanor.core.ServerProfile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Maintains bundled launcher, downloaded client and downloaded cache files for Evolve.
 */
final class EvolveUpdater {
    /**
     * Captures each "key": value pair whose value is either a quoted string with backslash escapes
     * or a run of digits with an optional minus. For {"client_version": 12, "client_jar": "a\/b"}
     * it yields client_version=12 and a client_jar still wrapped in quotes, which parseJson then
     * unescapes.
     */
    private static final Pattern JSON_PAIR_PATTERN = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"(?:\\\\.|[^\"])*\"|-?\\d+)");

    /**
     * Supplies the per-server settings and the id used to resolve the default source, cache and
     * launcher directories.
     */
    private final ServerProfile profile;
    /**
     * Receives every user-facing progress line, including those sent through logMessage.
     */
    private final Consumer<String> statusListener;
    /**
     * Receives only messages sent through logMessage, not plain status updates.
     */
    private final Consumer<String> logListener;

    // Passes the caller-provided components used by this class.
    EvolveUpdater(ServerProfile profile, Consumer<String> statusListener, Consumer<String> logListener) {
        this.profile = profile;
        this.statusListener = statusListener;
        this.logListener = logListener;
    }

    // Ensures the local Evolve launcher, client and cache files match the remote server metadata.
    final void update(Path launchClient, Path stateDir) throws IOException {
        // The property defaults to true, and returning here happens before any directory is
        // created.
        if (!profile.getBooleanProperty("client.update.enabled", true)) {
            statusListener.accept("Evolve auto-update is disabled.");
            return;
        }

        // A blank or absent setting selects the default jar location under the server directory;
        // any other value is resolved by AppDirectories.
        String sourceSetting = profile.property("client.source", "");
        Path sourceJar;
        if (sourceSetting.isBlank()) {
            sourceJar = AppDirectories.serverDirectory(profile.id()).resolve(Path.of("source", "blurredrspsclient.jar"));
        } else {
            sourceJar = AppDirectories.resolvePath(sourceSetting);
        }
        // The version file oldConfig.json is kept in this same directory, beside the downloaded
        // jar.
        Path sourceDir = sourceJar.getParent();
        String cacheSetting = profile.property("client.cacheDir", "");
        Path cacheDir;
        if (cacheSetting.isBlank()) {
            cacheDir = AppDirectories.serverDirectory(profile.id()).resolve("cache");
        } else {
            cacheDir = AppDirectories.resolvePath(cacheSetting);
        }
        // All three directories exist before any download, extraction or copy targets them.
        Files.createDirectories(sourceDir);
        Files.createDirectories(cacheDir);
        Files.createDirectories(stateDir);

        // A missing resource is only reported; the client and cache update still goes ahead.
        URL launcherResource = EvolveUpdater.class.getResource("/com/raldanor/servers/evolve/EvolveLauncher.jar");
        if (launcherResource == null) {
            statusListener.accept("Bundled Evolve launcher resource is unavailable.");
        } else {
            String launcherSetting = profile.property("client.launcher", "");
            Path launcherJar;
            if (launcherSetting.isBlank()) {
                launcherJar = AppDirectories.serverDirectory(profile.id()).resolve(Path.of("launcher", "EvolveLauncher.jar"));
            } else {
                launcherJar = AppDirectories.resolvePath(launcherSetting);
            }
            // A result of -1 means the length is unknown, which turns off the size comparison
            // below.
            long expectedLauncherLength = probeContentLength(launcherResource);
            // Re-extracts when the file is absent, cannot be opened as a zip, or differs in size
            // from the resource; with a known length of 4096 bytes, a 4000-byte copy on disk is
            // replaced.
            if (!Files.isRegularFile(launcherJar)
                    || !isValidJar(launcherJar)
                    || (expectedLauncherLength >= 0L && Files.size(launcherJar) != expectedLauncherLength)) {
                Files.createDirectories(parentDirectory(launcherJar));
                // The temp file is created in the target's own directory so the later move stays
                // on one filesystem and can be atomic.
                Path tempLauncher = Files.createTempFile(parentDirectory(launcherJar), "EvolveLauncher.jar", ".copy");
                boolean committed = false;
                try (InputStream in = new BufferedInputStream(launcherResource.openStream())) {
                    Files.copy(in, tempLauncher, StandardCopyOption.REPLACE_EXISTING);
                    // Validating the temp copy first means a bad resource leaves any existing
                    // launcher untouched.
                    if (!isValidJar(tempLauncher)) {
                        throw new IOException("Bundled Evolve launcher resource is not a valid jar.");
                    }
                    moveIntoPlace(tempLauncher, launcherJar);
                    committed = true;
                    statusListener.accept("Bundled Evolve launcher extracted to " + launcherJar);
                } finally {
                    // If anything threw before the move, the temp copy is removed; after a
                    // successful move it no longer exists.
                    if (!committed) {
                        Files.deleteIfExists(tempLauncher);
                    }
                }
            }
        }

        // A null result means the fallback has already been handled, so no versions are compared
        // or written.
        RemoteConfig remote = checkRemoteConfig(launchClient, sourceJar, stateDir);
        if (remote == null) {
            return;
        }

        Path oldConfigFile = sourceDir.resolve("oldConfig.json");
        // A missing or unreadable file becomes (-1, -1). Because fetchRemoteConfig accepts only
        // versions above zero, that can never match, so both client and cache are updated.
        LocalConfig oldConfig = readLocalConfig(oldConfigFile).orElse(LocalConfig.missing());

        // The client is re-downloaded when the jar is not a valid archive, even if the versions
        // match; the cache decision rests on the version numbers alone.
        boolean updateClient = !isValidJar(sourceJar) || oldConfig.clientVersion() != remote.clientVersion();
        boolean updateCache = oldConfig.cacheVersion() != remote.cacheVersion();

        statusListener.accept("Evolve remote config: client " + remote.clientVersion() + ", cache " + remote.cacheVersion());
        if (updateClient) {
            // A recorded version of -1 is shown as "missing" instead of the number.
            logMessage("Updating Evolve client " + (oldConfig.clientVersion() < 0 ? "missing" : oldConfig.clientVersion()) + " -> " + remote.clientVersion() + "...");
            downloadFile(remote.clientJar(), sourceJar, "Evolve client");
            if (!isValidJar(sourceJar)) {
                throw new IOException("Downloaded Evolve client is not a valid jar: " + sourceJar);
            }
        } else {
            statusListener.accept("Evolve client is already current (" + remote.clientVersion() + ").");
        }

        if (updateCache) {
            logMessage("Updating Evolve cache " + (oldConfig.cacheVersion() < 0 ? "missing" : oldConfig.cacheVersion()) + " -> " + remote.cacheVersion() + "...");
            // The archive is downloaded into the cache directory it is then unpacked into.
            Path cacheZipFile = cacheDir.resolve("rlcache.zip");
            downloadFile(remote.cacheZip(), cacheZipFile, "Evolve cache");
            // The root is made absolute and normalized so the startsWith check below compares
            // paths in the same form.
            Path cacheRootAbs = cacheDir.toAbsolutePath().normalize();
            Files.createDirectories(cacheRootAbs);
            logMessage("Installing Evolve cache...");
            try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(Files.newInputStream(cacheZipFile)))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Normalizing collapses ".." segments, so with a root of /c an entry named
                    // "../x" becomes /x, fails startsWith and aborts the install; entries already
                    // extracted stay in place.
                    Path target = cacheRootAbs.resolve(entry.getName()).normalize();
                    if (!target.startsWith(cacheRootAbs)) {
                        throw new IOException("Blocked unsafe cache zip entry: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        Files.createDirectories(target);
                    } else {
                        Files.createDirectories(parentDirectory(target));
                        // A read-only previous copy is made writable so the replacing move can
                        // overwrite it.
                        if (Files.exists(target)) {
                            target.toFile().setWritable(true);
                        }
                        // The temp file takes the target's name as its prefix and sits in the
                        // target's directory.
                        Path tempFile = Files.createTempFile(parentDirectory(target), target.getFileName().toString(), ".extract");
                        try {
                            // Copying from the ZipInputStream reads only the current entry, up to
                            // its end, without closing the stream.
                            Files.copy(zip, tempFile, StandardCopyOption.REPLACE_EXISTING);
                            moveIntoPlace(tempFile, target);
                        } finally {
                            // After a successful move the temp file is gone and this is a no-op;
                            // after a failure it removes the partial file.
                            Files.deleteIfExists(tempFile);
                        }
                    }
                    zip.closeEntry();
                }
            }
            statusListener.accept("Evolve cache installed in " + cacheDir);
            // The archive is deleted only after every entry is extracted; if extraction throws, it
            // remains and the versions are not recorded, so the next run repeats the cache update.
            Files.deleteIfExists(cacheZipFile);
        } else {
            statusListener.accept("Evolve cache is already current (" + remote.cacheVersion() + ").");
        }

        // Versions are recorded only after both parts finish, so any exception above leaves the
        // old numbers and the work is retried.
        LocalConfig newConfig = new LocalConfig(remote.clientVersion(), remote.cacheVersion());
        Files.createDirectories(parentDirectory(oldConfigFile));
        // Locale.ROOT keeps the digits ASCII, and the output is a flat object that parseJson reads
        // back. This write goes straight to the file rather than through a temp copy.
        Files.writeString(oldConfigFile, String.format(Locale.ROOT,
                "{%n  \"client_version\": %d,%n  \"cache_version\": %d%n}%n",
                newConfig.clientVersion(), newConfig.cacheVersion()), StandardCharsets.UTF_8);
        // copyIfChanged skips the launch jar or state file when its bytes already match the
        // source.
        copyIfChanged(sourceJar, launchClient);
        copyIfChanged(oldConfigFile, stateDir.resolve("oldConfig.json"));
        logMessage("Evolve client ready.");
    }

    // Fetches remote configuration and can safely continue with cached client files.
    private RemoteConfig checkRemoteConfig(Path launchClient, Path sourceJar, Path stateDir) throws IOException {
        logMessage("Checking Evolve client updates...");
        // IllegalArgumentException covers a malformed URL as well as missing or invalid fields in
        // the fetched config.
        try {
            return fetchRemoteConfig();
        } catch (IOException | IllegalArgumentException error) {
            // A valid jar already at the launch location is preferred and used as is.
            if (isValidJar(launchClient)) {
                statusListener.accept("Evolve update check failed, using existing client: " + describeError(error));
                return null;
            }
            // Otherwise a valid jar in the source directory is copied to the launch location, with
            // its version file copied to the state directory.
            if (isValidJar(sourceJar)) {
                copyIfChanged(sourceJar, launchClient);
                // copyIfChanged returns silently if the version file does not exist.
                copyIfChanged(sourceJar.getParent().resolve("oldConfig.json"), stateDir.resolve("oldConfig.json"));
                statusListener.accept("Evolve update check failed, synced cached client: " + describeError(error));
                return null;
            }
            // Only when neither location holds a valid jar does the failure propagate, with the
            // original error as its cause.
            throw new IOException("Evolve update check failed and no valid client jar is available.", error);
        }
    }

    // Downloads and parses the remote Evolve configuration.
    private RemoteConfig fetchRemoteConfig() throws IOException {
        // The URL comes from the profile, with a built-in default when the property is unset.
        String configUrl = profile.property("client.update.configUrl", "https://www.evolveps.co/evolve-launcher-config.json");
        HttpURLConnection connection = openConnection(configUrl);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Unexpected HTTP " + status + " from " + configUrl);
            }
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                // The whole body is read into memory and treated as one flat object by parseJson.
                Map<String, String> fields = parseJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // RemoteConfig's components are ordered cache version first, then client version,
                // matching this argument order.
                RemoteConfig config = new RemoteConfig(
                        readIntField(fields, "cache_version"),
                        readIntField(fields, "client_version"),
                        readStringField(fields, "client_jar"),
                        readStringField(fields, "cache_zip"));
                // Versions must be positive, which also keeps them from ever matching the -1 used
                // by LocalConfig.missing.
                if (config.clientVersion() <= 0 || config.cacheVersion() <= 0) {
                    throw new IllegalArgumentException("invalid Evolve version in remote config");
                }
                if (config.clientJar() == null || config.clientJar().isBlank()) {
                    throw new IllegalArgumentException("missing Evolve client jar URL");
                }
                if (config.cacheZip() == null || config.cacheZip().isBlank()) {
                    throw new IllegalArgumentException("missing Evolve cache URL");
                }
                return config;
            }
        } finally {
            // The connection is released on every path, including the validation failures above.
            connection.disconnect();
        }
    }

    // Downloads a file to a temporary sibling before moving it into place.
    private void downloadFile(String url, Path target, String label) throws IOException {
        // The parent must exist before the temp file is created in it.
        Files.createDirectories(parentDirectory(target));
        HttpURLConnection connection = openConnection(url);
        // The temp file is created before the status check, so the finally block removes it on any
        // early failure.
        Path tempFile = Files.createTempFile(parentDirectory(target), target.getFileName().toString(), ".download");
        boolean committed = false;
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(label + " download returned HTTP " + status);
            }
            String contentType = connection.getContentType();
            // Rejects HTML responses, such as an error page served with status 200, even though
            // the status was OK.
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("text/html")) {
                throw new IOException(label + " download returned HTML instead of a file.");
            }
            // The length is -1 when the server does not send one, and then no percentage is
            // logged.
            long contentLength = connection.getContentLengthLong();
            long downloaded = 0L;
            int nextLogPercentage = 25;
            logMessage("Downloading " + label + "...");
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new BufferedOutputStream(Files.newOutputStream(tempFile))) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, count);
                    downloaded += count;
                    if (contentLength > 0L) {
                        // With a length of 1000, reaching 260 bytes gives 26, which is at least
                        // 25, so it logs "26%" and the threshold moves to 50. A jump from 0 to 60
                        // logs once and moves the threshold only to 50, so the next read logs
                        // again. min caps the value at 100 when more bytes arrive than advertised.
                        int percentage = (int) Math.min(100L, downloaded * 100L / contentLength);
                        if (percentage >= nextLogPercentage) {
                            logMessage("Downloading " + label + " " + percentage + "%...");
                            nextLogPercentage += 25;
                        }
                    }
                }
            }
            // The move happens after the try-with-resources has closed and flushed the output
            // stream.
            moveIntoPlace(tempFile, target);
            committed = true;
            statusListener.accept(label + " downloaded to " + target);
        } finally {
            connection.disconnect();
            if (!committed) {
                Files.deleteIfExists(tempFile);
            }
        }
    }

    // Prevents unchanged files from being written repeatedly during state synchronization.
    private static void copyIfChanged(Path source, Path target) throws IOException {
        // A missing source is a silent no-op, which the fallback path relies on for an absent
        // version file.
        if (!Files.isRegularFile(source)) {
            return;
        }
        // Covers the source and target being the same file, for example the same path written two
        // ways.
        if (Files.exists(target) && Files.isSameFile(source, target)) {
            return;
        }
        // The cheap size check runs first; a mismatch result of -1 means the contents are
        // byte-for-byte identical.
        if (Files.isRegularFile(target)
                && Files.size(source) == Files.size(target)
                && Files.mismatch(source, target) == -1L) {
            return;
        }
        Files.createDirectories(parentDirectory(target));
        Path tempFile = Files.createTempFile(parentDirectory(target), target.getFileName().toString(), ".copy");
        boolean committed = false;
        try {
            Files.copy(source, tempFile, StandardCopyOption.REPLACE_EXISTING);
            moveIntoPlace(tempFile, target);
            committed = true;
        } finally {
            if (!committed) {
                Files.deleteIfExists(tempFile);
            }
        }
    }

    // Reads the previously installed Evolve version information when present.
    private Optional<LocalConfig> readLocalConfig(Path file) {
        // An absent file returns empty without a message; a file that fails to parse or lacks a
        // key reports the problem and also returns empty, so the caller forces an update.
        if (!Files.isRegularFile(file)) {
            return Optional.empty();
        }
        try {
            Map<String, String> fields = parseJson(Files.readString(file, StandardCharsets.UTF_8));
            return Optional.of(new LocalConfig(
                    readIntField(fields, "client_version"),
                    readIntField(fields, "cache_version")));
        } catch (IOException | IllegalArgumentException error) {
            statusListener.accept("Could not read Evolve local config, forcing update: " + describeError(error));
            return Optional.empty();
        }
    }

    // Creates an HTTP connection with fixed timeouts, user agent and redirect following.
    private static HttpURLConnection openConnection(String url) throws IOException {
        // URI.create throws IllegalArgumentException for a malformed URL, which checkRemoteConfig
        // catches alongside I/O errors.
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        // These limits apply to establishing the connection and to each read, not to the whole
        // transfer.
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        connection.setRequestProperty("User-Agent", "Mozilla/4.76");
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    // Reads the advertised length of the bundled launcher, or -1 when it cannot be determined.
    private static long probeContentLength(URL url) {
        try {
            // Used only for the bundled classpath resource, where the reported length is compared
            // with the jar on disk.
            return url.openConnection().getContentLengthLong();
        } catch (IOException ignored) {
            return -1L;
        }
    }

    // Opens the jar archive so update validation uses the actual file-format check.
    private static boolean isValidJar(Path path) {
        if (!Files.isRegularFile(path)) {
            return false;
        }
        try {
            // Zero-length files are rejected before the archive is opened.
            if (Files.size(path) <= 0L) {
                return false;
            }
            // Opening succeeds only if the zip structure can be read; the entries themselves are
            // not inspected.
            try (ZipFile ignored = new ZipFile(path.toFile())) {
                return true;
            }
        } catch (IOException ignored) {
            return false;
        }
    }

    // Moves a temporary file into place, using an atomic move where the filesystem supports it.
    private static void moveIntoPlace(Path source, Path target) throws IOException {
        try {
            // A filesystem that refuses atomic moves throws AtomicMoveNotSupportedException, and
            // the plain replacing move below is used instead.
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // Provides the containing directory needed before a target file is written.
    private static Path parentDirectory(Path path) {
        // Making the path absolute first gives a bare file name like "a.jar" the working directory
        // as its parent.
        Path parent = path.toAbsolutePath().normalize().getParent();
        if (parent == null) {
            throw new IllegalArgumentException("Path has no parent: " + path);
        }
        return parent;
    }

    // Sends the message to both the status and the log listener.
    private void logMessage(String message) {
        statusListener.accept(message);
        logListener.accept(message);
    }

    // Parses the flat key/value pairs of the small update-configuration object.
    private static Map<String, String> parseJson(String json) {
        // find scans the whole text, so matching pairs are collected at any nesting depth. A
        // repeated key keeps its last value, and the map keeps insertion order.
        Matcher matcher = JSON_PAIR_PATTERN.matcher(json);
        Map<String, String> fields = new LinkedHashMap<>();
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            // Only quoted values are unescaped; numbers stay as their digit text for readIntField.
            if (value.startsWith("\"")) {
                value = unescapeJson(value);
            }
            fields.put(key, value);
        }
        if (fields.isEmpty()) {
            // Callers catch this IllegalArgumentException together with I/O errors.
            throw new IllegalArgumentException("empty or invalid JSON object");
        }
        return fields;
    }

    // Extracts an integer value from the parsed JSON fields.
    private static int readIntField(Map<String, String> fields, String key) {
        // A missing key and a value that overflows int both become IllegalArgumentException;
        // "3000000000", for example, fails parseInt.
        String value = fields.get(key);
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("missing JSON number: " + key);
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException error) {
            throw new IllegalArgumentException("invalid JSON number: " + key, error);
        }
    }

    // Extracts a string value from the parsed JSON fields.
    private static String readStringField(Map<String, String> fields, String key) {
        // An empty string passes here; fetchRemoteConfig rejects blank URLs itself.
        String value = fields.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing JSON string: " + key);
        }
        return value;
    }

    // Converts a quoted JSON string literal to its Java string value.
    private static String unescapeJson(String value) {
        // The pattern guarantees the value starts and ends with a quote, so both are stripped.
        String body = value.substring(1, value.length() - 1);
        StringBuilder out = new StringBuilder(body.length());
        for (int i = 0; i < body.length(); i++) {
            char current = body.charAt(i);
            if (current != '\\') {
                out.append(current);
                continue;
            }
            // Skips the backslash so the character after it is read as the escape code.
            i++;
            if (i >= body.length()) {
                throw new IllegalArgumentException("unterminated JSON escape");
            }
            char escaped = body.charAt(i);
            switch (escaped) {
                case '"', '\\', '/' -> out.append(escaped);
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                case 'n' -> out.append('\n');
                case 'r' -> out.append('\r');
                case 't' -> out.append('\t');
                case 'u' -> {
                    if (i + 4 >= body.length()) {
                        throw new IllegalArgumentException("invalid JSON unicode escape");
                    }
                    String hex = body.substring(i + 1, i + 5);
                    try {
                        out.append((char) Integer.parseInt(hex, 16));
                    } catch (NumberFormatException error) {
                        throw new IllegalArgumentException("invalid JSON unicode escape", error);
                    }
                    // Moves past the four digits; the loop's own increment then reaches the next
                    // character.
                    i += 4;
                }
                default -> throw new IllegalArgumentException("invalid JSON escape: " + escaped);
            }
        }
        return out.toString();
    }

    // Keeps error reporting concise when an exception does not supply a message.
    private static String describeError(Throwable error) {
        String message = error.getMessage();
        // A blank or absent message is replaced by the exception's simple class name.
        return message == null || message.isBlank() ? error.getClass().getSimpleName() : message;
    }

    // Stores the server-side versions and downloadable file locations.
    record RemoteConfig(int cacheVersion, int clientVersion, String clientJar, String cacheZip) {
    }

    // Stores the versions currently installed on this computer.
    record LocalConfig(int clientVersion, int cacheVersion) {
        // Represents a machine with no previous Evolve installation state.
        static LocalConfig missing() {
            // -1 marks a version as not installed and is printed as "missing" in update messages.
            return new LocalConfig(-1, -1);
        }
    }
}
