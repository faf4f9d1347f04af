/*
 * Imports statistics for a list of measurement elements with a single run of the importer
 * executable. call first filters the list. Elements without a resolved measurement are skipped,
 * and unless isLog is set, so are measurements whose id the database reports as positive. The ids
 * that remain are joined into a comma list. The importer's output is parsed for count, point and
 * progress lines while the job polls for exit. On success, each listed measurement gets id 1 and
 * the database is analyzed. A negative exit code is returned as a message from
 * ImportAdapter.resolveError, and an empty string means success or nothing to import.
 */
package com.zentera.webload.reporter.database;

import com.zentera.webload.reporter.common.Constants;
import com.zentera.webload.reporter.model.statistics.Measurement;
import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportMeasurementJob implements Callable<String> {

	Logger log = LoggerFactory.getLogger(ImportMeasurementJob.class);

	private Database database;
	private File binDir;
	/**
	 * When true, the first element's name goes to the importer and the already-imported check is
	 * skipped.
	 */
	private boolean isLog;
	private List<MeasurementElement> measurementsToImport;

	public ImportMeasurementJob(Database database, File binDir, List<MeasurementElement> measurementsToImport, boolean isLog) {
		this.database = database;
		this.binDir = binDir;
		this.measurementsToImport = measurementsToImport;
		this.isLog = isLog;
	}

	@Override
	public String call() throws Exception {

		String sessionPath = null;

		String logSev = null;

		Set<String> imoprtIds = new HashSet<>();

		StringBuilder idsBuilder = new StringBuilder();
		// sessionPath and logSev come only from the element at index 0, and only if that element
		// passes the filters. Later elements contribute a comma and their id.
		for (int i = 0; i < measurementsToImport.size(); i++) {
			MeasurementElement measurementElement = measurementsToImport.get(i);

			Measurement measurement = measurementElement.getMeasurement();
			if (measurement == null) {
				log.error("unresolved measurement element. Can't import statistic data for: " + measurementElement);
				continue;
			}

			if (!isLog) {
				database.refreshMeasurementId(measurement);
				// refreshMeasurementId reloads the id from the database. A positive id means the
				// data is already there, so the element is left out.
				if (measurement.getMeasurementId() > 0) {
					continue;
				}
			}

			if (i == 0) {
				sessionPath = measurementElement.getSessionPath();
				if (isLog) {
					logSev = measurementElement.getMeasurementName();
				}
			} else {
				idsBuilder.append(',');
			}

			// An id already written to the list is not written again.
			if (imoprtIds.add(String.valueOf(measurementElement.getId()))) {
				idsBuilder.append(measurementElement.getId());
			}
		}

		// The builder is empty only when no element passed the filters. In that case no process is
		// started.
		if (idsBuilder.length() == 0) {
			log.info("Not Running import job. allready exist ");
			return "";
		}

		File importerFile = new File(binDir, "wlImport.exe");

		List<String> args = new ArrayList<>();
		args.add(importerFile.getAbsolutePath());
		args.add(sessionPath);
		args.add(database.getName());
		args.add(database.getUsername());
		args.add(database.getPassword());
		args.add(database.getHost());
		args.add(database.getPort());

		// In log mode, the first element's name sits between the port and the id list.
		if (isLog) {
			args.add(logSev);
		}

		args.add(idsBuilder.toString());

		// hide the database password in the log
		List<String> logArgs = new ArrayList<>(args);
		// Position 4 is the password, after the executable, session path, database name and user
		// name.
		logArgs.set(4, "****");
		log.info("Running: " + logArgs.toString());
		ProcessBuilder pb = new ProcessBuilder(args);
		pb.directory(binDir);
		pb.redirectErrorStream(true);

		long startTimeMillis = System.currentTimeMillis();

		Process process = pb.start();

		// capture output from sub process
		InputStream is = process.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		StringBuilder line = new StringBuilder();

		// count stays Integer.MAX_VALUE until a count line is parsed. Point lines before that are
		// logged as "n of 2147483647".
		int count = Integer.MAX_VALUE;

		while (true) {
			// read single chars since output data may have progress info we'd like to report without
			// waiting
			// for complete line
			if (br.ready()) {
				int charCode = br.read();
				if (charCode != -1) {
					String string = new String(Character.toChars(charCode));
					// Both \r and \n end a line, so progress that is rewritten in place with
					// carriage returns is seen at once. The empty line between \r and \n is
					// skipped by the blank check.
					if (string.equals("\r") || string.equals("\n")) {
						String lastLine = line.toString();
						if (lastLine.trim().length() != 0) {
							Matcher matcher;
							// Group 1 of each pattern is the text after the prefix. A count line
							// sets the total, a point line is only logged against it, and an
							// unparsable number is logged as a warning.
							if ((matcher = Constants.PROGRESS_COUNT.matcher(lastLine)).matches()) {
								String countStr = matcher.group(1);
								try {
									count = Integer.parseInt(countStr);
									log.trace("Importing data. total: {}", count);
								} catch (NumberFormatException nfe) {
									log.warn("Unexpected count value '{}'", lastLine);
								}
							} else if ((matcher = Constants.PROGRESS_POINT.matcher(lastLine))
									.matches()) {
								String pointStr = matcher.group(1);
								try {
									int points = Integer.parseInt(pointStr);
									log.trace("Importing data {} of {}", points, count);
								} catch (NumberFormatException nfe) {
									log.warn("Unexpected progress value '{}'", lastLine);
								}
							} else if ((matcher = Constants.PROGRESS.matcher(lastLine)).matches()) {
								String progressStr = matcher.group(1);
								log.debug(progressStr);
							} else {
								log.warn(lastLine);
							}
						}
						line = new StringBuilder();
					} else {
						line.append(string);
					}
					continue;
				}
			}

			try {
				// exitValue throws IllegalThreadStateException while the importer runs. Once it
				// returns, the elapsed time is logged for both outcomes.
				int result = process.exitValue();

				long endTimeMillis = System.currentTimeMillis();

				log.info("Import completed. Took " + (endTimeMillis - startTimeMillis) +
						" milliseconds");

				if (result < 0) {
					String errorMsg = ImportAdapter.resolveError(result, sessionPath);
					log.error("Error importing " + measurementsToImport.get(0) + ":" + errorMsg);
					return errorMsg;
				}

				log.debug("Import Ok {}, result: {}", measurementsToImport.get(0), result);
				for (MeasurementElement measurementElement : measurementsToImport) {
					// Setting id 1 makes each measurement satisfy the same positive-id test that
					// the filter uses to skip already-imported data.
					measurementElement.getMeasurement().setMeasurementid(1);
				}
				database.callAnalyze();

				break;
			} catch (IllegalThreadStateException e) {
				try {
					// An interrupt during this sleep is swallowed and polling continues.
					Thread.sleep(500);
				} catch (InterruptedException e1) {
				}
			}
		}

		return "";
	}
}
