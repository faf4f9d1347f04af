/*
 * Answers metric-discovery queries for dashboards: a dotted hierarchical query with * as wildcard
 * is matched against the statistic definition of the first given session. Queries starting with
 * logs short-circuit to one metric per log severity, and queries containing .Transactions. are
 * rewritten to the Transaction Counters branch and reduced to bare transaction names. Results are
 * deduplicated before being returned.
 */
package com.zentera.webload.dashboard.service;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.dashboard.model.LogData;
import com.zentera.webload.dashboard.model.Metric;
import com.zentera.webload.reporter.model.interfaces.IStatistic;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.statistics.StatisticDefinition;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RolesAllowed({"USER","ADMIN"})
@Path("/metrics")
public class MetricsService {

	private Logger log = LoggerFactory.getLogger(MetricsService.class);

	// Package-private, so it can be assigned directly as well as through the setter.
	@Inject
	DatabaseServiceProvider databaseServiceProvider;

	@GET
	@Path("/find")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get available metrics of a session", notes = "Query which metrics are available for this session. The metrics have a hierarchy and this query retrieves the requested metrics. * is used as a wildcard. Examples: Total.Performance Measurements.* will return all regular performance measurement. My-agenda@my-LG.Transaction Response Times.Login.* will show the aggregation options for the login transaction on the requested agenda", tags = {
			"data" })
	public List<Metric> getMetrics(
			@ApiParam(value = "query for metrics, for example Total.*", example = "Total.*", required = true) @QueryParam("query") String query,
			@ApiParam(value = "Session Id of the session", required = true) @QueryParam("sessionid") List<Integer> sessionList,
			@HeaderParam("X-Grafana-Org-Id")  @DefaultValue("1") int orgId) {

		List<Metric> metrics = new ArrayList<>();
		log.debug("Get metrics for {}, sessions: {}", query, sessionList);
		// Checks run in order: null query, the rejected "sessions" query, then the logs prefix, so
		// log queries need no session id.
		if (query == null) {
			throw new DashboardException("query not specified");
		}
		
		if (query.equals("sessions")) {
			throw new DashboardException("Using depracated session api");
		}

		// Any query with this prefix gets one Metric per Severity constant in declaration order,
		// with no database access.
		if (query.startsWith("logs")) {
			List<Metric> logSeverities = new ArrayList<>();
			for (LogData.Severity severity: LogData.Severity.values()) {
				logSeverities.add(new Metric(1, "{}", severity.name(), 0, severity.name(), 0));
			}
			return logSeverities;
		}

		try {
			// Only the first session id is used to pick the statistic definition; further ids are
			// ignored.
			if (sessionList==null || sessionList.isEmpty()) {
				throw new DashboardException("no sessionid provided");
			}
			SessionData session = databaseServiceProvider.getDatabase().getSessionById(sessionList.get(0),orgId);
			if (session == null) {
				// A missing session is reported with NOT_FOUND status.
				throw new DashboardException("Session not found: " + sessionList.get(0), Response.Status.NOT_FOUND);
			}
			StatisticDefinition definition = databaseServiceProvider.getStatisticsForSession(session);
			boolean transactionSearch = false;
			// Example: My-agenda.Transactions.* becomes My-agenda.Transaction Counters.* before
			// the lookup.
			if (query.contains(".Transactions.")) {
				transactionSearch = true;
				//special case to handle naked transactions
				query = query.replace(".Transactions.", ".Transaction Counters.");
			}
			List<IStatistic> children = definition.findMStatisticsByQuery(query);
			// The pattern must match the child's whole string, so Total Login Transactions yields
			// Login as the bare transaction name.
			Pattern pattern = Pattern.compile("Total (.*) Transactions");
			for (IStatistic child: children) {
				Metric metric = null;
				// In transaction mode, children that do not match the pattern leave metric null
				// and are dropped.
				if (transactionSearch) {
					Matcher matcher = pattern.matcher(child.toString());
					if (matcher.matches()) {
						//we have a naked transaction
						String nakedTransaction = matcher.group(1);
						metric = new Metric(1, "{}", nakedTransaction, 0, child.toString(), 0);
					}
				} else {
					metric = new Metric(query, child);
				}
				// Duplicates are filtered through Metric's equality with a linear scan, keeping
				// the first occurrence in order.
				if (metric != null && !metrics.contains(metric)) {
					metrics.add(metric);
				}
			}
			return metrics;
		} catch (SQLException e) {
			// The session list is known to be non-empty here, since SQL errors can only occur
			// after the empty check.
			log.error("SQL Error while getting statistics for session " + sessionList.get(0), e);
			throw new DashboardException("SQL Error while getting statistics for session " + sessionList.get(0), e);
		}
	}

	// Lets the database provider be set without injection.
	public void setDatabaseServiceProvider(DatabaseServiceProvider databaseServiceProvider) {
		this.databaseServiceProvider = databaseServiceProvider;
	}
}
