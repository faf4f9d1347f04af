/*
 * Serves chart time-series data: for each requested session and target it finds the matching
 * statistics in that session's statistic definition and registers one series per statistic in a
 * RenderDataSource. It then asks the database to fill every registered series in a single call,
 * bounded by a time window and a point limit. The GET method only forwards its query parameters to
 * the POST handler, so both share one path. Database errors, an empty session list and an unknown
 * session all reach the caller as DashboardException. Both injected services must be present, by
 * injection or by setters, before a request runs.
 */
package com.zentera.webload.dashboard.service;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.dashboard.model.RenderDataSeries;
import com.zentera.webload.dashboard.model.RenderDataSource;
import com.zentera.webload.reporter.database.Database;
import com.zentera.webload.reporter.model.interfaces.IStatistic;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.statistics.Measurement;
import com.zentera.webload.reporter.model.statistics.MeasurementElement;
import com.zentera.webload.reporter.model.statistics.StatisitcGroup;
import com.zentera.webload.reporter.model.statistics.StatisticDefinition;
import com.zentera.webload.reporter.model.statistics.StatisticsType;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;
import com.zentera.webload.reporter.services.MeasurementImporter;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Grafana data source implementation: creates time serie data for the given
 * Webload sessions and measurements (from the target array). One call supports
 * many sessions and many targets/measurements.
 */
@Path("/render")
@RolesAllowed({ "USER", "ADMIN" })
public class RenderDataService {
	private static Logger log = LoggerFactory.getLogger(RenderDataService.class);
	// Supplies the Database used to load sessions and fill the series, and the statistic
	// definition for each session.
	@Inject
	private DatabaseServiceProvider databaseServiceProvider;
	// Handed unchanged to fillRenderDataSource when the series are filled.
	@Inject
	private MeasurementImporter measurementImporter;

	// Test entry point; unlike the POST form, relative defaults to true here and maxDataPoints has
	// no default, so an absent value arrives as 0.
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get statistics data. Used for testing, the actual request is a POST" , tags = { "data"}, hidden = true)
	public List<RenderDataSeries> getData(@QueryParam("target") List<String> targets,
			@QueryParam("sessionid") List<Integer> sessionList,
			@QueryParam("relative") @DefaultValue("true") boolean relative, @QueryParam("from") String from,
			@QueryParam("until") String until, @QueryParam("maxDataPoints") long maxDataPoints,
			@HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId) throws SQLException {
		return retrieveData(targets,sessionList,relative,from,until,maxDataPoints,orgId);
	}

	
	// Resolves every session/target pair first and reads data points only afterwards, so one
	// database fill serves all series.
	@POST
	@ApiOperation(value = "Get statistics data", 
				 notes = "Returns an array of targets, with datapoints [X(time), Y(value)], for example: "
				 		+ "[{\"target\":\"Load Size\",\"datapoints\":[[20,5],[40,5],[60.5]],"
				 		+ "\"session\":{...},\"imported\":true}]", tags = { "data"})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	public List<RenderDataSeries> retrieveData(@ApiParam(value = "The metrics data to retrieve. This is the 'id' "
														+ "from the GET /metrics/find request, for example 'Total.Performance Measurements.Load Size'",required = true,example="Total.Performance Measurements.Load Size") @FormParam("target") List<String> targets,
			@ApiParam(value = "Session-id to retrieve. Can be more than one",required = true) @FormParam("sessionid") List<Integer> sessionList,
			@ApiParam(value = "Use relative time, otherwise it's absolute time") @FormParam("relative") boolean relative, 
			@ApiParam(value = "Filter from time. Can be 'now', '-5min' or a number of seconds - relative or absolute") @FormParam("from") String from,
			@ApiParam(value = "Filter until time. Can be 'now', '-5min' or a number of seconds - relative or absolute") @FormParam("until") String until, 
			@ApiParam(value = "Limit the number of data point to retrieve") @FormParam("maxDataPoints") @DefaultValue("1000") long maxDataPoints,
			@HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
			) {
		// Collects every series across all sessions and targets; it is filled and returned only
		// after both loops finish.
		RenderDataSource dataSource = new RenderDataSource();
		boolean includeSession = false;
		// A null or empty list is rejected before any database access.
		if (sessionList == null || sessionList.isEmpty()) {
			throw new DashboardException("Session not provided");
		}
		// Passed to each addSeries call; it is true only when two or more sessions are requested,
		// e.g. [7] gives false and [7, 9] gives true.
		includeSession = (sessionList.size() > 1);
		for(Integer sessionid : sessionList) {
			//iterate over all requested targets
			for (String target : targets) {
				log.debug("Getting data for session {}", sessionid);
				SessionData session;
				try {
					// The lookup sits inside the target loop, so two sessions with three targets
					// each make six session lookups, each scoped by orgId.
					session = databaseServiceProvider.getDatabase().getSessionById(sessionid, orgId);
				} catch (SQLException e) {
					log.error("SQL Error while getting session " + sessionid, e);
					throw new DashboardException("SQL Error while getting session " + sessionid, e);
				}
				if (session == null) {
					throw new DashboardException("Cannot find session with id:" + sessionid);
				}
				
				// Strips a trailing placeholder segment, e.g. "Total.Performance Measurements.Load
				// Size.undefined" becomes "Total.Performance Measurements.Load Size". Because this
				// check runs first, "X.select metric.undefined" loses both suffixes and becomes
				// "X".
				if (target.endsWith(".undefined")) {
					target = target.substring(0, target.length() - ".undefined".length());
				}
				// For scenario measurements dropdown - remove "select metric" from a prompt selection
				if (target.endsWith(".select metric")) {
					target = target.substring(0, target.length() - ".select metric".length());
				}
				StatisticDefinition def;
				try {
					// Re-fetched for each target as well; any SQLException is wrapped in a
					// DashboardException.
					def = databaseServiceProvider.getStatisticsForSession(session);
				} catch (SQLException e) {
					log.error("SQL Error while getting statistics for session " + sessionid, e);
					throw new DashboardException("SQL Error while getting statistics for session " + sessionid, e);
				}
				log.debug("Getting data for target {}", target);
				//note: at this point we support only IStatistic of/from findMStatisticsByQuery 
				//(i.e. Measurement, StatisticsGroup, StatisticsType)
				//there is no support for IVuserGroup/BaseElement statistics
				List<IStatistic> statistics = new ArrayList<IStatistic>();
				// The query can match several statistics; each is mapped below to its owning
				// measurement, and matches of any other IStatistic kind add no series.
				statistics.addAll(def.findMStatisticsByQuery(target));
				for (IStatistic statistic : statistics) {
					// A plain measurement is charted with its own default statistic type.
					if (statistic instanceof Measurement) {
						Measurement measurement = (Measurement)statistic;
						MeasurementElement measurementElement = new MeasurementElement(measurement, measurement.getDefaultStatType(), "", "", false);
						dataSource.addSeries(measurementElement, session, relative, includeSession);
					} else if ( statistic instanceof StatisitcGroup) {
						// A group is charted as its parent measurement's default statistic type,
						// not as a separate series per member.
						StatisitcGroup statisitcGroup = (StatisitcGroup)statistic;
						Measurement measurement = (Measurement)statisitcGroup.getParent();
						MeasurementElement measurementElement = new MeasurementElement(measurement, measurement.getDefaultStatType(), "", "", false);
						dataSource.addSeries(measurementElement, session, relative, includeSession);
					} else if ( statistic instanceof StatisticsType ) {
						// A statistics type sits two levels below its measurement, and the series
						// keeps this specific type instead of the default one.
						StatisticsType statisticsType = (StatisticsType)statistic;
						statisticsType.getStatisticsEnum();
						Measurement measurement = (Measurement)statisticsType.getParent().getParent();
						MeasurementElement measurementElement = new MeasurementElement(measurement, statisticsType, "", "", false);
						dataSource.addSeries(measurementElement, session, relative, includeSession);
					}
				}
			}
		}
		
		// The time filters are parsed only after all series are registered; both bounds apply to
		// every series.
		long fromTime = Database.timeFilterFromString(from);
		long untilTime = Database.timeFilterFromString(until);
		// Fills all series in one call, using the time measurement for the X values and limiting
		// each fetch by maxDataPoints.
		try {
			databaseServiceProvider.getDatabase().fillRenderDataSource(
					MeasurementElement.TIME_MEASUREMENT, 
					dataSource, measurementImporter,
					fromTime, untilTime, maxDataPoints);
		} catch (SQLException e) {
			log.error("SQL Error in fillRenderDataSource", e);
			throw new DashboardException("SQL Error in fillRenderDataSource", e);
		}
		
		log.debug("{}", dataSource);
		// The filled source is logged in full at debug level before its series list is returned as
		// the response body.
		return dataSource.getSeriesList();
	}

	// Setter for the provider, allowing it to be supplied without injection.
	public void setDatabaseServiceProvider(DatabaseServiceProvider databaseServiceProvider) {
		this.databaseServiceProvider = databaseServiceProvider;
	}

	public MeasurementImporter getMeasurementImporter() {
		return measurementImporter;
	}

	public void setMeasurementImporter(MeasurementImporter measurementImporter) {
		this.measurementImporter = measurementImporter;
	}
	
	
}
