/*
 * Swaps a running jar for a downloaded one from a separate JVM, and clears updater logs. main
 * takes seven arguments. It waits up to two minutes for the given process to end, checks the
 * download's SHA-256, then moves it over the target, retrying for up to 30 seconds. After the move
 * it checks the hash again at the target, starts the new jar and deletes the temporary class
 * directory it ran from. A wrong argument count exits with 2 and any later failure prints a stack
 * trace and exits with 1. cleanUpLogs is also called by the application at startup.
 */
package com.raldanor.update;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.util.HexFormat;
import java.util.List;

public final class StandaloneUpdater {
	/**
	 * Both deadlines are polled every 250 ms.
	 */
	private static final Duration closeTimeout = Duration.ofMinutes(2);
	private static final Duration replaceTimeout = Duration.ofSeconds(30);

	private StandaloneUpdater() {
	}

	/**
	 * Deletes the log files beside the jar; if any is still locked, silences the standard
	 * streams and keeps retrying in a background thread.
	 */
	public static void cleanUpLogs(Path jar) {
		// A null jar means the caller is not running from a jar, and a jar with no parent has no
		// directory to clean.
		if (jar == null || jar.getParent() == null)
			return;
		List<Path> logFiles = List.of(jar.getParent().resolve("raldanor-update.log"),
				jar.getParent().resolve("raldanor-startup.log"));
		// noneMatch stops at the first failed delete, so a later file in the list is only tried by
		// the background thread.
		if (logFiles.stream().noneMatch(path -> !deleteQuietly(path)))
			return;
		// Once any delete fails, standard output and error are replaced for the rest of the JVM's
		// life by streams that discard everything, and the original streams are closed.
		PrintStream originalOut = System.out;
		PrintStream originalErr = System.err;
		System.setOut(new PrintStream(OutputStream.nullOutputStream(), true,
				StandardCharsets.UTF_8));
		System.setErr(new PrintStream(OutputStream.nullOutputStream(), true,
				StandardCharsets.UTF_8));
		originalOut.close();
		originalErr.close();
		Thread cleaner = new Thread(() -> {
			// Forty attempts 250 ms apart give the cleaner about ten seconds, after which any
			// remaining files stay in place.
			for (int attempt = 0; attempt < 40; attempt++) {
				if (logFiles.stream().allMatch(StandaloneUpdater::deleteQuietly))
					return;
				try {
					Thread.sleep(250);
				}
				catch (InterruptedException interrupted) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}, "raldanor-updater-log-cleaner");
		// A daemon thread never keeps the JVM alive after the rest of the program ends.
		cleaner.setDaemon(true);
		cleaner.start();
	}

	// Arguments: pid, target jar, downloaded jar, working directory, sha256, java command, temp root
	public static void main(String[] args) {
		if (args.length != 7) {
			System.err.println("Invalid updater arguments.");
			System.exit(2);
			return;
		}
		try {
			long pid = Long.parseLong(args[0]);
			// Paths are made absolute because the relaunched jar is started with its own working
			// directory.
			Path target = Path.of(args[1]).toAbsolutePath().normalize();
			Path source = Path.of(args[2]).toAbsolutePath().normalize();
			Path workingDirectory = Path.of(args[3]).toAbsolutePath().normalize();
			String sha256 = args[4];
			String javaCommand = args[5];
			Path tempRoot = Path.of(args[6]).toAbsolutePath().normalize();
			Instant deadline = Instant.now().plus(closeTimeout);
			boolean closed = false;
			while (Instant.now().isBefore(deadline)) {
				// A pid with no handle and a process that is no longer alive both count as closed.
				ProcessHandle process = ProcessHandle.of(pid).orElse(null);
				if (process == null || !process.isAlive()) {
					closed = true;
					break;
				}
				Thread.sleep(250);
			}
			if (!closed)
				throw new IOException("Timed out waiting for RaldaNor to close.");
			// Checked before the move, so a download whose hash differs never replaces the target.
			verifyChecksum(source, sha256);
			IOException replaceFailure = null;
			boolean replaced = false;
			Instant replaceDeadline = Instant.now().plus(replaceTimeout);
			while (Instant.now().isBefore(replaceDeadline)) {
				try {
					try {
						// ATOMIC_MOVE is tried first, and a plain replacing move is used only when
						// the file system can't move atomically. Any other IOException, such as a
						// target still in use, is retried every 250 ms until the deadline.
						Files.move(source, target, StandardCopyOption.ATOMIC_MOVE,
								StandardCopyOption.REPLACE_EXISTING);
					}
					catch (AtomicMoveNotSupportedException unsupported) {
						Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
					}
					replaced = true;
					break;
				}
				catch (IOException denied) {
					replaceFailure = denied;
					Thread.sleep(250);
				}
			}
			// The last move failure is kept as the cause.
			if (!replaced)
				throw new IOException("Could not replace the active RaldaNor JAR.", replaceFailure);
			// A mismatch at the target exits with status 1 after the replace, without starting the
			// new jar.
			verifyChecksum(target, sha256);
			// Clears logs beside the new jar; if one is locked, this process's standard streams
			// are silenced from here on.
			cleanUpLogs(target);
			// The relaunched jar runs with the attach mechanism disabled and its output discarded,
			// and this process does not wait for it.
			new ProcessBuilder(javaCommand, "-XX:+DisableAttachMechanism", "-jar",
					target.toString()).directory(workingDirectory.toFile())
							.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
							.start();
			try {
				// Deletes from leaf to root: the class file, then tempRoot/com/raldanor/update,
				// tempRoot/com/raldanor, tempRoot/com and tempRoot. A non-empty directory makes
				// deleteIfExists throw, and the first failure skips the rest.
				Path packageDirectory = tempRoot.resolve("com/raldanor/update");
				Files.deleteIfExists(packageDirectory.resolve("StandaloneUpdater.class"));
				Files.deleteIfExists(packageDirectory);
				Files.deleteIfExists(packageDirectory.getParent());
				Files.deleteIfExists(packageDirectory.getParent().getParent());
				Files.deleteIfExists(tempRoot);
			}
			catch (IOException ignored) {
			}
		}
		catch (Exception denied) {
			denied.printStackTrace(System.err);
			System.exit(1);
		}
	}

	private static void verifyChecksum(Path jar, String expected) throws IOException {
		String actual = sha256Hex(jar);
		// Compares the hex text byte for byte, so expected must be lowercase to match
		// HexFormat.of() output.
		if (!MessageDigest.isEqual(actual.getBytes(StandardCharsets.US_ASCII),
				expected.getBytes(StandardCharsets.US_ASCII)))
			throw new IOException("Updated RaldaNor JAR failed SHA-256 verification.");
	}

	private static String sha256Hex(Path file) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] buffer = new byte[65_536];
			try (InputStream input = Files.newInputStream(file)) {
				int read;
				while ((read = input.read(buffer)) >= 0)
					digest.update(buffer, 0, read);
			}
			return HexFormat.of().formatHex(digest.digest());
		}
		catch (NoSuchAlgorithmException denied) {
			throw new IllegalStateException("SHA-256 is unavailable", denied);
		}
	}

	/**
	 * Also returns true when the file was already absent.
	 */
	private static boolean deleteQuietly(Path path) {
		try {
			Files.deleteIfExists(path);
			return true;
		}
		catch (IOException ignored) {
			return false;
		}
	}
}
