/*
 * Brings a locally kept game client and its cache up to date with the versions listed in a remote
 * JSON config, then copies the result to where it is run from. update() installs the bundled
 * launcher jar first, then fetches the remote config and compares its versions with oldConfig.json
 * beside the source jar. It downloads the client jar and the cache zip only when their versions
 * differ, and records the new versions locally afterwards. Every file write goes through a temp
 * file in the target directory followed by moveIntoPlace, so a failed step leaves the previous
 * file untouched. JSON is read by a small regex-based reader.
 */
package com.raldanor.servers.evolve.adapter;

import com.raldanor.core.ServerProfile;
import app.client.AppDirectories;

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

final class EvolveClientUpdater {
    /**
     * Finds each "key": value pair anywhere in the text, where the value is either a quoted string
     * (backslash escapes allowed) or a plain integer. Booleans, nulls and arrays are not captured,
     * and keys inside nested objects match just like top-level ones.
     */
    private static final Pattern jsonPairPattern = Pattern.compile(
            "\"([^\"]+)\"\\s*:\\s*(\"(?:\\\\.|[^\"])*\"|-?\\d+)");

    private final ServerProfile profile;
    private final Consumer<String> messageSink;
    private final Consumer<String> progressSink;

    /**
     * messageSink receives every status line, while progressSink receives only those sent through
     * report().
     */
    EvolveClientUpdater(ServerProfile profile, Consumer<String> messageSink, Consumer<String> progressSink) {
        this.profile = profile;
        this.messageSink = messageSink;
        this.progressSink = progressSink;
    }

    /**
     * clientCopy is where the finished jar is copied to, and syncDir receives a copy of
     * oldConfig.json. Returns early, with nothing else touched, when updating is switched off or
     * when the remote check fails and a fallback jar is used.
     */
    final void update(Path clientCopy, Path syncDir) throws IOException {
        if (!profile.getBooleanProperty("client.update.enabled", true)) {
            messageSink.accept("Evolve auto-update is disabled.");
            return;
        }

        String source = profile.property("client.source", "");
        // The source jar path comes from client.source when it is set, and otherwise defaults to
        // source/blurredrspsclient.jar under this server's directory. Its parent directory also
        // holds oldConfig.json.
        Path sourceJar = !source.isBlank() ? AppDirectories.resolvePath(source)
                : AppDirectories.serverDirectory(profile.id()).resolve(Path.of("source", "blurredrspsclient.jar"));
        Path sourceDir = sourceJar.getParent();
        String cacheDirSetting = profile.property("client.cacheDir", "");
        Path cacheDir = !cacheDirSetting.isBlank() ? AppDirectories.resolvePath(cacheDirSetting)
                : AppDirectories.serverDirectory(profile.id()).resolve("cache");

        // All three directories must exist before temp files are created in them, and before the
        // fallback path copies files into them.
        Files.createDirectories(sourceDir);
        Files.createDirectories(cacheDir);
        Files.createDirectories(syncDir);

        // The bundled launcher is installed before the remote config is checked.
        URL launcherResource = EvolveClientUpdater.class.getResource(
                "/com/raldanor/servers/evolve/EvolveLauncher.jar");
        if (launcherResource == null) {
            messageSink.accept("Bundled Evolve launcher resource is unavailable.");
        } else {
            Path launcherJar = resolveLauncherPath();
            // A classpath resource may report its length as -1 when it is unknown. In that case
            // the size check is skipped, and only a missing or unreadable jar triggers a refresh.
            long remoteLauncherSize = fetchContentLength(launcherResource);
            boolean refresh = !Files.isRegularFile(launcherJar) || !isValidJar(launcherJar)
                    || (remoteLauncherSize >= 0L && Files.size(launcherJar) != remoteLauncherSize);
            if (refresh) {
                Files.createDirectories(parentOf(launcherJar));
                // The temp file is created next to the target so that the later move stays on one
                // file system and can be atomic.
                Path tempLauncher = Files.createTempFile(parentOf(launcherJar),
                        "EvolveLauncher.jar", ".copy");
                boolean success = false;
                try {
                    try (InputStream in = new BufferedInputStream(launcherResource.openStream())) {
                        Files.copy(in, tempLauncher, StandardCopyOption.REPLACE_EXISTING);
                        // The copy is validated before it replaces anything, so a damaged resource
                        // never overwrites a working launcher.
                        if (!isValidJar(tempLauncher)) {
                            throw new IOException("Bundled Evolve launcher resource is not a valid jar.");
                        }
                        moveIntoPlace(tempLauncher, launcherJar);
                        success = true;
                        messageSink.accept("Bundled Evolve launcher extracted to " + launcherJar);
                    }
                } finally {
                    if (!success) {
                        Files.deleteIfExists(tempLauncher);
                    }
                }
            }
        }

        // A null result means the update check failed but a usable jar already sits at clientCopy,
        // so the rest of the update is skipped.
        RemoteConfig remote = fetchRemoteConfigOrFallback(clientCopy, sourceJar, syncDir);
        if (remote == null) {
            return;
        }
        Path oldConfigPath = sourceDir.resolve("oldConfig.json");
        // When the file is missing or unreadable, the defaults of -1 never equal a remote version,
        // because those were checked to be positive. This forces both downloads.
        LocalConfig local = readLocalConfig(oldConfigPath).orElse(LocalConfig.defaults());
        // The client is downloaded again even when the versions match, if the source jar is
        // missing or does not open as a zip.
        boolean updateClient = !isValidJar(sourceJar) || local.clientVersion != remote.clientVersion;
        boolean updateCache = local.cacheVersion != remote.cacheVersion;
        messageSink.accept("Evolve remote config: client " + remote.clientVersion + ", cache "
                + remote.cacheVersion);

        if (updateClient) {
            String current = local.clientVersion < 0 ? "missing" : Integer.toString(local.clientVersion);
            report("Updating Evolve client " + current + " -> " + remote.clientVersion + "...");
            downloadFile(remote.clientJarUrl, sourceJar, "Evolve client");
            if (!isValidJar(sourceJar)) {
                throw new IOException("Downloaded Evolve client is not a valid jar: " + sourceJar);
            }
        } else {
            messageSink.accept("Evolve client is already current (" + remote.clientVersion + ").");
        }

        if (updateCache) {
            String current = local.cacheVersion < 0 ? "missing" : Integer.toString(local.cacheVersion);
            report("Updating Evolve cache " + current + " -> " + remote.cacheVersion + "...");
            // The zip is stored inside the cache directory it extracts into, and is deleted only
            // after extraction succeeds.
            Path cacheZip = cacheDir.resolve("rlcache.zip");
            downloadFile(remote.cacheZipUrl, cacheZip, "Evolve cache");
            extractCacheZip(cacheZip, cacheDir);
            messageSink.accept("Evolve cache installed in " + cacheDir);
            Files.deleteIfExists(cacheZip);
        } else {
            messageSink.accept("Evolve cache is already current (" + remote.cacheVersion + ").");
        }

        // Versions are recorded only after both downloads succeed. If either download throws, the
        // old numbers stay and the next run tries again.
        writeLocalConfig(oldConfigPath, new LocalConfig(remote.clientVersion, remote.cacheVersion));
        // copyFile does nothing when the source is absent or is already the same file as the
        // target. A source jar that already sits at clientCopy is therefore left as it is.
        copyFile(sourceJar, clientCopy);
        copyFile(oldConfigPath, syncDir.resolve("oldConfig.json"));
        report("Evolve client ready.");
    }

    /**
     * Uses client.launcher when it is set, and otherwise defaults to launcher/EvolveLauncher.jar
     * under this server's directory.
     */
    private Path resolveLauncherPath() {
        String value = profile.property("client.launcher", "");
        if (!value.isBlank()) {
            return AppDirectories.resolvePath(value);
        }
        return AppDirectories.serverDirectory(profile.id()).resolve(Path.of("launcher", "EvolveLauncher.jar"));
    }

    /**
     * Returns -1 when the length is unknown or the connection cannot be opened, and callers treat
     * a negative value as "do not compare sizes".
     */
    private static long fetchContentLength(URL url) {
        try {
            return url.openConnection().getContentLengthLong();
        } catch (IOException ignored) {
            return -1L;
        }
    }

    /**
     * On failure it falls back in order: an existing valid jar at clientCopy is kept as is, or
     * else a valid source jar and its oldConfig.json are copied out. The method throws only when
     * neither jar is valid. IllegalArgumentException is caught as well, because the config parsing
     * helpers and URI.create report bad input that way.
     */
    private RemoteConfig fetchRemoteConfigOrFallback(Path clientCopy, Path syncSource, Path syncDir)
            throws IOException {
        report("Checking Evolve client updates...");
        try {
            return fetchRemoteConfig();
        } catch (IOException | IllegalArgumentException remoteFailure) {
            if (isValidJar(clientCopy)) {
                messageSink.accept("Evolve update check failed, using existing client: "
                        + describe(remoteFailure));
                return null;
            }
            if (isValidJar(syncSource)) {
                copyFile(syncSource, clientCopy);
                copyFile(syncSource.getParent().resolve("oldConfig.json"),
                        syncDir.resolve("oldConfig.json"));
                messageSink.accept("Evolve update check failed, synced cached client: "
                        + describe(remoteFailure));
                return null;
            }
            throw new IOException("Evolve update check failed and no valid client jar is available.",
                    remoteFailure);
        }
    }

    /**
     * The config URL comes from client.update.configUrl, with a built-in default.
     */
    private RemoteConfig fetchRemoteConfig() throws IOException {
        String configUrl = profile.property("client.update.configUrl",
                "https://www.evolveps.co/evolve-launcher-config.json");
        HttpURLConnection connection = openConnection(configUrl);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Unexpected HTTP " + status + " from " + configUrl);
            }
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> values = parseJsonObject(body);
                // The constructor arguments follow the record's component order, with
                // cache_version first and not client_version.
                RemoteConfig config = new RemoteConfig(
                        requireInt(values, "cache_version"),
                        requireInt(values, "client_version"),
                        requireString(values, "client_jar"),
                        requireString(values, "cache_zip")
                );
                // Versions must be positive. This also keeps a remote version from ever matching
                // the -1 defaults used for a missing local config.
                if (config.clientVersion <= 0 || config.cacheVersion <= 0) {
                    throw new IllegalArgumentException("invalid Evolve version in remote config");
                }
                if (config.clientJarUrl == null || config.clientJarUrl.isBlank()) {
                    throw new IllegalArgumentException("missing Evolve client jar URL");
                }
                if (config.cacheZipUrl == null || config.cacheZipUrl.isBlank()) {
                    throw new IllegalArgumentException("missing Evolve cache URL");
                }
                return config;
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Timeouts are 10 s to connect and 30 s between reads, so a stalled server fails the step
     * instead of hanging it.
     */
    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        connection.setRequestProperty("User-Agent", "Mozilla/4.76");
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    /**
     * The body is streamed into a temp file and moved over the target only after the whole stream
     * has been read. Any failure deletes the temp file and leaves the previous target in place.
     */
    private void downloadFile(String url, Path target, String label) throws IOException {
        Files.createDirectories(parentOf(target));
        HttpURLConnection connection = openConnection(url);
        // The temp file is created before the status check, which is why the finally block must
        // remove it on every failure path.
        Path tempFile = Files.createTempFile(parentOf(target), target.getFileName().toString(), ".download");
        boolean success = false;
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(label + " download returned HTTP " + status);
            }
            String contentType = connection.getContentType();
            // An HTML response usually means an error or landing page was returned with status
            // 200. Rejecting it keeps such a page from being saved as the jar or the zip.
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("text/html")) {
                throw new IOException(label + " download returned HTML instead of a file.");
            }
            long total = connection.getContentLengthLong();
            long read = 0L;
            // Progress is reported at most once per read, each time the percentage reaches the
            // next multiple of 25. For example, with total = 1000, a read that brings read to 300
            // gives 30%, which reports and raises the threshold to 50. A read that then jumps to
            // 800 reports 80% once and raises the threshold only to 75. When the length is unknown
            // (total <= 0), no percentage is shown.
            int lastProgress = 25;
            report("Downloading " + label + "...");

            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new BufferedOutputStream(Files.newOutputStream(tempFile))) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, count);
                    read += count;
                    if (total > 0) {
                        // The value is capped at 100 in case the server sends more bytes than it
                        // announced.
                        int progress = (int) Math.min(100L, read * 100L / total);
                        if (progress >= lastProgress) {
                            report("Downloading " + label + " " + progress + "%...");
                            lastProgress += 25;
                        }
                    }
                }
            }

            moveIntoPlace(tempFile, target);
            success = true;
            messageSink.accept(label + " downloaded to " + target);
        } finally {
            connection.disconnect();
            if (!success) {
                Files.deleteIfExists(tempFile);
            }
        }
    }

    /**
     * Entries are written over existing files and nothing is deleted, so files left from an older
     * cache that are absent from the zip remain.
     */
    private void extractCacheZip(Path zip, Path cacheDir) throws IOException {
        Path normalizedCacheDir = cacheDir.toAbsolutePath().normalize();
        Files.createDirectories(normalizedCacheDir);
        report("Installing Evolve cache...");

        try (ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                // Resolving and normalizing before the startsWith check means a name like ../x
                // ends up outside the cache directory and is rejected instead of written.
                Path target = normalizedCacheDir.resolve(entry.getName()).normalize();
                if (!target.startsWith(normalizedCacheDir)) {
                    throw new IOException("Blocked unsafe cache zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(parentOf(target));
                    if (Files.exists(target)) {
                        // Clears a read-only flag on an existing file so the replacing move can
                        // succeed.
                        target.toFile().setWritable(true);
                    }
                    Path tempFile = Files.createTempFile(parentOf(target), target.getFileName().toString(), ".extract");
                    boolean success = false;
                    try {
                        // Files.copy reads from the ZipInputStream only up to the end of the
                        // current entry, so the next getNextEntry() continues with the following
                        // file.
                        Files.copy(zipIn, tempFile, StandardCopyOption.REPLACE_EXISTING);
                        moveIntoPlace(tempFile, target);
                        success = true;
                    } finally {
                        if (!success) {
                            Files.deleteIfExists(tempFile);
                        }
                    }
                }
                zipIn.closeEntry();
            }
        }
    }

    /**
     * Any parse problem is treated like a missing file, which forces a full update instead of
     * failing.
     */
    private Optional<LocalConfig> readLocalConfig(Path file) {
        if (!Files.isRegularFile(file)) {
            return Optional.empty();
        }
        try {
            Map<String, String> values = parseJsonObject(Files.readString(file, StandardCharsets.UTF_8));
            return Optional.of(new LocalConfig(
                    requireInt(values, "client_version"),
                    requireInt(values, "cache_version")
            ));
        } catch (IOException | IllegalArgumentException e) {
            messageSink.accept("Could not read Evolve local config, forcing update: " + describe(e));
            return Optional.empty();
        }
    }

    /**
     * Writes the same two keys that readLocalConfig requires. Locale.ROOT keeps the digits in
     * ASCII, and %n uses the platform line separator.
     */
    private void writeLocalConfig(Path file, LocalConfig config) throws IOException {
        Files.createDirectories(parentOf(file));
        String text = String.format(Locale.ROOT,
                "{%n  \"client_version\": %d,%n  \"cache_version\": %d%n}%n",
                config.clientVersion,
                config.cacheVersion
        );
        Files.writeString(file, text, StandardCharsets.UTF_8);
    }

    /**
     * Quietly skips a missing source. The fallback path relies on this when the source directory
     * has a jar but no oldConfig.json.
     */
    private static void copyFile(Path source, Path target) throws IOException {
        if (!Files.isRegularFile(source)) {
            return;
        }
        if (Files.exists(target) && Files.isSameFile(source, target)) {
            return;
        }
        Files.createDirectories(parentOf(target));
        Path tempFile = Files.createTempFile(parentOf(target), target.getFileName().toString(), ".copy");
        boolean success = false;
        try {
            Files.copy(source, tempFile, StandardCopyOption.REPLACE_EXISTING);
            moveIntoPlace(tempFile, target);
            success = true;
        } finally {
            if (!success) {
                Files.deleteIfExists(tempFile);
            }
        }
    }

    /**
     * Counts a file as valid when it is non-empty and opens as a zip archive. The entry count
     * itself is not checked.
     */
    private static boolean isValidJar(Path file) {
        if (!Files.isRegularFile(file)) {
            return false;
        }
        try {
            if (Files.size(file) <= 0L) {
                return false;
            }
            try (ZipFile zip = new ZipFile(file.toFile())) {
                return zip.size() >= 0;
            }
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Tries an atomic replace first, and falls back to a plain replace where the file system
     * cannot move atomically.
     */
    private static void moveIntoPlace(Path source, Path target) throws IOException {
        try {
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Making the path absolute first means a bare file name still gets the working directory as
     * its parent.
     */
    private static Path parentOf(Path path) {
        Path parent = path.toAbsolutePath().normalize().getParent();
        if (parent == null) {
            throw new IllegalArgumentException("Path has no parent: " + path);
        }
        return parent;
    }

    /**
     * Sends the message to both sinks, unlike the direct messageSink calls used for status that is
     * not progress.
     */
    private void report(String message) {
        messageSink.accept(message);
        progressSink.accept(message);
    }

    /**
     * Duplicate keys keep the last value found, and quoted values are unescaped while numbers are
     * kept as raw text. Text with no recognizable pair, such as an empty body, throws, so the
     * caller treats it as a failed check.
     */
    private static Map<String, String> parseJsonObject(String json) {
        Matcher matcher = jsonPairPattern.matcher(json);
        Map<String, String> values = new LinkedHashMap<>();
        while (matcher.find()) {
            String key = matcher.group(1);
            String rawValue = matcher.group(2);
            values.put(key, rawValue.startsWith("\"") ? unescapeJsonString(rawValue) : rawValue);
        }
        if (values.isEmpty()) {
            throw new IllegalArgumentException("empty or invalid JSON object");
        }
        return values;
    }

    /**
     * The pattern only captures optional-minus digit strings, so parsing fails only on values
     * outside the int range, for example 99999999999. That failure is rethrown as
     * IllegalArgumentException.
     */
    private static int requireInt(Map<String, String> values, String key) {
        String value = values.get(key);
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("missing JSON number: " + key);
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("invalid JSON number: " + key, e);
        }
    }

    /**
     * An empty string is accepted here. fetchRemoteConfig rejects blank URLs afterwards.
     */
    private static String requireString(Map<String, String> values, String key) {
        String value = values.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing JSON string: " + key);
        }
        return value;
    }

    private static String unescapeJsonString(String value) {
        String inner = value.substring(1, value.length() - 1);
        StringBuilder out = new StringBuilder(inner.length());
        for (int i = 0; i < inner.length(); i++) {
            char c = inner.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            i++;
            if (i >= inner.length()) {
                throw new IllegalArgumentException("unterminated JSON escape");
            }
            char escaped = inner.charAt(i);
            switch (escaped) {
                case '"', '\\', '/' -> out.append(escaped);
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                case 'n' -> out.append('\n');
                case 'r' -> out.append('\r');
                case 't' -> out.append('\t');
                case 'u' -> {
                    if (i + 4 >= inner.length()) {
                        throw new IllegalArgumentException("invalid JSON unicode escape");
                    }
                    String hex = inner.substring(i + 1, i + 5);
                    try {
                        out.append((char) Integer.parseInt(hex, 16));
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("invalid JSON unicode escape", e);
                    }
                    // Together with the loop's own i++, this moves past the four hex digits.
                    i += 4;
                }
                default -> throw new IllegalArgumentException("invalid JSON escape: " + escaped);
            }
        }
        return out.toString();
    }

    /**
     * Falls back to the exception's simple class name when there is no usable message, so the
     * status line is never empty.
     */
    private static String describe(Throwable throwable) {
        String message = throwable.getMessage();
        return message == null || message.isBlank() ? throwable.getClass().getSimpleName() : message;
    }

    record RemoteConfig(int cacheVersion, int clientVersion, String clientJarUrl, String cacheZipUrl) {
    }

    /**
     * Stores the versions from oldConfig.json. defaults() uses -1 to mean "missing", which
     * update() shows as "missing" in its progress text.
     */
    record LocalConfig(int clientVersion, int cacheVersion) {
        static LocalConfig defaults() {
            return new LocalConfig(-1, -1);
        }
    }
}
