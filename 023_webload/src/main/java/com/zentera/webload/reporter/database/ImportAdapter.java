/*
 * Runs the importer executable from binDir as a child process to load a session file into the
 * database. It does this either as a Callable that polls until the process ends, or as a one-shot
 * initialization run through the static init. call builds the arguments from the database settings
 * and the org id, reads the merged output as it arrives, and turns a negative exit code into a
 * message through resolveError. The exit code is kept in result so getResult can read it after
 * call returns. ImportMeasurementJob reuses resolveError for its own importer runs.
 */
package com.zentera.webload.reporter.database;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.Messages;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportAdapter implements Callable<String> {

	private Logger log = LoggerFactory.getLogger(getClass());

	private int orgId;
	private final File binDir;
	private final Database database;
	private String lsFullPath;
	/**
	 * Holds the importer's exit code once call sees the process end, and stays -1 until then.
	 */
	private int result = -1;

	private String generator;
	private String measurement;
	private String keyId;

	public ImportAdapter(File binDir, Database database, String path, int orgId) {

		this.binDir = binDir;
		this.database = database;
		this.lsFullPath = path;
		this.orgId = orgId;
	}

	public int getResult() {
		return result;
	}

	@Override
	public String call() throws Exception {

		File importerFile = new File(binDir, "wlImport.exe");

		List<String> args = new ArrayList<>();
		args.add(importerFile.getAbsolutePath());
		args.add(lsFullPath);
		args.add(database.getName());
		args.add(database.getUsername());
		args.add(database.getPassword());
		args.add(database.getHost());
		args.add(database.getPort());

		// The generator, measurement and keyId arguments go in as a group, and only when keyId is
		// non-null and non-empty. Otherwise the org argument follows the port directly.
		if (keyId != null && !keyId.isEmpty()) {
			args.add(generator);
			args.add(measurement);
			args.add(keyId);
		}

		// The org id is passed with a colon prefix, so orgId 7 becomes ":7".
		args.add(":" + Integer.toString(orgId));

		// hide the database password in the log
		List<String> logArgs = new ArrayList<>(args);
		// Position 4 is the password, after the executable, file path, database name and user
		// name. This index must change if arguments before it are added or reordered.
		logArgs.set(4, "****");
		log.info("Running: " + logArgs.toString());
		ProcessBuilder pb = new ProcessBuilder(args);
		pb.directory(binDir);
		// Merging stderr into stdout lets the one reader below drain both streams.
		pb.redirectErrorStream(true);

		long startTimeMillis = System.currentTimeMillis();

		Process process = pb.start();

		// copy output from sub process
		InputStream is = process.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		StringBuilder line = new StringBuilder();
		String progressMessage = null;

		while (true) {
			// read single chars since output data may have progress info we'd like to report without
			// waiting
			// for complete line
			if (br.ready()) {
				int charCode = br.read();
				if (charCode != -1) {
					String string = new String(Character.toChars(charCode));
					if (string.equals("\n")) {
						String lastLine = line.toString();
						// Only the newest PROGRESS: line since the last poll is kept. It is logged
						// at trace level while the process is still running. Any other line is
						// logged as a warning.
						if (lastLine.startsWith("PROGRESS:")) {
							progressMessage = lastLine.substring("PROGRESS:".length());
						} else {
							log.warn(lastLine);
						}

						line = new StringBuilder();
					} else {
						line.append(string);
					}
					// All buffered output is consumed before the exit status is checked again.
					continue;
				}
			}

			try {
				// exitValue throws IllegalThreadStateException while the child still runs, which
				// is the waiting path. Zero or positive codes end the loop and become the session
				// id in the URI: exit 42 gives "session/42".
				result = process.exitValue();
				if (result < 0) {
					String resultStr = resolveError(result, lsFullPath);
					throw new DashboardException(resultStr);
				} else {
					break;
				}
			} catch (IllegalThreadStateException e) {
				if (progressMessage != null) {
					log.trace(progressMessage);
					progressMessage = null;
				}
			}
			// InterruptedException from this sleep propagates out of call.
			Thread.sleep(500);
		}

		long endTimeMillis = System.currentTimeMillis();
		String uri = "session/" + result;
		log.info("Import " + lsFullPath + " to " + uri + " completed. Took "
				+ (endTimeMillis - startTimeMillis) + " milliseconds");
		return uri;
	}

	/**
	 * Returns an empty string on success and an error message otherwise. The exception is product
	 * "wave", where the raw exit code is returned as text (for example "0" or "-3"). product must
	 * be non-null because equals is called on it.
	 */
	public static String init(File binDir, String product) {
		File importerFile = new File(binDir, "wlImport.exe");

		// canExecute is false both when the file is missing and when it can't be executed.
		if (!importerFile.canExecute()) {
			String msg = "Cannot find importer at " + importerFile.getAbsolutePath();
			LoggerFactory.getLogger(ImportAdapter.class).error(msg);
			return msg;
		}

		List<String> args = new ArrayList<>();
		args.add(importerFile.getAbsolutePath());
		args.add("init");
		args.add(product);

		ProcessBuilder pb = new ProcessBuilder(args);
		pb.directory(binDir);
		pb.redirectErrorStream(true);

		try {
			Process process = pb.start();
			int res = process.waitFor();
			if (product.equals("wave")) {
				return String.valueOf(res);
			} else if (res == 0) {
				return "";
			} else {
				// An empty path is passed, so the -3 message gets nothing appended.
				return resolveError(res, "");
			}
		} catch (IOException e) {
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			String msg = "IOException initializing importer at " + importerFile.getAbsolutePath() + ":" +
					errors.toString();
			LoggerFactory.getLogger(ImportAdapter.class).error(msg, e);
			return msg;
		} catch (InterruptedException e) {
			return "InterruptedException initializing importer";
		}
	}

	/**
	 * Maps exit codes -1 through -14 and -100 to messages, and only -3 appends lsPath. Every other
	 * value, including non-negative ones, yields "Unexpected result value N": -15 gives
	 * "Unexpected result value -15".
	 */
	public static String resolveError(int result, String lsPath) {
		String msg;
		switch (result) {
		case -100:
			msg = "Cancelled";
			break;
		case -14:
			msg = Messages.ImportAdapter_14;
			break;
		case -13:
			msg = Messages.ImportAdapter_13;
			break;
		case -12:
			msg = Messages.ImportAdapter_12;
			break;
		case -11:
			msg = Messages.ImportAdapter_11;
			break;
		case -10:
			msg = Messages.ImportAdapter_10;
			break;
		case -9:
			msg = Messages.ImportAdapter_9;
			break;
		case -8:
			msg = Messages.ImportAdapter_8;
			break;
		case -7:
			msg = Messages.ImportAdapter_7;
			break;
		case -6:
			msg = Messages.ImportAdapter_6;
			break;
		case -5:
			msg = Messages.ImportAdapter_5;
			break;
		case -4:
			msg = Messages.ImportAdapter_4;
			break;
		case -3:
			msg = Messages.ImportAdapter_3 + lsPath;
			break;
		case -2:
			msg = Messages.ImportAdapter_2;
			break;
		case -1:
			msg = Messages.ImportAdapter_1;
			break;
		default:
			msg = "Unexpected result value " + result;
		}
		return msg;
	}
}
