/*
 * Runs PreForecast rules over the changelog before forecasting. The two-argument constructor loads
 * rule files from the given directory and then each fixed classpath rule file, adding their
 * compiler messages to the base list. executeLoadedRules sets the shared RuleFunctions resources
 * and inserts the facts: copies of project and changelog, a password-stripped database clone, the
 * model, any generated SQL, and the changesets and their changes. It then runs the rules and
 * returns the collected responses.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.rules.ClientSystemInfo;
import com.dradedex.hammer.core.rules.GeneratedSQL;
import com.dradedex.hammer.core.rules.ProjectResources;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class PreForecastRules extends AbstractRulesRunner {

	private final ClientSystemInfo clientSystemInfo;
	/**
	 * Classpath rule files compiled in addition to whatever the rules directory contains.
	 */
	private static String[] ruleFiles = { "preForecast-multiSchemaRules.drl" };

	public PreForecastRules() {
		this.clientSystemInfo = new ClientSystemInfo();
	}

	public PreForecastRules(File rulesDir, Project project) {
		super(null,project);
		clientSystemInfo = new ClientSystemInfo();
		loadRules(rulesDir, "PreForecast");
		for (String ruleFile : ruleFiles) {
			List<CompilerMessage> compilerMessages = loadRulesFileFromClasspath(ruleFile);
			getCompilerMessages().addAll(compilerMessages);
		}
	}

	public List<Response> executeLoadedRules(DatabaseDef dbDef, Project project, DatabaseChangeLogType changeLog,
			DbModel dbModel, List<ChangeSetContainer> changeSetContainers, File outputSQL, File outputRollbackSQL) {

		List<Object> sessionObjects = Lists.newArrayList();

		sessionObjects.add(clientSystemInfo);

		ProjectResources projectResources = new ProjectResources(project);
		// This static setting is shared by every RuleFunctions caller; the latest runner to set it
		// decides where getText and getProjectDirectory resolve paths.
		RuleFunctions.setProjectResources(projectResources);

		sessionObjects.add(EcoreUtil.copy(project));
		sessionObjects.add(EcoreUtil.copy(changeLog));
		// copy of the database definition without its password
		sessionObjects.add(EMFUtil.cloneAndStripDbPassword(dbDef));
		sessionObjects.add(dbModel);

		GeneratedSQL genSQL = new GeneratedSQL();
		genSQL.setOutputSQL(readSQL(outputSQL));
		genSQL.setOutputRollbackSQL(readSQL(outputRollbackSQL));
		// GeneratedSQL is inserted only if at least one of the two files was read, so rules
		// matching it cannot fire when neither exists.
		if (genSQL.getOutputSQL() != null || genSQL.getOutputRollbackSQL() != null) {
			sessionObjects.add(genSQL);
		}

		addChangeSetsToSession(changeSetContainers, sessionObjects);
		addChangeContainersToSession(changeSetContainers, sessionObjects);

		executeRules(RulesService.RulesStage.PreForecast, sessionObjects);

		return getRulesResponses();
	}

	/**
	 * Returns null for a null or missing file; read failures become a RuntimeException whose
	 * message is the full stack trace.
	 */
	private String readSQL(File sqlFile) {
		if (sqlFile != null && sqlFile.exists()) {
			try {
				String sql = CoreUtil.readFileToString(sqlFile);

				return sql;
			} catch (Exception e) {
				throw new RuntimeException(DradedexExceptionUtils.getFullStackTrace(e));
			}
		}

		return null;
	}
}
