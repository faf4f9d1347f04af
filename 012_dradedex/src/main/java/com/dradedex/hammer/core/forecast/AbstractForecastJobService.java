/*
 * Builds the job object that a forecast run works from, and runs the rule stages around it. The
 * first createForecastJobObject asks the status service for the status of every change set, then
 * passes that list to the second. The second copies the project changelog, expands its includes
 * and sorts change sets into will-run, have-run and ignored containers. It fills the job object
 * and, when output files are given, writes update and rollback SQL. Rule methods do nothing, or
 * return null, when CoreUtil.rulesEngineOn() is false, and profiling per catalog first narrows the
 * schema names to that catalog.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.PostForecastRules;
import com.dradedex.hammer.core.forecast.rules.PreForecastRules;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractForecastJobService implements
		ForecastJobService {
	
	/**
	 * Marker text searched for in the generated rollback SQL; if it is present,
	 * setRollbackSqlPathOrNull moves the file to a '.errors' file.
	 */
	private static final String UNABLE_TO_GENERATE_FUTURE_ROLLBACK_SQL = "Unable to generate future rollback SQL";

	/**
	 * Uses getClass(), so log output is named after the concrete subclass rather than this
	 * abstract class.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public abstract DbProfile takeProfile(
			Database database, DatabaseDef dbDef,
			ForecastJobObject jobObject, JobMonitor monitor)
			throws ProfilingException;

	
	@Override
	public CustomRulesChangeVisitor createCustomRulesVisitor(Forecast forecast, ForecastJobObject jobObject,
			AgendaEventListener listener) {
		// With the rules engine off this returns null, so callers must handle a missing visitor.
		if (!CoreUtil.rulesEngineOn()){
			return null;
		}
		// The visitor reads rules from the job object's forecast rules dir, which the second
		// createForecastJobObject sets to the project's "Forecast" stage directory.
		CustomRulesChangeVisitor rulesVisitor = new CustomRulesChangeVisitor(forecast , jobObject, jobObject.getForecastRulesDir(), listener);
		return rulesVisitor;
	}

	@Override
	public ForecastJobObject createForecastJobObject(
			DatabaseDef dbDef, Database database,
			ClientType clientType,
			Project project,
			DradedexChangeExecListener listener,
			Contexts contexts,
			LabelExpression labels,
			ForecastFiles forecastFiles,
			List<StoredLogicValidation> originalValidations,
			JobMonitor monitor, Map<String, Object> dradedexChangeLogParameters, DradedexOptionsOverride dradedexOptionsOverride)
					throws Exception {

		File resourcesDir = forecastFiles.getResourcesDir();

		// SQL*Plus, EDB*Plus and CLP*Plus settings are applied before the status lookup; the
		// second overload applies them again and adds psql.
		LiquibaseAPIUtils.setSqlPlusChangeSettings(dbDef, database);
		LiquibaseAPIUtils.setEdbplusChangeSettings(dbDef, database);
		LiquibaseAPIUtils.setClpPlusChangeSettings(dbDef, database);
		
		// get list of changeSets to be run AND list of changeSets already run (if any)
		DatabaseChangeLogType changelog = project.getChangelog();
		
		List<DradedexChangeSetStatus> all = null;
		// The try-with-resources block only times the status lookup; closing the timer ends the
		// measurement.
		try (SimpleTimer ignored = new SimpleTimer("get list of changesets both to run and have run")){
			all = allChangeSets(database, project, changelog, 
					contexts, labels,
					resourcesDir,
					dradedexChangeLogParameters);
		}
		
		// A cancelled job yields null instead of a job object, so callers must treat null as
		// cancellation.
		if(monitor != null && monitor.isCancelled()){
			return null;
		}
		
		// The rest of the work is shared with callers that already hold a status list.
		return createForecastJobObject(dbDef, database, clientType, all, project, listener,
				contexts, labels, forecastFiles, originalValidations, monitor, dradedexChangeLogParameters, dradedexOptionsOverride);
	}
	
	@Override
	public ForecastJobObject createForecastJobObject(DatabaseDef dbDef, Database database, ClientType clientType,
			List<DradedexChangeSetStatus> allStatusList,
			Project project, DradedexChangeExecListener listener,
			Contexts contexts, LabelExpression labels,
			ForecastFiles forecastFiles,
			List<StoredLogicValidation> originalValidations,
			JobMonitor monitor, Map<String, Object> dradedexChangeLogParameters,
			DradedexOptionsOverride dradedexOptionsOverride) throws Exception {
		
		// a copy of the original changelog is used as the working changelog of this job
		DatabaseChangeLogType changelog = project.getChangelog();
		// Includes are expanded into this copy, and the will-run, have-run and ignored containers
		// are built from it, so the project's own changelog object is left untouched.
		DatabaseChangeLogType workingChangeLog = createWorkingChangelog(changelog);
		File resourcesDir = forecastFiles.getResourcesDir();
		
		logger.debug("Expanding included changelogs for project '" + project.getName() + "'");
		// Included changelogs are resolved relative to resourcesDir, so the containers below can
		// see the change sets they contain.
		DbChangelogUtil.expandIncludes(resourcesDir, workingChangeLog);

		ForecastJobObject jobObject = new ForecastJobObject();
		
		// The matcher depends on the quoting strategy declared in the working changelog and on the
		// database's quote string.
		OperationsNameMatcher matcher = createMatcher(database, dbDef, workingChangeLog);

		// Where to write forecasted SQL
		File logsDir = forecastFiles.getLogsDir();
		File outputSQL = forecastFiles.getOutputSQL();
		File outputRollbackSQL = forecastFiles.getOutputRollbackSQL();
		
		// One stage directory per rule phase: "Forecast", "PreForecast" and "PostForecast".
		File forecastRulesStageDir = ProjectStructure.getRulesStageDir(project,
				"Forecast");
		File preForecastRulesStageDir = ProjectStructure.getRulesStageDir(
				project, "PreForecast");
		File postForecastRulesStageDir = ProjectStructure.getRulesStageDir(
				project, "PostForecast");

		// Throws a RuntimeException if the rules engine is on and any of the three directories
		// cannot be created.
		createRulesStageDirectoriesIfNecessary(preForecastRulesStageDir, forecastRulesStageDir,
				postForecastRulesStageDir);
		
		if(monitor != null){
			monitor.setTaskName("Determining change sets");
		}
		// All three lists come from the same status list, and each is matched against the expanded
		// working changelog.
		List<ChangeSetContainer> willRun = willRun(allStatusList, workingChangeLog);
		List<ChangeSetContainer> haveRun = haveRun(allStatusList, workingChangeLog);
		List<ChangeSetContainer> ignored = ignored(allStatusList, workingChangeLog);

		// A second cancellation check, made after the change sets are sorted and before any SQL is
		// generated.
		if(monitor != null && monitor.isCancelled()){
			return null;
		}
		
		jobObject.setDbDef(dbDef);
		jobObject.setDatabase(database);
		jobObject.setOperationsNameMatcher(matcher);
		jobObject.setProject(project);
		jobObject.setForecastDML(project.isForecastDML());
		// Native generated SQL is always enabled for jobs built here.
		jobObject.setAddNativeGenSql(true);
		
		jobObject.setForecastRulesDir(forecastRulesStageDir);
		jobObject.setPreForecastRulesDir(preForecastRulesStageDir);
		jobObject.setPostForecastRulesDir(postForecastRulesStageDir);
		jobObject.setWorkingChangelog(workingChangeLog);
		
		jobObject.setUserName(SysUtil.getUsername());
		jobObject.setContexts(contexts);
		jobObject.setLabels(labels);
		jobObject.setLogsDir(logsDir);
		jobObject.setResourcesDir(resourcesDir);
		jobObject.setDradedexChangelogParameters(dradedexChangeLogParameters);
		// The containers are added to lists held by the job object rather than replacing them.
		jobObject.getWillRunChangeSetContainers().addAll(willRun);
		jobObject.getHaveRunChangeSetContainers().addAll(haveRun);
		jobObject.getIgnoredChangeSetContainers().addAll(ignored);
		jobObject.getOriginalValidationProblems().addAll(originalValidations);

		jobObject.setClientType(clientType);
		jobObject.setDeployMode(getDeployMode());
		jobObject.setDradedexOptionsOverride(dradedexOptionsOverride);
		
		// pair up the change sets to be forecast, using the changelog parameters
		List<Pair> pairsToBeForecast = ChangeSetUtils.createPairs(jobObject.getWillRunChangeSets(),
				jobObject.getChangeLogParameters(), jobObject);
		// createPairs above reads the will-run change sets and changelog parameters back from the
		// job object, so those setters must run before it.
		jobObject.setPairsToBeForecast(pairsToBeForecast );
		
		DradedexLiquibaseService liquibaseService = ServiceFactory.INSTANCE.getLiquibaseService();
		// remember the connection so it can be restored after the SQL is generated
		DatabaseConnection connection = database.getConnection();
		
		// The multi-catalog setting is set only for multi-catalog projects, and only when at least
		// one SQL output file is requested.
		if (project.isMultiCatalog() && (outputSQL != null || outputRollbackSQL != null)) {
			DradedexLBConfiguration.setMultiCatalog(project.isMultiCatalog());
		}
		
		// The client settings are reapplied before generation, this time including psql.
		LiquibaseAPIUtils.setSqlPlusChangeSettings(dbDef, database);
		LiquibaseAPIUtils.setEdbplusChangeSettings(dbDef, database);
		LiquibaseAPIUtils.setClpPlusChangeSettings(dbDef, database);
		LiquibaseAPIUtils.setPsqlChangeSettings(dbDef, database);
		
		// Update SQL is written only when an output file is given; a null file skips this step and
		// leaves the job's output SQL unset.
		if (outputSQL != null) {
			if(monitor != null){
				// Progress is reset to the number of change sets to deploy; the listener is reset
				// only when a monitor is present.
				monitor.resetWork("Generating update SQL", jobObject.numberOfChangeSetsToDeploy());
				if(listener != null){
					listener.reset();
				}
			}
			try(SimpleTimer timer = new SimpleTimer("Generate Update SQL")){
				// use willRun above instead of reloading the change sets
				File changeLogFile = ProjectStructure.getChangelogFile(project);
				// The willRun containers computed above are passed in, so the change sets are not
				// loaded again.
				liquibaseService.generateUpdateSQL(database, dbDef, changeLogFile, willRun, listener, contexts, labels, 
						resourcesDir, outputSQL);
			}
			// The output file is recorded only after generation has returned.
			jobObject.setOutputSQL(outputSQL);
		}

		// Cancellation is checked between the update step and the rollback step.
		if(monitor != null && monitor.isCancelled()){
			return null;
		}
		if (outputRollbackSQL != null) {
			if(monitor != null){
				monitor.resetWork("Generating rollback SQL", jobObject.numberOfChangeSetsToDeploy());
				if(listener != null){
					listener.reset();
				}
			}

			try(SimpleTimer timer = new SimpleTimer("Generate Rollback SQL")) {
				// Rollback SQL is generated from the project's original changelog and the
				// changelog parameters, not from the working copy.
				liquibaseService.generateFutureRollbackSQL(database, 
						changelog, listener, contexts,
						labels, resourcesDir, outputRollbackSQL, dradedexChangeLogParameters);
			}

			// if the generated rollback SQL reports an error, it is moved to a
			// separate '.errors' file and that file is set instead
			jobObject.setOutputRollbackSQL(setRollbackSqlPathOrNull(outputRollbackSQL));
		}
		// Puts back the connection captured before generation. The cancelled return above exits
		// without this step.
		database.setConnection(connection);
		return jobObject;
	}

	/**
	 * return a copy of the provided changelog, to be used for the current deploy.
	 */
	public DatabaseChangeLogType createWorkingChangelog(DatabaseChangeLogType changelog) {
		// EcoreUtil.copy makes a deep copy of the EMF object tree, so changes to the copy do not
		// reach the original changelog.
		DatabaseChangeLogType workingChangeLog = (DatabaseChangeLogType) EcoreUtil.copy(changelog);
		return workingChangeLog;
	}

	/**
	 * Note: This method also populates rule responses into the ForecastModel
	 */
	@Override
	public void executePreForecastRules(PreForecastRules preRules,
			ForecastJobObject jobObject, Forecast forecast) {
		// With the rules engine off, no rules run and the forecast's rule responses are left as
		// they are.
		if (!CoreUtil.rulesEngineOn()){
			return;
		}
		// Pre-forecast rules receive the output SQL and rollback SQL paths, so they can see the
		// files that createForecastJobObject produced.
		List<Response> responses = preRules.executeLoadedRules(jobObject.getDbDef(),
				jobObject.getProject(), jobObject.getWorkingChangelog(),
				jobObject.getOriginalModel(),
				jobObject.getWillRunChangeSetContainers(),
				jobObject.getOutputSQL(), jobObject.getOutputRollbackSQL());
		
		EList<RuleResponse> forecastRuleResponses = forecast
				.getRuleResponses();
		// Each response is converted and appended; responses already on the forecast are kept.
		for (Response response : responses) {
			forecastRuleResponses.add(response.toRuleResponse());
		}
	}
	
	@Override
	public PreForecastRules loadPreForecastRules(ForecastJobObject jobObject) {
		
		File preForecastRulesDir = jobObject.getPreForecastRulesDir();
		// Rules are constructed here whether or not the rules engine is on; only execution checks
		// the flag.
		PreForecastRules preRules = new PreForecastRules(preForecastRulesDir, jobObject.getProject());
		return preRules;
	}

	@Override
	public PostForecastRules loadPostForecastRules(ForecastJobObject jobObject) {
		File postForecastRulesDir = jobObject.getPostForecastRulesDir();
		PostForecastRules postRules = new PostForecastRules(postForecastRulesDir, jobObject.getProject());
		
		return postRules;
	}

	/**
	 * Note: This method also populates rule responses into the ForecastModel
	 */
	@Override
	public void executePostForecastRules(PostForecastRules postRules,
			ForecastJobObject jobObject, Forecast forecast) {
		if (!CoreUtil.rulesEngineOn()){
			return;
		}
		// Unlike the pre-forecast stage, post-forecast rules also receive the new model and the
		// forecast itself.
		List<Response> responses = postRules.executeLoadedRules(jobObject.getDbDef(),
				jobObject.getProject(), jobObject.getWorkingChangelog(),
				jobObject.getOriginalModel(),
				jobObject.getNewModel(),
				jobObject.getWillRunChangeSetContainers(), forecast);
		EList<RuleResponse> forecastRuleResponses = forecast
				.getRuleResponses();
		for (Response response : responses) {
			forecastRuleResponses.add(response.toRuleResponse());
		}

	}
	
	private List<ChangeSetContainer> willRun(List<DradedexChangeSetStatus> all, DatabaseChangeLogType changelog){
		// Statuses are first filtered to those that will run, then matched to containers in the
		// given changelog.
		List<DradedexChangeSetStatus> willRun = StatusUtils.willRun(all);
		List<ChangeSetContainer> changeSets = ChangeSetUtils.createChangeSetContainers(willRun, changelog); 
		return changeSets;
	}

	private List<ChangeSetContainer> haveRun(List<DradedexChangeSetStatus> all, DatabaseChangeLogType changelog){
		List<DradedexChangeSetStatus> haveRun = StatusUtils.deployed(all);
		List<ChangeSetContainer> changeSets = ChangeSetUtils.createChangeSetContainers(haveRun, changelog);
		return changeSets;
	}
	
	private List<ChangeSetContainer> ignored(List<DradedexChangeSetStatus> all, DatabaseChangeLogType changelog){
		// The local is named haveRun, but it holds the statuses chosen by StatusUtils.ignored.
		List<DradedexChangeSetStatus> haveRun = StatusUtils.ignored(all);
		List<ChangeSetContainer> changeSets = ChangeSetUtils.createChangeSetContainers(haveRun, changelog);
		return changeSets;
	}
	
	private void createRulesStageDirectoriesIfNecessary(
			File preForecastRulesStageDir, File forecastRulesStageDir,
			File postForecastRulesStageDir) {
		
		if (!CoreUtil.rulesEngineOn()){
			return;
		}
		// A failure is only flagged so that the other directories are still attempted; builder
		// collects a message for each directory created.
		boolean throwException = false;
		StringBuilder builder = new StringBuilder();
		// if a dir doesn't exist, try to make it; fail only if it still doesn't exist
		if (!preForecastRulesStageDir.exists()) {
			// mkdirs returns false when another process has just created the directory, so
			// exists() is checked again. For example, if mkdirs fails but the directory now
			// exists, this counts as created.
			if (!preForecastRulesStageDir.mkdirs() && !preForecastRulesStageDir.exists()) {
				throwException = true;
			} else {
				builder.append("\n\nThe rules directory '" + preForecastRulesStageDir.getAbsolutePath() + "' was created");
			}
		}
		
		if (!forecastRulesStageDir.exists()) {
			if (!forecastRulesStageDir.mkdirs() && !forecastRulesStageDir.exists()) {
				throwException = true;
			} else {
				builder.append("\n\nThe rules directory '" + forecastRulesStageDir.getAbsolutePath() + "' was created");
			}
		}
		
		if (!postForecastRulesStageDir.exists()) {
			if (!postForecastRulesStageDir.mkdirs() && !postForecastRulesStageDir.exists()) {
				throwException = true;
			} else {
				builder.append("\n\nThe rules directory '" + postForecastRulesStageDir.getAbsolutePath() + "' was created");
			}
		}

		// Fails only after all three directories have been tried.
		if (throwException){
			throw new RuntimeException(builder.toString());
		}
		
		// Logs only when at least one directory was created.
		if(builder.length() > 0){
			logger.info(builder.toString());
		}
	}
	
	/**
	 * Return a list of all changeSets, which still may include changeSets not being run.
	 */
	private List<DradedexChangeSetStatus> allChangeSets(Database database, Project project, 
			DatabaseChangeLogType changelog, Contexts contexts, LabelExpression labels, File resourcesDir, 
			Map<String, Object> changeLogParameters) throws StatusException {
		
		StatusService statusService = ServiceFactory.INSTANCE.getStatusService();
		// Returns the status of the project's change sets for the given contexts, labels and
		// changelog parameters.
		AuditableStatus status = statusService.getStatus(project, database, changelog, "", contexts,
				labels, resourcesDir, changeLogParameters,
				Boolean.FALSE);
		return status.getChangeSetStatuses();
	}
	
	/* if the generated rollback SQL reports an error, it is moved to a file
	 * with the extension '.errors'. if the file can't be read, the error is
	 * written to that '.errors' file and null is returned.
	 */
	private File setRollbackSqlPathOrNull(File outputRollbackSQL) {
		// A null file gives null.
		if (outputRollbackSQL != null) {
			try {
				// The whole rollback file is read into memory to search for the marker.
				String contents = CoreUtil.readFileToString(outputRollbackSQL);
				if (contents.contains(
					UNABLE_TO_GENERATE_FUTURE_ROLLBACK_SQL)) {
					// For example, 'rollback.sql' becomes 'rollback.sql.errors' in the same
					// directory; the original is copied and then deleted, so only the '.errors'
					// file remains.
					File destFile = new File(outputRollbackSQL.getParentFile(),
							outputRollbackSQL.getName() + ".errors");
					FileUtils.copyFile(outputRollbackSQL, destFile);
					FileUtils.deleteQuietly(outputRollbackSQL);
					return destFile;
				}
				return outputRollbackSQL;				
			} catch (IOException ioe) {
				// If reading fails, a message and the stack trace are written to the '.errors'
				// file and null is returned. A failure to write that file is only logged.
				File destFile = new File(outputRollbackSQL.getParentFile(),
						outputRollbackSQL.getName() + ".errors");
				try {
					FileUtils.write(destFile,
						"Unable to parse generated rollback SQL file"
							+ "\n" + DradedexExceptionUtils.getFullStackTrace(ioe));
				} catch (IOException iGiveUp) {
					logger.error("Can't set rollback sql path", iGiveUp);
				}
				return null;
			}
		}
		return null;
	}
	
	private OperationsNameMatcher createMatcher(
			Database database, DatabaseDef dbDef,
			DatabaseChangeLogType changelog) throws ForecastException, DatabaseException {
		
		// The quote string and the changelog's quoting strategy decide how the matcher compares
		// object names.
		String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
		DBOperations operations = DBOperationsFactory.createInstance(dbDef, changelog.getObjectQuotingStrategy(), quoteString);
		return operations.getOperationsNameMatcher();
	}
	
	public List<String> calcSchemasForCatalog(final PropertyExpander propertyExpander, Database database,
			String catalogName, Collection<String> schemaNames) throws ProfilingException {
		// A blank catalog returns the schema names unexpanded and unfiltered, as a new list.
		if (StringUtils.isBlank(catalogName)) {
			return Lists.newArrayList(schemaNames);
		}
		// Property expressions are expanded before the names are split into catalog and schema
		// parts; a ValidationException is rethrown as a ProfilingException.
		Collection<String> expandedSchemaNames = propertyExpander.expandPropertyExpressions(database, schemaNames);
		Map<String, List<String>> schemaMap;
		try {
			CatalogAndSchema[] catalogAndSchemas = CatalogAndSchemaUtil.getCatalogAndSchemas(expandedSchemaNames);
			schemaMap = CatalogAndSchemaUtil.createCatalogSchemaMap(catalogAndSchemas);
		} catch (ValidationException ve) {
			throw new ProfilingException(ve);
		}
		// Map.get gives null when the catalog is not among the keys of the map.
		return schemaMap.get(catalogName);
	}
	
	@Override
	public DbProfile takeDbProfileForCatalog(Database database, DatabaseDef dbDef, String catalogName,
			final ForecastJobObject jobObject, JobMonitor monitor, Collection<String> schemaNames) throws ProfilingException {
		Project project = jobObject.getProject();
		PropertyExpander propertyExpander = project.getPropertyExpander();
		List<String> filteredSchemaNames = calcSchemasForCatalog(propertyExpander, database, catalogName, schemaNames);
		// Each schema name left for the catalog is expanded again with the job's changelog
		// parameters, with no changelog passed.
		Collection<String> expandedSchemaNames= CollectionUtils.collect(filteredSchemaNames, new Transformer(){
			public Object transform(Object input) {
				DatabaseChangeLog changelog = null;
				return jobObject.getChangeLogParameters().expandExpressions((String)input, changelog);
			}
		});
		EnableRowCount enableRowCount = jobObject.getEnableRowCount();
		// An empty change set list is passed, so the profile covers only the schemas named.
		List<ChangeSetType> changeSets = Lists.newArrayList();		
		DbProfile dbProfile = 
			ServiceFactory.INSTANCE.getProfileService()
					.takeProfile(database, dbDef, expandedSchemaNames,
							changeSets, null, false,
							enableRowCount, monitor);
		return dbProfile;
	}
}
