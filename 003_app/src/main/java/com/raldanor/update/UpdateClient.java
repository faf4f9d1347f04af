/*
 * Checks a signed release manifest and, unless it matches the configured version and current jar
 * hash, downloads the named jar and launches StandaloneUpdater in a new JVM to swap it in.
 * checkForUpdate returns DEVELOPMENT with no network access when no jar is found and CURRENT on a
 * match. It returns RESTART_REQUIRED once the updater process has started. fetchManifest reads and
 * size-limits the response, and parseManifest checks the signature before validating each claim.
 * downloadUpdate streams the file beside the current jar while hashing and counting bytes.
 * verifyDownloadLocation checks both the manifest URI and the download URI it names.
 */
package com.raldanor.update;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import app.client.AppException;
import com.raldanor.auth.AuthConfig;
import app.client.JarFingerprint;
import app.client.LicenseException;
import app.client.LicenseVerifier;
import app.client.UpdateManifest;

public final class UpdateClient {
	private static final URI MANIFEST_URL = URI.create("https://downloads.example/release/manifest.json");
	private static final ObjectMapper MAPPER = new ObjectMapper();
	/**
	 * Two to four numeric parts with an optional suffix after - or +: "1.4" and "2.0.1-beta"
	 * match, while "1" alone does not.
	 */
	private static final Pattern VERSION_PATTERN = Pattern
			.compile("[0-9]+(?:\\.[0-9]+){1,3}(?:[-+][A-Za-z0-9.-]+)?");
	/**
	 * Lowercase hex only; parseManifest lowercases the claim before matching, so an uppercase hash
	 * is still accepted.
	 */
	private static final Pattern SHA256_PATTERN = Pattern
			.compile("[0-9a-f]{64}");
	public final AuthConfig config;
	private final URI manifestUri;
	/**
	 * Redirects are never followed, so a 3xx reply fails the status-200 checks instead of reaching
	 * another location.
	 */
	private final HttpClient httpClient;

	public UpdateClient(AuthConfig config) {
		this.config = Objects.requireNonNull(config, "config");
		URI selectedManifest = MANIFEST_URL;
		// The manifest location may only be overridden when not running from a jar
		if (JarFingerprint.locateJar().isEmpty()) {
			String override = System.getProperty("raldanor.update.manifestUrl");
			// The system property wins, and the environment variable is read only when the
			// property is null or blank.
			if (override == null || override.isBlank())
				override = System.getenv("RALDANOR_UPDATE_MANIFEST_URL");
			if (override != null && !override.isBlank())
				selectedManifest = URI.create(override.trim());
		}
		manifestUri = selectedManifest;
		// config.requestTimeout serves as the connect timeout and as each manifest request's
		// timeout; downloads get ten times that.
		httpClient = HttpClient.newBuilder().connectTimeout(config.requestTimeout())
				.followRedirects(HttpClient.Redirect.NEVER).build();
	}

	public Result checkForUpdate(Consumer<String> status) throws AppException {
		Objects.requireNonNull(status, "status");
		Path currentJar = JarFingerprint.locateJar().orElse(null);
		if (currentJar == null)
			return Result.DEVELOPMENT;
		status.accept("Checking for updates...");
		UpdateManifest manifest = fetchManifest();
		// Hashes the jar this process runs from, so a rebuilt jar with an unchanged version still
		// differs.
		String currentSha256 = hashCurrentJar(currentJar);
		if (manifest.matches(config.version(), currentSha256)) {
			return Result.CURRENT;
		}
		status.accept("Downloading RaldaNor v" + manifest.version() + "...");
		Path downloaded = downloadUpdate(manifest, currentJar);
		try {
			// Copy the updater class out of the jar so it can run while the jar is replaced
			Path tempRoot = Files.createTempDirectory("raldanor-updater-");
			Path updaterClass = tempRoot
					.resolve("com/raldanor/update/StandaloneUpdater.class");
			Files.createDirectories(updaterClass.getParent());
			// getResourceAsStream resolves the bare name against the class's own package, reading
			// com/raldanor/update/StandaloneUpdater.class from the running classpath.
			try (InputStream input = StandaloneUpdater.class
					.getResourceAsStream("StandaloneUpdater.class")) {
				if (input == null)
					throw new IOException("Standalone updater class is missing");
				Files.copy(input, updaterClass, StandardCopyOption.REPLACE_EXISTING);
			}
			// Prefers this process's exact executable; the fallback picks javaw.exe on Windows and
			// java elsewhere under java.home.
			String java = ProcessHandle.current().info().command()
					.orElseGet(UpdateClient::javaExecutablePath);
			Path workingDirectory = Path.of(System.getProperty("user.dir", ".")).toAbsolutePath()
					.normalize();
			// The argument order must match StandaloneUpdater.main: pid, target jar, download,
			// working directory, sha256, java command, temp root. The same java command is used to
			// relaunch the application.
			new ProcessBuilder(java, "-cp", tempRoot.toString(),
					StandaloneUpdater.class.getName(),
					Long.toString(ProcessHandle.current().pid()), currentJar.toString(),
					downloaded.toString(), workingDirectory.toString(), manifest
							.sha256(), java, tempRoot.toString())
									.redirectErrorStream(true)
									.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		}
		catch (IOException starterFailure) {
			// If the updater can't be started, the validated download is removed before the error
			// is raised.
			deleteQuietly(downloaded);
			throw new AppException("Could not start the RaldaNor updater.", starterFailure);
		}
		// The caller must let this process exit, since the updater waits up to two minutes for
		// this pid to end before replacing the jar.
		return Result.RESTART_REQUIRED;
	}

	public static String hashCurrentJar(Path currentJar) throws AppException {
		try {
			return JarFingerprint.sha256Hex(currentJar);
		}
		catch (IOException hashFailure) {
			throw new AppException("Could not verify the current RaldaNor file.", hashFailure);
		}
	}

	public UpdateManifest fetchManifest() throws AppException {
		// Passing the manifest as its own reference makes the host check always pass, so only the
		// HTTPS-or-loopback rule applies here.
		verifyDownloadLocation(manifestUri, manifestUri);
		HttpRequest request = HttpRequest.newBuilder(manifestUri).timeout(config.requestTimeout())
				.header("Accept", "application/json")
				.header("User-Agent", "RaldaNor-Updater/" + config.version()).GET().build();
		try {
			HttpResponse<String> response = httpClient.send(request,
					HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			if (response.statusCode() != 200)
				throw new AppException(
						"Update manifest returned HTTP " + response.statusCode() + ".");
			// The 65,536-byte limit counts the UTF-8 bytes of the body after it has been read in
			// full.
			if (response.body().getBytes(StandardCharsets.UTF_8).length > 65_536)
				throw new AppException("Update manifest is too large.");
			LicenseVerifier verifier = new LicenseVerifier();
			return parseManifest(response.body(), verifier, manifestUri);
		}
		catch (IOException requestFailure) {
			throw new AppException("Could not reach the RaldaNor update server.", requestFailure);
		}
		catch (InterruptedException interrupted) {
			Thread.currentThread().interrupt();
			throw new AppException("Update check was interrupted.", interrupted);
		}
		catch (LicenseException denied) {
			throw new AppException("Update manifest signature was rejected.", denied);
		}
	}

	private static UpdateManifest parseManifest(String body, LicenseVerifier verifier, URI manifestUri)
			throws AppException {
		try {
			JsonNode envelope = MAPPER.readTree(body);
			// The signature is checked before any claim is parsed, and the claims come only from
			// the bytes verify returns.
			byte[] payload = verifier.verify(requireText(envelope, "payload"),
					requireText(envelope, "signature"));
			JsonNode claims = MAPPER.readTree(payload);
			// A missing schema or size becomes -1 and is rejected below; a missing mandatory flag
			// defaults to true.
			int schema = claims.path("schema").asInt(-1);
			String version = requireText(claims, "version");
			String sha256 = requireText(claims, "sha256").toLowerCase(Locale.ROOT);
			long size = claims.path("size").asLong(-1);
			// A malformed URI throws IllegalArgumentException and a bad timestamp
			// DateTimeParseException, and both are reported as an invalid manifest.
			URI downloadUri = URI.create(requireText(claims, "download_url"));
			Instant publishedAt = Instant.parse(requireText(claims, "published_at"));
			boolean mandatory = claims.path("mandatory").asBoolean(true);
			if (schema != 1)
				throw new AppException("Unsupported update manifest schema.");
			if (!VERSION_PATTERN.matcher(version).matches())
				throw new AppException("Update manifest contains an invalid version.");
			if (!SHA256_PATTERN.matcher(sha256).matches())
				throw new AppException("Update manifest contains an invalid SHA-256 hash.");
			// The upper bound is 512 × 1024 × 1024 = 536,870,912 bytes.
			if (size <= 0 || size > 512L * 1024L * 1_024L)
				throw new AppException("Update manifest contains an invalid file size.");
			verifyDownloadLocation(downloadUri, manifestUri);
			return new UpdateManifest(schema, version, sha256, size, downloadUri, publishedAt,
					mandatory);
		}
		catch (LicenseException denied) {
			throw new AppException("Update manifest signature was rejected.", denied);
		}
		catch (IOException | IllegalArgumentException | DateTimeParseException denied) {
			throw new AppException("Update manifest is invalid.", denied);
		}
	}

	private Path downloadUpdate(UpdateManifest manifest, Path currentJar) throws AppException {
		Path parent = currentJar.getParent();
		if (parent == null)
			throw new AppException("RaldaNor update directory is unavailable.");
		Path partFile;
		try {
			// Creating the part file in the jar's own directory tests that it is writable and
			// keeps later moves on one file system.
			partFile = Files.createTempFile(parent, ".raldanor-update-", ".jar.part");
		}
		catch (IOException directoryFailure) {
			throw new AppException("RaldaNor cannot write updates beside the current JAR.",
					directoryFailure);
		}
		HttpRequest request = HttpRequest.newBuilder(manifest.downloadUri())
				.timeout(config.requestTimeout().multipliedBy(10))
				.header("Accept", "application/java-archive, application/octet-stream")
				.header("User-Agent", "RaldaNor-Updater/" + config.version()).GET().build();
		try {
			HttpResponse<InputStream> response = httpClient.send(request,
					HttpResponse.BodyHandlers.ofInputStream());
			if (response.statusCode() != 200)
				throw new AppException(
						"RaldaNor download returned HTTP " + response.statusCode() + ".");
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			long copied = 0;
			byte[] buffer = new byte[65_536];
			try (InputStream input = response.body();
					OutputStream output = Files.newOutputStream(partFile)) {
				int read;
				while ((read = input.read(buffer)) >= 0) {
					copied += read;
					// Checked before writing each chunk: with a declared size of 1000, a read that
					// brings the total to 1001 aborts the download.
					if (copied > manifest.size() || copied > 512L * 1_048_576L)
						throw new AppException("Downloaded RaldaNor file is larger than expected.");
					digest.update(buffer, 0, read);
					output.write(buffer, 0, read);
				}
			}
			String actualSha256 = HexFormat.of().formatHex(digest.digest());
			// A short body fails here as well; the digest is compared against the manifest's
			// lowercased hash.
			if (copied != manifest.size() || !actualSha256.equals(manifest.sha256()))
				throw new AppException("Downloaded RaldaNor file failed integrity verification.");
			// Hidden name built from the jar's file name plus a random UUID, in the same directory
			// as the jar.
			Path validated = parent.resolve(
					"." + currentJar.getFileName() + ".update-" + UUID.randomUUID() + ".jar");
			// The move is atomic and does not replace an existing file; it returns the new path.
			return Files.move(partFile, validated, StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException transferFailure) {
			throw new AppException("Could not download the RaldaNor update.", transferFailure);
		}
		catch (InterruptedException interrupted) {
			Thread.currentThread().interrupt();
			throw new AppException("RaldaNor download was interrupted.", interrupted);
		}
		catch (NoSuchAlgorithmException impossible) {
			throw new IllegalStateException("SHA-256 is unavailable", impossible);
		}
		finally {
			// After a successful move the part file is gone and this does nothing; on any failure
			// it removes the partial download.
			deleteQuietly(partFile);
		}
	}

	// Requires HTTPS (plain HTTP only on loopback) and the same host as the manifest
	private static void verifyDownloadLocation(URI download, URI manifest) throws AppException {
		// Missing scheme or host become empty strings, so a relative URI fails both checks.
		String downloadScheme = download.getScheme() == null ? ""
				: download.getScheme().toLowerCase(Locale.ROOT);
		String downloadHost = download.getHost() == null ? "" : download.getHost().toLowerCase(Locale.ROOT);
		String manifestHost = manifest.getHost() == null ? "" : manifest.getHost().toLowerCase(Locale.ROOT);
		// Loopback is recognized only by these literal host texts.
		boolean loopback = "localhost".equals(downloadHost) || "127.0.0.1".equals(downloadHost)
				|| "::1".equals(downloadHost);
		boolean secureTransport = "https".equals(downloadScheme)
				|| (loopback && "http".equals(downloadScheme));
		// Hosts are compared case-insensitively and ports are ignored, so a download on a
		// different host is rejected even over HTTPS.
		if (!secureTransport || !downloadHost.equals(manifestHost)) {
			throw new AppException("Update manifest points to an untrusted download location.");
		}
	}

	private static String requireText(JsonNode object, String field) throws AppException {
		JsonNode value = object.get(field);
		// A value that is not JSON text, such as a number, counts as missing; surrounding
		// whitespace is trimmed from the result.
		if (value == null || !value.isTextual() || value.asText().isBlank())
			throw new AppException("Update manifest is missing " + field + ".");
		return value.asText().trim();
	}

	private static String javaExecutablePath() {
		String executable = System.getProperty("os.name", "").toLowerCase(Locale.ROOT)
				.contains("win") ? "javaw.exe" : "java";
		return Path.of(System.getProperty("java.home"), "bin", executable).toString();
	}

	private static void deleteQuietly(Path path) {
		if (path == null)
			return;
		try {
			Files.deleteIfExists(path);
		}
		catch (IOException ignored) {
		}
	}

	public enum Result {
		CURRENT, DEVELOPMENT, RESTART_REQUIRED
	}

	public record ReleaseInfo(String version, boolean mandatory) {
	}
}
