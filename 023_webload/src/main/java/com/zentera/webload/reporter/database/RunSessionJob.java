/*
 * Starts a load-test session by launching the test executable in the configured bin directory. It
 * returns the new session's id as text once the database shows that session. call first checks the
 * license usage when tracking is on. It then resolves the template either to a file path or to
 * escaped JSON with the org's resources path spliced into each agendapath, picks the output folder
 * and session name, and builds the command line. While the process runs, call polls the database
 * every second. It matches by an external id when usage is tracked, or by a change in the latest
 * session id otherwise. If the process exits first, the results XML is searched for error text and
 * a DashboardException is thrown; IO and SQL failures are wrapped the same way.
 */
package com.zentera.webload.reporter.database;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.usage.UsageInfo;
import com.zentera.webload.reporter.services.ConfigService;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunSessionJob implements Callable<String> {

	private final String template;
	private String lsPath;
	private String lsName;
	private final String testDesc;
	private final String createdBy;
	private final String versionBuild;
	private final long virtualClients;
	private final long probingClient;
	private long executionDuration;
	private long maxVU;
	private final long sandbox;
	private final long customerId;
	private Logger log = LoggerFactory.getLogger(RunSessionJob.class);

	private ConfigService configService;
	private DatabaseServiceProvider databaseServiceProvider;

	public RunSessionJob(ConfigService configService, DatabaseServiceProvider databaseServiceProvider, String template,
            String lsPath, String lsName, String testDesc, String createdBy, String versionBuild, long virtualClients,
            long probingClient, long executionDuration, long maxVU, long sandbox, long customerId) {
        this.configService = configService;
        this.databaseServiceProvider = databaseServiceProvider;
        this.template = template;
        this.lsPath = lsPath;
        this.lsName = lsName;
        this.testDesc = testDesc;
        this.createdBy = createdBy;
        this.versionBuild = versionBuild;
        this.virtualClients = virtualClients;
        this.probingClient = probingClient;
        this.executionDuration = executionDuration;
        this.maxVU = maxVU;
        this.sandbox = sandbox;
        this.customerId = customerId;
	}

	@Override
	public String call() {

		log.info("Starting session for template {}", template);
		log.info("customer id is " + customerId);

		try {
			File binDir = configService.getBinDir();
			File webloadExe = new File(binDir, "WebLOAD.exe");

			if (template == null) {
				throw new DashboardException("template not specified");
			}
			String codeToRun;
			if (configService.trackUsage()) {
				log.info("Getting usage info for customer " + customerId);
				UsageInfo ui = databaseServiceProvider.getDatabase().getUsageInfo(customerId);
				// A zero customer id or an empty feature mask means no usable license, so the run
				// is refused.
				if (ui.getCustomerId() == 0 || ui.getLicensefeatures() == 0) {
					log.info("couldn't get usage info");
					throw new DashboardException("Failed to run test. No license is available");
				}
				// Bit 0 of the feature mask marks an hours package. Once used hours reach licensed
				// hours, only sandbox runs (sandbox != 0) may go on.
				if ((ui.getLicensefeatures() & 0x01) == 1 // check VUH package
						&& ui.getLicensedHours() <= ui.getUsedHours()) {
					if (sandbox == 0) {
						throw new DashboardException("Failed to run test. VUH package is fully consumed");
					} else {
						log.info("License was exhausted but allowing sandbox run");
					}
				}
			} else {
				log.debug("usage tracking is turned off");
			}
			// A template starting with '{' is inline JSON. Anything else is a file path, tried as
			// given first and then relative to the org's resources root.
			if (template.charAt(0) != '{') {
				File template_file = new File(template);

				if (!template_file.exists()) {
					log.debug("getting resources path for org " + customerId);
					File relative_template_file = new File(
							configService.getResourcesRoot((int) customerId), template);
					if (!relative_template_file.exists())
						throw new DashboardException("Template file not found: " +
								relative_template_file
								.getAbsolutePath());
					template_file = relative_template_file;
				}
				codeToRun = template_file.getAbsolutePath();
			} else {
				log.debug("template is in fact json");

				codeToRun = template;
				String respath = configService.getResourcesRoot((int) customerId).getAbsolutePath();
				log.debug("resources path is " + respath);

				String workStr = template;
				// Each agendapath value gets the resources path inserted at its start: with
				// respath R, "agendapath":"a.js" becomes "agendapath":"Ra.js". The next search
				// starts one past the current key, so it finds the following occurrence.
				int loc = workStr.indexOf("agendapath\":\"");
				if (loc >= 0) { // found a path
					do {
						log.debug("found agendapath at " + loc);
						codeToRun = new StringBuilder(workStr)
								.insert(loc + "agendapath\":\"".length(), respath).toString();
						workStr = codeToRun;
						loc = workStr.indexOf("agendapath\":\"", loc + 1);
						log.debug("current json is " + workStr);
					} while (loc >= 0);
				}

				// Backslashes are doubled before quotes are escaped, so the backslashes added for
				// quotes are not doubled again. For example, {"p":"C:\x"} becomes
				// {\"p\":\"C:\\x\"}.
				codeToRun = codeToRun.replace("\\", "\\\\");
				codeToRun = codeToRun.replace("\"", "\\\"");
				log.debug("final json: " + codeToRun);
			}

			// Without a supplied folder, the session file goes to the org's upload root.
			if (lsPath == null || lsPath.isEmpty()) {
				lsPath = configService.getUploadRoot((int) customerId).getAbsolutePath();
			}

			// Non-sandbox names number sessions from the database count plus one, padded to four
			// digits: testDesc "Login" with a count of 11 gives "Login (0012)". A null testDesc is
			// counted under "session". Sandbox runs get a fixed "(sandbox)" suffix instead.
			if (lsName == null || lsName.isEmpty()) {
				if (sandbox == 0) {
					int count = databaseServiceProvider.getDatabase()
							.getSessionCount(testDesc == null ? "session" : testDesc);
					log.debug("got session count of " + count + " from db");
					if (testDesc != null && !testDesc.isEmpty()) {
						lsName = testDesc + " (" + String.format("%04d", count + 1) + ")";
					} else {
						lsName = "session (" + String.format("%04d", count + 1) + ")";
					}
				} else {
					if (testDesc != null && !testDesc.isEmpty()) {
						lsName = testDesc + " (" + "sandbox" + ")";
					} else {
						lsName = "session" + " (" + "sandbox" + ")";
					}
				}
			} else {
				log.debug("supplied session name is " + lsName);
			}

			String lsFullFileName = lsPath + File.separator + lsName + ".ls";

			// createTempFile needs the name to be at least three characters. The results file is
			// removed when the JVM exits.
			File resultsFile = File.createTempFile(lsName, ".xml");
			resultsFile.deleteOnExit();

			// This baseline is read before launch, so in untracked mode any later change in the
			// latest id signals the new session.
			int latestSessionId = getLatestSessionId((int) customerId);

			List<String> args = new ArrayList<>();
			args.add(webloadExe.getAbsolutePath());
			args.add(codeToRun);
			args.add(lsFullFileName);

			if (testDesc != null) {
				args.add("/ai_TestDescription");
				args.add(testDesc);
			}

			if (createdBy != null) {
				args.add("/ai_CreatedBy");
				args.add(createdBy);
			}

			if (versionBuild != null) {
				args.add("/ai_VersionBuild");
				args.add(versionBuild);
			}

			if (virtualClients > 0) {
				args.add("/vc");
				args.add(String.valueOf(virtualClients));
			}

			if (probingClient > 0) {
				args.add("/pc");
				args.add(String.valueOf(probingClient));
			}

			args.add("/db");
			args.add("/dbpmm");

			args.add("/ar");

			if (executionDuration > 0) {
				// in seconds
				args.add(String.valueOf(executionDuration * 60));
			}

			// The nanosecond time serves as the external id given to the process. The polling loop
			// looks the session up by this same id.
			String saasID = String.valueOf(System.nanoTime());

			if (configService.trackUsage()) {
				args.add("/saas");
				args.add("/saasid");
				args.add(saasID);
			}

			if (customerId > 0) {
				args.add("/cust");
				// The customer id is passed twice, once as the customer and once as the org.
				args.add(String.valueOf(customerId));
				args.add("/orgid");
				args.add(String.valueOf(customerId));
			}

			if (maxVU > 0) {
				args.add("/mvu");
				args.add(String.valueOf(maxVU));
			}

			args.add("/rc");
			args.add(resultsFile.getAbsolutePath());

			log.info("Running: " + args.toString());
			ProcessBuilder pb = new ProcessBuilder(args);
			pb.directory(binDir);
			pb.redirectErrorStream(true);
			// With error output merged into stdout and stdout discarded, no reader is needed for
			// the child.
			pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);

			Process process = pb.start();
			while (true) {
				if (configService.trackUsage()) {
					// This returns 0 until a session with the external id exists, so the loop
					// keeps waiting.
					int newSessionId = getSessionIdforSaaSId((int) customerId, saasID);
					if (newSessionId > 0) {
						log.info("New session started for saas id: " + saasID +
								". SessionId=" + newSessionId);
						return String.valueOf(newSessionId);
					}
				} else {
					int newSessionId = getLatestSessionId((int) customerId);
					// Any change in the latest id counts as the new session, not just an increase.
					if (newSessionId != latestSessionId) {
						log.info("New session started. SessionId=" + newSessionId);
						return String.valueOf(newSessionId);
					}
				}
				try {
					// exitValue throws IllegalThreadStateException while the process runs, which
					// leads to the one-second sleep below. Exiting before a session appeared is
					// treated as a failure whatever the code.
					int result = process.exitValue();
					log.debug("webload process exited with return value of: " + result);
					if (result < 0) {
						log.warn("Error running WebLOAD: " + result);
						throw new DashboardException("Error running WebLOAD: " + result);
					}
					if (!resultsFile.exists()) {
						log.warn("Failed to run session. No results file created");
						throw new DashboardException("Failed to run session. No results file created");
					}

					FileReader fr = new FileReader(resultsFile);
					// The file length is used as the buffer size and the whole file is read in one
					// call.
					char[] cbuf = new char[(int) resultsFile.length()];
					fr.read(cbuf);
					fr.close();
					String rawResponse = new String(cbuf);
					String errorDescription = "";
					// ErrorDescription text comes first and Description text is appended to it.
					// With "X" and "Y", the message is "X. Y".
					Pattern pattern = Pattern.compile("<el ErrorDescription=\"([\\s\\S]*?)\"/>");
					Matcher matcher = pattern.matcher(rawResponse);
					if (matcher.find()) {
						errorDescription = matcher.group(1);
						if (!errorDescription.isEmpty()) {
							errorDescription += ". ";
						}
					}

					pattern = Pattern.compile("<el Description=\"([\\s\\S]*?)\"/>");
					matcher = pattern.matcher(rawResponse);
					if (matcher.find()) {
						String description = matcher.group(1);
						// A console that is already open maps to HTTP 503 (Service Unavailable),
						// so the caller can retry later.
						if (description.contains("Console is already open")) {
							log.info("console is busy. desc:" + description + ", raw response: " + rawResponse);
							errorDescription = "Console is busy";
							throw new DashboardException(errorDescription, Response.Status.SERVICE_UNAVAILABLE);
						} else {
							errorDescription += description;
							if (!errorDescription.isEmpty()) {
								log.info("Session ended in error. Description:" + errorDescription + ", raw response: " + rawResponse);
								throw new DashboardException(errorDescription);
							}
						}
					}

					log.info("Session ended in error. could not parse Description, raw response: " + rawResponse);
					// This is reached when neither attribute held any text.
					throw new DashboardException("Failed to run session");
				} catch (IllegalThreadStateException e) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {

					}
				}
			}
		} catch (IOException e) {
			log.info("Error Running webload. IOException: " + e.toString(), e);
			// IO failures, including a failed process start or an unreadable results file, are
			// rethrown as DashboardException with the cause kept.
			throw new DashboardException("Error running WebLOAD", e);
		} catch (SQLException sqle) {
			log.info("Error Running webload. SQLException: " + sqle.toString(), sqle);
			// SQL failures from the usage, count and session lookups are wrapped the same way.
			throw new DashboardException("Error running WebLOAD", sqle);
		}
	}

	/**
	 * Returns 0 when no session has the external id yet, and the caller keeps polling on that.
	 */
	private int getSessionIdforSaaSId(int orgId, String saasId) throws SQLException {
		SessionData latestSession = databaseServiceProvider.getDatabase().getSessionforExternalId(orgId, saasId);
		if (latestSession == null) {
			return 0;
		}
		return latestSession.getSessionId();
	}

	/**
	 * Returns 0 when the org has no session yet, so a first session is detected as a change from
	 * 0.
	 */
	private int getLatestSessionId(int orgId) throws SQLException {
		SessionData latestSession = databaseServiceProvider.getDatabase().getLatestSession(orgId);
		if (latestSession == null) {
			return 0;
		}
		return latestSession.getSessionId();
	}
}
