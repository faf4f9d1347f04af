/*
 * Brings a per-server Evolve client up to date before launch. update first makes sure a launcher
 * jar, extracted from a bundled classpath resource, is present. It then fetches a remote JSON
 * config through checkRemoteConfig and compares its client and cache versions with those recorded
 * in oldConfig.json beside the source jar. Stale parts are downloaded, the cache zip is unpacked,
 * the new versions are written, and syncFile mirrors the source jar and record into the target
 * location. Each file written goes to a temp file in its target's directory and is then moved over
 * the target by moveIntoPlace.
 */
package launcher;

import app.client.AppDirectories;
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

final class EvolveUpdater {
   // Matches "key": "string" and "key": number pairs of a flat JSON object.
   private static final Pattern jsonPairPattern = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"(?:\\\\.|[^\"])*\"|-?\\d+)");
   private final ServerProfile serverProfile;
   /**
    * Receives every progress message; log sends to both sinks, while plain status lines such as
    * the already-current notices go only here.
    */
   private final Consumer<String> statusSink;
   private final Consumer<String> logSink;

   EvolveUpdater(ServerProfile serverProfile, Consumer<String> statusSink, Consumer<String> logSink) {
      this.serverProfile = serverProfile;
      this.statusSink = statusSink;
      this.logSink = logSink;
   }

   /**
    * Returns normally without updating when client.update.enabled is false or when
    * checkRemoteConfig returns null after a failed check. Throws IOException when no usable jar
    * exists or a download or extraction fails; oldConfig.json is then not rewritten, so the next
    * run retries.
    */
   final void update(Path targetJar, Path targetDir) throws IOException {
      if (!this.serverProfile.getBooleanProperty("client.update.enabled", true)) {
         this.statusSink.accept("Evolve auto-update is disabled.");
      } else {
         String sourceSetting = this.serverProfile.property("client.source", "");
         // An explicit client.source path wins, otherwise source/blurredrspsclient.jar under the
         // server directory; the jar's parent directory also holds the oldConfig.json version
         // record.
         Path sourceJar = !sourceSetting.isBlank() ? AppDirectories.resolvePath(sourceSetting) : AppDirectories.serverDirectory(this.serverProfile.id()).resolve(Path.of("source", "blurredrspsclient.jar"));
         Path sourceDir = sourceJar.getParent();
         String cacheSetting = this.serverProfile.property("client.cacheDir", "");
         Path cacheDir = !cacheSetting.isBlank() ? AppDirectories.resolvePath(cacheSetting) : AppDirectories.serverDirectory(this.serverProfile.id()).resolve("cache");
         // All three directories are created up front so that temp files can later be made beside
         // their targets.
         Files.createDirectories(sourceDir);
         Files.createDirectories(cacheDir);
         Files.createDirectories(targetDir);
         URL bundledLauncher = EvolveUpdater.class.getResource("/com/raldanor/servers/evolve/EvolveLauncher.jar");
         // A missing bundled resource is only reported; the version check still runs.
         if (bundledLauncher == null) {
            this.statusSink.accept("Bundled Evolve launcher resource is unavailable.");
         } else {
            String launcherSetting = this.serverProfile.property("client.launcher", "");
            Path launcherJar = !launcherSetting.isBlank() ? AppDirectories.resolvePath(launcherSetting) : AppDirectories.serverDirectory(this.serverProfile.id()).resolve(Path.of("launcher", "EvolveLauncher.jar"));
            // Length of the bundled resource, or -1 when it cannot be read, in which case the size
            // comparison below is skipped.
            long bundledLength = remoteContentLength(bundledLauncher);
            // Re-extracts when the installed launcher is absent, does not open as a zip, or
            // differs in size from the bundled copy; a 0-byte file, for example, fails isValidJar
            // and is replaced.
            if (!Files.isRegularFile(launcherJar) || !isValidJar(launcherJar) || bundledLength >= 0L && Files.size(launcherJar) != bundledLength) {
               Files.createDirectories(parentDirectory(launcherJar));
               Path tempLauncher = Files.createTempFile(parentDirectory(launcherJar), "EvolveLauncher.jar", ".copy");
               boolean installed = false;

               try (InputStream input = new BufferedInputStream(bundledLauncher.openStream())) {
                  Files.copy(input, tempLauncher, StandardCopyOption.REPLACE_EXISTING);
                  // The copy is checked before it replaces anything, so a broken resource does not
                  // overwrite the installed launcher.
                  if (!isValidJar(tempLauncher)) {
                     throw new IOException("Bundled Evolve launcher resource is not a valid jar.");
                  }

                  moveIntoPlace(tempLauncher, launcherJar);
                  installed = true;
                  this.statusSink.accept("Bundled Evolve launcher extracted to " + launcherJar);
               } finally {
                  // Only a failed install leaves a temp file to remove; after a successful move
                  // the temp path no longer exists.
                  if (!installed) {
                     Files.deleteIfExists(tempLauncher);
                  }
               }
            }
         }

         // Null means the remote check failed but a usable client exists, so nothing else runs.
         RemoteConfig remote = this.checkRemoteConfig(targetJar, sourceJar, targetDir);
         if (remote != null) {
            Path localConfigPath = sourceDir.resolve("oldConfig.json");
            // A missing or unreadable record becomes version -1 for both parts; fetchRemoteConfig
            // rejects versions below 1, so this forces both updates.
            LocalConfig local = this.readLocalConfig(localConfigPath).orElse(LocalConfig.missing());
            // The client is also refetched when the source jar does not open as a zip, even if
            // versions match. Example: local client 5 and cache 3 against remote client 6 and
            // cache 3 updates only the client.
            boolean updateClient = !isValidJar(sourceJar) || local.clientVersion() != remote.clientVersion();
            boolean updateCache = local.cacheVersion() != remote.cacheVersion();
            this.statusSink.accept("Evolve remote config: client " + remote.clientVersion() + ", cache " + remote.cacheVersion());
            if (updateClient) {
               this.log("Updating Evolve client " + (local.clientVersion() < 0 ? "missing" : Integer.toString(local.clientVersion())) + " -> " + remote.clientVersion() + "...");
               this.downloadFile(remote.clientJar(), sourceJar, "Evolve client");
               // This check runs after the download has already replaced sourceJar; throwing here
               // happens before the version record is written, so the next run downloads again.
               if (!isValidJar(sourceJar)) {
                  throw new IOException("Downloaded Evolve client is not a valid jar: " + sourceJar);
               }
            } else {
               this.statusSink.accept("Evolve client is already current (" + remote.clientVersion() + ").");
            }

            if (updateCache) {
               this.log("Updating Evolve cache " + (local.cacheVersion() < 0 ? "missing" : Integer.toString(local.cacheVersion())) + " -> " + remote.cacheVersion() + "...");
               Path cacheZip = cacheDir.resolve("rlcache.zip");
               this.downloadFile(remote.cacheZip(), cacheZip, "Evolve cache");
               // The normalized absolute root is what the containment check below compares
               // against.
               Path cacheRoot = cacheDir.toAbsolutePath().normalize();
               Files.createDirectories(cacheRoot);
               this.log("Installing Evolve cache...");

               try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(Files.newInputStream(cacheZip)))) {
                  ZipEntry entry;
                  while ((entry = zip.getNextEntry()) != null) {
                     // Normalizing collapses .. segments first, so an entry such as ../x resolves
                     // outside cacheRoot and is caught by the check.
                     Path entryTarget = cacheRoot.resolve(entry.getName()).normalize();
                     // Entries must stay inside the cache directory.
                     if (!entryTarget.startsWith(cacheRoot)) {
                        throw new IOException("Blocked unsafe cache zip entry: " + entry.getName());
                     }

                     if (entry.isDirectory()) {
                        Files.createDirectories(entryTarget);
                     } else {
                        Files.createDirectories(parentDirectory(entryTarget));
                        // Clears a read-only flag on a file left by an earlier install before it
                        // is replaced; the result of setWritable is ignored.
                        if (Files.exists(entryTarget)) {
                           entryTarget.toFile().setWritable(true);
                        }

                        Path tempEntry = Files.createTempFile(parentDirectory(entryTarget), entryTarget.getFileName().toString(), ".extract");
                        boolean extracted = false;

                        try {
                           // Copying from the ZipInputStream reads only up to the end of the
                           // current entry.
                           Files.copy(zip, tempEntry, StandardCopyOption.REPLACE_EXISTING);
                           moveIntoPlace(tempEntry, entryTarget);
                           extracted = true;
                        } finally {
                           if (!extracted) {
                              Files.deleteIfExists(tempEntry);
                           }
                        }
                     }

                     zip.closeEntry();
                  }
               }

               this.statusSink.accept("Evolve cache installed in " + cacheDir);
               // The zip is deleted only after every entry has been extracted; an exception leaves
               // it in place.
               Files.deleteIfExists(cacheZip);
            } else {
               this.statusSink.accept("Evolve cache is already current (" + remote.cacheVersion() + ").");
            }

            // Written only after both stages succeed, with the remote versions, so the record
            // matches what is now installed.
            LocalConfig updated = new LocalConfig(remote.clientVersion(), remote.cacheVersion());
            Files.createDirectories(parentDirectory(localConfigPath));
            // Writes a small JSON object that readLocalConfig can parse back; Locale.ROOT keeps
            // the numbers in plain ASCII digits.
            Files.writeString(localConfigPath, String.format(Locale.ROOT, "{%n  \"client_version\": %d,%n  \"cache_version\": %d%n}%n", updated.clientVersion(), updated.cacheVersion()), StandardCharsets.UTF_8);
            // syncFile skips each copy when the target already holds identical bytes.
            syncFile(sourceJar, targetJar);
            syncFile(localConfigPath, targetDir.resolve("oldConfig.json"));
            this.log("Evolve client ready.");
         }
      }
   }

   /**
    * Turns a failed remote check into a fallback: a valid target jar is used as is; otherwise a
    * valid source jar and its oldConfig.json are copied to the target; otherwise the failure is
    * rethrown as an IOException with the original cause. IllegalArgumentException is caught too
    * because the config and JSON helpers report malformed data that way.
    */
   private RemoteConfig checkRemoteConfig(Path targetJar, Path sourceJar, Path targetDir) throws IOException {
      this.log("Checking Evolve client updates...");

      try {
         return this.fetchRemoteConfig();
      } catch (IOException | IllegalArgumentException e) {
         if (isValidJar(targetJar)) {
            this.statusSink.accept("Evolve update check failed, using existing client: " + describeError(e));
            return null;
         } else if (isValidJar(sourceJar)) {
            syncFile(sourceJar, targetJar);
            // syncFile does nothing when oldConfig.json does not exist, so a jar without a record
            // is still synced.
            syncFile(sourceJar.getParent().resolve("oldConfig.json"), targetDir.resolve("oldConfig.json"));
            this.statusSink.accept("Evolve update check failed, synced cached client: " + describeError(e));
            return null;
         } else {
            throw new IOException("Evolve update check failed and no valid client jar is available.", e);
         }
      }
   }

   /**
    * Reads the config URL from client.update.configUrl, requires HTTP 200, parses the body as a
    * flat JSON object and requires both versions to be positive and both download URLs to be
    * non-blank; the connection is disconnected on every path.
    */
   private RemoteConfig fetchRemoteConfig() throws IOException {
      String configUrl = this.serverProfile.property("client.update.configUrl", "https://www.evolveps.co/evolve-launcher-config.json");
      HttpURLConnection connection = openConnection(configUrl);

      try {
         int responseCode = connection.getResponseCode();
         if (responseCode != 200) {
            throw new IOException("Unexpected HTTP " + responseCode + " from " + configUrl);
         }

         try (InputStream input = new BufferedInputStream(connection.getInputStream())) {
            String body = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> values = parseJsonObject(body);
            // The record's component order is cacheVersion, clientVersion, clientJar, cacheZip,
            // and the arguments here follow it.
            RemoteConfig config = new RemoteConfig(readJsonInt(values, "cache_version"), readJsonInt(values, "client_version"), readJsonString(values, "client_jar"), readJsonString(values, "cache_zip"));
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
         connection.disconnect();
      }
   }

   /**
    * Streams url into a temp file beside target and moves it over target only after the whole body
    * has arrived, so a failed or partial download leaves an existing target untouched. Non-200 and
    * text/html responses are rejected before any bytes are written.
    */
   private void downloadFile(String url, Path target, String label) throws IOException {
      Files.createDirectories(parentDirectory(target));
      HttpURLConnection connection = openConnection(url);
      Path tempFile = Files.createTempFile(parentDirectory(target), target.getFileName().toString(), ".download");
      boolean downloaded = false;

      try {
         int responseCode = connection.getResponseCode();
         if (responseCode != 200) {
            throw new IOException(label + " download returned HTTP " + responseCode);
         }

         String contentType = connection.getContentType();
         if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("text/html")) {
            throw new IOException(label + " download returned HTML instead of a file.");
         }

         // -1 when the server sends no length, in which case no percentage lines are logged.
         long contentLength = connection.getContentLengthLong();
         long received = 0L;
         // Progress is reported in 25 % steps.
         int nextReport = 25;
         this.log("Downloading " + label + "...");

         try (InputStream input = new BufferedInputStream(connection.getInputStream());
              OutputStream output = new BufferedOutputStream(Files.newOutputStream(tempFile))) {
            byte[] buffer = new byte[8192];

            int read;
            while ((read = input.read(buffer)) >= 0) {
               output.write(buffer, 0, read);
               received += (long)read;
               if (contentLength > 0L) {
                  int percent = (int)Math.min(100L, received * 100L / contentLength);
                  // Each threshold passed logs once and then advances by 25. Example: with 1000
                  // bytes expected, a read that brings received to 300 gives 30 percent, which
                  // logs and moves the next threshold to 50.
                  if (percent >= nextReport) {
                     this.log("Downloading " + label + " " + percent + "%...");
                     nextReport += 25;
                  }
               }
            }
         }

         moveIntoPlace(tempFile, target);
         downloaded = true;
         this.statusSink.accept(label + " downloaded to " + target);
      } finally {
         connection.disconnect();
         if (!downloaded) {
            Files.deleteIfExists(tempFile);
         }
      }
   }

   /**
    * Copies source over target only when needed: nothing happens if source is not a regular file,
    * if both paths name the same file, or if target already has equal size and identical bytes.
    * Otherwise the copy goes through a temp file and moveIntoPlace, so target is replaced by one
    * move rather than written in place.
    */
   private static void syncFile(Path source, Path target) throws IOException {
      if (Files.isRegularFile(source)) {
         // The exists test comes first because isSameFile can throw when the target file is
         // missing.
         if (!Files.exists(target) || !Files.isSameFile(source, target)) {
            // The size comparison is a cheap filter; mismatch returns -1 only when every byte
            // matches.
            if (!Files.isRegularFile(target) || Files.size(source) != Files.size(target) || Files.mismatch(source, target) != -1L) {
               Files.createDirectories(parentDirectory(target));
               Path tempFile = Files.createTempFile(parentDirectory(target), target.getFileName().toString(), ".copy");
               boolean copied = false;

               try {
                  Files.copy(source, tempFile, StandardCopyOption.REPLACE_EXISTING);
                  moveIntoPlace(tempFile, target);
                  copied = true;
               } finally {
                  if (!copied) {
                     Files.deleteIfExists(tempFile);
                  }
               }
            }
         }
      }
   }

   /**
    * Returns empty when the file is absent, and also, with a status message, when it cannot be
    * read or lacks either integer version; update treats empty as version -1 for both parts.
    */
   private Optional<LocalConfig> readLocalConfig(Path path) {
      if (Files.isRegularFile(path)) {
         try {
            String content = Files.readString(path, StandardCharsets.UTF_8);
            Map<String, String> values = parseJsonObject(content);
            return Optional.of(new LocalConfig(readJsonInt(values, "client_version"), readJsonInt(values, "cache_version")));
         } catch (IOException | IllegalArgumentException e) {
            this.statusSink.accept("Could not read Evolve local config, forcing update: " + describeError(e));
         }
      }

      return Optional.empty();
   }

   /**
    * Connect and read timeouts are 10 and 30 seconds, a fixed User-Agent header is sent and
    * redirects are followed; the connection is opened on the first response call.
    */
   private static HttpURLConnection openConnection(String url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection)URI.create(url).toURL().openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(30000);
      connection.setRequestProperty("User-Agent", "Mozilla/4.76");
      connection.setInstanceFollowRedirects(true);
      return connection;
   }

   /**
    * Opens the resource URL only to ask its length; any I/O failure becomes -1, which update reads
    * as unknown.
    */
   private static long remoteContentLength(URL url) {
      try {
         return url.openConnection().getContentLengthLong();
      } catch (IOException e) {
         return -1L;
      }
   }

   /**
    * Treats a path as a usable jar when it is a non-empty regular file that ZipFile can open, so
    * the result rests on ZipFile opening it; any I/O error yields false.
    */
   private static boolean isValidJar(Path path) {
      if (!Files.isRegularFile(path)) {
         return false;
      } else {
         try {
            if (Files.size(path) <= 0L) {
               return false;
            } else {
               try (ZipFile jar = new ZipFile(path.toFile())) {
                  return jar.size() >= 0;
               }
            }
         } catch (IOException e) {
            return false;
         }
      }
   }

   /**
    * Tries an atomic replacing move first and falls back to a plain replacing move when the file
    * system cannot move atomically; callers create source in target's directory, which keeps the
    * move on one file system.
    */
   private static void moveIntoPlace(Path source, Path target) throws IOException {
      try {
         Files.move(source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
      } catch (AtomicMoveNotSupportedException e) {
         Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
      }
   }

   /**
    * Resolves against the working directory first, so a bare name such as x.jar still gets a
    * parent; only a root path has none.
    */
   private static Path parentDirectory(Path path) {
      Path parent = path.toAbsolutePath().normalize().getParent();
      if (parent == null) {
         throw new IllegalArgumentException("Path has no parent: " + path);
      } else {
         return parent;
      }
   }

   /**
    * Used for steps that belong in the log as well as on the status line.
    */
   private void log(String message) {
      this.statusSink.accept(message);
      this.logSink.accept(message);
   }

   /**
    * Collects each pair the pattern finds anywhere in the text, in order, and a repeated key keeps
    * its last value. String values are unescaped and numbers stay as digit text. Throws
    * IllegalArgumentException when nothing matches, as for an empty body.
    */
   private static Map<String, String> parseJsonObject(String json) {
      Matcher matcher = jsonPairPattern.matcher(json);
      Map<String, String> values = new LinkedHashMap<>();

      while(matcher.find()) {
         String key = matcher.group(1);
         String value = matcher.group(2);
         values.put(key, value.startsWith("\"") ? unescapeJson(value) : value);
      }

      if (values.isEmpty()) {
         throw new IllegalArgumentException("empty or invalid JSON object");
      } else {
         return values;
      }
   }

   /**
    * Parses the stored text as an int; since string values are already unescaped, "7" and 7 both
    * give 7. Missing, blank or non-integer values, including ones beyond int range, throw
    * IllegalArgumentException.
    */
   private static int readJsonInt(Map<String, String> values, String key) {
      String value = values.get(key);
      if (value != null && !value.isBlank()) {
         try {
            return Integer.parseInt(value);
         } catch (NumberFormatException e) {
            throw new IllegalArgumentException("invalid JSON number: " + key, e);
         }
      } else {
         throw new IllegalArgumentException("missing JSON number: " + key);
      }
   }

   /**
    * Rejects only an absent key; a blank value is returned and left to fetchRemoteConfig to
    * reject.
    */
   private static String readJsonString(Map<String, String> values, String key) {
      String value = values.get(key);
      if (value == null) {
         throw new IllegalArgumentException("missing JSON string: " + key);
      } else {
         return value;
      }
   }

   private static String unescapeJson(String quoted) {
      String text = quoted.substring(1, quoted.length() - 1);
      StringBuilder builder = new StringBuilder(text.length());

      for(int index = 0; index < text.length(); ++index) {
         char current = text.charAt(index);
         if (current != '\\') {
            builder.append(current);
         } else {
            ++index;
            if (index >= text.length()) {
               throw new IllegalArgumentException("unterminated JSON escape");
            }

            switch (text.charAt(index)) {
               case '"':
               case '/':
               case '\\':
                  builder.append(text.charAt(index));
                  break;
               case 'b':
                  builder.append('\b');
                  break;
               case 'f':
                  builder.append('\f');
                  break;
               case 'n':
                  builder.append('\n');
                  break;
               case 'r':
                  builder.append('\r');
                  break;
               case 't':
                  builder.append('\t');
                  break;
               case 'u':
                  // Four hex digits must follow the u, so its index plus 4 must still fall inside
                  // the text.
                  if (index + 4 >= text.length()) {
                     throw new IllegalArgumentException("invalid JSON unicode escape");
                  }

                  String hex = text.substring(index + 1, index + 5);

                  try {
                     builder.append((char)Integer.parseInt(hex, 16));
                  } catch (NumberFormatException e) {
                     throw new IllegalArgumentException("invalid JSON unicode escape", e);
                  }

                  index += 4;
                  break;
               // Any other escaped character is rejected rather than copied.
               default:
                  throw new IllegalArgumentException("invalid JSON escape: " + text.charAt(index));
            }
         }
      }

      return builder.toString();
   }

   /**
    * Prefers the exception's message and falls back to the class's simple name when the message is
    * null or blank.
    */
   private static String describeError(Throwable error) {
      String message = error.getMessage();
      return message != null && !message.isBlank() ? message : error.getClass().getSimpleName();
   }

   /**
    * cacheVersion comes before clientVersion, so positional construction must follow that order.
    */
   record RemoteConfig(int cacheVersion, int clientVersion, String clientJar, String cacheZip) {
   }

   /**
    * missing uses -1 for both parts, which update prints as missing and which can never equal a
    * validated remote version.
    */
   record LocalConfig(int clientVersion, int cacheVersion) {
      static LocalConfig missing() {
         return new LocalConfig(-1, -1);
      }
   }
}
