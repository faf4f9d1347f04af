/*
 * Serves statistic definitions and measurement names on top of a Database set through setDatabase.
 * getStatisticsForSession loads a session's definitions from the database and caches them by
 * session id once the session has stopped running. start clears that cache before connecting, and
 * removeSession drops one entry or all of them. Two static tables, built once in the class
 * initializer, give the fixed list of measurement names and a default statistic for each
 * measurement type.
 */
package com.zentera.webload.reporter.services;

import com.zentera.webload.reporter.database.Database;
import com.zentera.webload.reporter.enums.StatisticsEnum;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.statistics.StatisticDefinition;
import com.zentera.webload.reporter.utils.MessageUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseServiceProvider {
	private Database database;
	/**
	 * Cache of statistic definitions keyed by session id, wrapped so each single map call is
	 * synchronized.
	 */
	private Map<Integer, StatisticDefinition> StatisticsDef = Collections
			.synchronizedMap(new HashMap<Integer, StatisticDefinition>());

	/**
	 * Fixed list of 46 measurement names, filled in the static block and shared by every instance.
	 */
	private final static ArrayList<String> measurements;

	/**
	 * Measurement type to default statistic: counter and size types sum, timer and measurement
	 * types average.
	 */
	private static final Map<String, StatisticsEnum> measurementDefault = new HashMap<String, StatisticsEnum>(
			12);




	static {
		measurementDefault.put("Accumulator", StatisticsEnum.CURR_SUM);
		measurementDefault.put("AccumulatorPerSec", StatisticsEnum.CURR_SUM);
		measurementDefault.put("Counter", StatisticsEnum.CURR_SUM);
		measurementDefault.put("CounterPerSec", StatisticsEnum.CURR_SUM);
		measurementDefault.put("HTTPResponseStatusCounter",
				StatisticsEnum.CURR_SUM);
		measurementDefault.put("LoadSize", StatisticsEnum.CURR_SUM);
		measurementDefault.put("TransactionCounter", StatisticsEnum.CURR_SUM);
		measurementDefault.put("TransactionReasonCounter",
				StatisticsEnum.CURR_SUM);
		measurementDefault.put("Measurement", StatisticsEnum.CURR_AVERAGE);
		measurementDefault.put("NTPerformance", StatisticsEnum.CURR_AVERAGE);
		measurementDefault.put("Timer", StatisticsEnum.CURR_AVERAGE);
		measurementDefault.put("TransactionTimer", StatisticsEnum.CURR_AVERAGE);

		measurements = new ArrayList<String>(46);
		measurements.add("Load Size");
		measurements.add("Round Time");
		measurements.add("Rounds");
		measurements.add("Successful Rounds");
		measurements.add("Failed Rounds");
		measurements.add("Rounds Per Second");
		measurements.add("Successful Rounds Per Second");
		measurements.add("Failed Rounds Per Second");
		measurements.add("Page Time");
		measurements.add("Pages");
		measurements.add("Pages Per Second");
		measurements.add("Hit Time");
		measurements.add("Hits");
		measurements.add("Successful Hits");
		measurements.add("Failed Hits");
		measurements.add("Hits Per Second");
		measurements.add("Successful Hits Per Second");
		measurements.add("Failed Hits Per Second");

		measurements.add("Attempted Connections");
		measurements.add("Successful Connections");
		measurements.add("Failed Connections");

		measurements.add("Connect Time");
		measurements.add("Process Time");
		measurements.add("Receive Time");
		measurements.add("Send Time");
		measurements.add("Time To First Byte");

		measurements.add("Throughput (Bytes Per Second)");
		measurements.add("Response Time");
		measurements.add("Response Data Size");

		measurements.add("Return  status");

		measurements.add("Transaction Time");
		measurements.add("Transactions");
		measurements.add("Successful Transactions");
		measurements.add("Failed Transactions");
		measurements.add("Transactions Per Second");
		measurements.add("Successful Transactions Per Second");
		measurements.add("Failed Transactions Per Second");
		measurements.add("Packets Sent");
		measurements.add("Packets Sent Per Second");

		measurements.add("Responses");
		measurements.add("DNS Lookup Time");

		measurements.add("Aborted Rounds");
		measurements.add("Connection Speed (Bits Per Second)");
		measurements.add("Content Size");
		measurements.add("Errors");
		measurements.add("Warnings");
	}

	public void setDatabase(Database database) {
		this.database = database;

	}

	public Database getDatabase() {

		return database;
	}

	/**
	 * Returns null for a type not in the table.
	 */
	public static StatisticsEnum getMeasurementDefault(String measurementType) {
		return measurementDefault.get(measurementType);

	}
	public StatisticDefinition getStatisticsForSession(SessionData session) throws SQLException {
		StatisticDefinition statistic = StatisticsDef.get(session.getSessionId());
		// Definitions of a running session are not stored, so each call reloads them from the
		// database until the session stops.
		if (statistic == null) {
			statistic = database.getStatictics(this, session.getSessionId());
			if (!session.isRunning())
				StatisticsDef.put(session.getSessionId(), statistic);
		}
		return statistic;
	}
	
	/**
	 * Returns the shared static list itself, so every caller sees the same instance.
	 */
	public List<String> getMeasurements() {
		if (DatabaseServiceProvider.measurements == null)
			this.start();
		return DatabaseServiceProvider.measurements;
	}

	public void start() {
		// Without configuration an error is shown and the cache is left as it was; a connection
		// failure is also reported through MessageUtils and not thrown.
		if (!database.isConfigured()) {
			MessageUtils.showError(null, "Please set database properties");
			return;
		}
		// Cleared before connecting so definitions loaded over an earlier connection are not
		// served.
		StatisticsDef.clear();
		try {
			database.connect();
		} catch (SQLException e) {
			MessageUtils.showError("Error connecting to database", e);
		}
	}

	public void stop() {

		database.close();
	}

	public void removeSession(int sessionId) {
		// A session id of -1 removes every cached session.
		if (sessionId == -1)
			StatisticsDef.clear();
		else
			StatisticsDef.remove(sessionId);
	}

}
