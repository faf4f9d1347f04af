/*
 * Runs each session-start job on a background pool and keeps its Future in a map keyed by request
 * id. A caller can wait for the session id now and, after a timeout, wait again later through
 * checkSessionStatus. An entry leaves the map once its job's result has been collected, whether
 * that result is an id or a failure.
 */
package com.zentera.webload.reporter.services;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.database.RunSessionJob;

import java.net.URISyntaxException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.ws.rs.core.Response;

/**
 * Runs load sessions (RunSessionJob) in the background and lets callers wait for the new session
 * id, by request id, for up to a given number of seconds.
 */
public class SessionRunner {

	/**
	 * Daemon threads do not keep the JVM alive. The cached pool creates a thread whenever none is
	 * idle, so concurrent starts are not queued.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "session-runner");
		thread.setDaemon(true);
		return thread;
	});

	private final Map<String, Future<String>> startingSessions = new ConcurrentHashMap<>();

	public String startSession(ConfigService configService, DatabaseServiceProvider databaseServiceProvider,
			String template, String lsPath, String lsName, String testDesc, String createdBy,
			String versionBuild, int responseTimeout, String requestId, long virtualClients,
			long probingClient, long executionDuration, long maxVU, long sandbox, long customerId)
			throws TimeoutException, InterruptedException, URISyntaxException {
		// Without a request id, a random key is used; it is never returned, so only this call can
		// wait for that job. A repeated request id replaces the earlier Future in the map.
		String key = requestId == null || requestId.isEmpty() ? UUID.randomUUID().toString() : requestId;
		RunSessionJob job = new RunSessionJob(configService, databaseServiceProvider, template, lsPath, lsName,
				testDesc, createdBy, versionBuild, virtualClients, probingClient, executionDuration, maxVU,
				sandbox, customerId);
		startingSessions.put(key, executor.submit(job));
		return waitFor(key, responseTimeout);
	}

	public String checkSessionStatus(int responseTimeout, String requestId)
			throws TimeoutException, InterruptedException, URISyntaxException {
		if (requestId == null || !startingSessions.containsKey(requestId)) {
			throw new DashboardException("No session is starting for request " + requestId, Response.Status.NOT_FOUND);
		}
		return waitFor(requestId, responseTimeout);
	}

	private String waitFor(String requestId, int responseTimeout) throws TimeoutException, InterruptedException {
		Future<String> future = startingSessions.get(requestId);
		try {
			// A TimeoutException leaves the entry in the map, so a later checkSessionStatus can
			// wait again.
			String sessionId = future.get(responseTimeout, TimeUnit.SECONDS);
			startingSessions.remove(requestId);
			return sessionId;
		} catch (ExecutionException e) {
			startingSessions.remove(requestId);
			// DashboardException is unchecked, so a job's own error, with its HTTP status, is
			// rethrown unchanged; any other cause is wrapped.
			if (e.getCause() instanceof DashboardException) {
				throw (DashboardException) e.getCause();
			}
			throw new DashboardException("Error running WebLOAD", e.getCause());
		}
	}
}
