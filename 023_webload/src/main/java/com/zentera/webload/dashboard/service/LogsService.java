/*
 * Serves filtered log messages for one or more sessions from the database. Request parameters are
 * normalized into a severity and a comparison operator string, then passed with the time window,
 * limit, org id and measurement importer to the database's getLogData, and the list is returned as
 * JSON. An MDC entry tags log output for the duration of the request.
 */
package com.zentera.webload.dashboard.service;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.dashboard.model.LogData;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;
import com.zentera.webload.reporter.services.MeasurementImporter;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

@Path("/logs")
@RolesAllowed({"USER","ADMIN"})
public class LogsService {

	private Logger log = LoggerFactory.getLogger(RenderDataService.class);

	@Inject
	private DatabaseServiceProvider databaseServiceProvider;

	@Inject 
	private MeasurementImporter measurementImporter;

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get log messages data", tags = { "data" })
	public List<LogData> getLogs(
			@ApiParam(required = true, value = "Session Id. Can be more than one", allowMultiple = true) @QueryParam("sessionid") List<Integer> sessionList,
			@ApiParam(example = "Warning", required = false, value = "Minimum Severity to retrieve", allowableValues = "All,Info,Warning,Error,Fatal") @QueryParam("severityName") String severityName,
			@ApiParam(example = "ge", required = false, value = "How to treat the minimum severity. Default - ge (greater than or equal to)", allowableValues = "eq,ne,gt,lt,ge,le") @QueryParam("severityOperator") @DefaultValue("ge") String severityOperator,
			@ApiParam(value = "Maximum number of records to retrieve") @QueryParam("queryLimit") long queryLimit,
			@ApiParam(value = "Use relative time (session starts at time 0), otherwise it's absolute time (session starts at real date-time)") @QueryParam("relative") boolean relative,
			@ApiParam(value = "Filter from time. Can be 'now', '-5min' or a number of seconds. Negative number means from session end, positive from start") @QueryParam("from") String from,
			@ApiParam(value = "Filter until time. Can be 'now', '-5min' or a number of seconds. Negative number means from session end, positive from start") @QueryParam("until") String until,
			@HeaderParam("X-Grafana-Org-Id")  @DefaultValue("1") int orgId) {
		// An absent severityName falls back to Warning; a given name is resolved by
		// LogData.severityByName.
		final LogData.Severity severity;
		final String severityOp;
		if (severityName != null) {
			severity = LogData.severityByName(severityName);
		} else {
			severity = LogData.Severity.Warning;
		}

		// The query default means an absent operator already arrives as ge; Enum.valueOf needs an
		// exact constant name and throws IllegalArgumentException for anything else, and op()
		// yields the string handed to the database.
		if (severityOperator != null) {
			LogData.CompareOperator severityCompareOperator = LogData.CompareOperator.valueOf(severityOperator);
			severityOp = severityCompareOperator.op();
		} else {
			severityOp = "ge";
		}

		// The service key is removed in finally so a reused request thread does not carry it into
		// unrelated log lines.
		MDC.put("service", "logs");
		log.debug("Getting log data");
		try {
			// An absent queryLimit arrives as 0 and an absent relative as false; how they are
			// applied is left to the database layer.
			List<LogData> logData = databaseServiceProvider.getDatabase().getLogData(sessionList, severity,
					severityOp, queryLimit, relative, from, until, orgId, measurementImporter);

			return logData;
		} catch (SQLException e) {
			log.error("SQL Error while getting LogData for sessions " + sessionList, e);
			throw new DashboardException("SQL Error while getting LogData for sessions " + sessionList, e);
		} finally {
			MDC.remove("service");
		}
	}

	public DatabaseServiceProvider getDatabaseServiceProvider() {
		return databaseServiceProvider;
	}

	// Lets the database provider be set directly instead of through injection.
	public void setDatabaseServiceProvider(DatabaseServiceProvider databaseServiceProvider) {
		this.databaseServiceProvider = databaseServiceProvider;
	}

	public MeasurementImporter getMeasurementImporter() {
		return measurementImporter;
	}

	// Lets the measurement importer be set directly instead of through injection.
	public void setMeasurementImporter(MeasurementImporter measurementImporter) {
		this.measurementImporter = measurementImporter;
	}
}
