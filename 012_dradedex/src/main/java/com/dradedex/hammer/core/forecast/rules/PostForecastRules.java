/*
 * Runs the PostForecast rules once over the whole deployment after forecasting. The two-argument
 * constructor initialises the compiler messages and loads the rule files found in the given
 * directory for that stage. executeLoadedRules then builds the session facts, runs the rules and
 * returns the responses the base runner collected.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.rules.ClientSystemInfo;
import com.dradedex.hammer.core.rules.ModelContainer;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class PostForecastRules extends AbstractRulesRunner {

	private final ClientSystemInfo clientSystemInfo;

	public PostForecastRules() {
		this.clientSystemInfo = new ClientSystemInfo();
	}

	public PostForecastRules(File rulesDir, Project project) {
		super(null,project);
		clientSystemInfo = new ClientSystemInfo();
		initCompilerMessages();
		loadRules(rulesDir, "PostForecast");
	}

	public List<Response> executeLoadedRules(DatabaseDef dbDef, Project project, DatabaseChangeLogType changeLog,
			DbModel originalModel, DbModel newModel, List<ChangeSetContainer> changeSetContainers, Forecast forecast) {

		List<Object> sessionObjects = Lists.newArrayList();

		sessionObjects.add(clientSystemInfo);
		// Project, changelog and forecast are EMF copies, while both models go in by reference,
		// held together in one ModelContainer.
		sessionObjects.add(EcoreUtil.copy(project));
		sessionObjects.add(EcoreUtil.copy(changeLog));
		ModelContainer mc = new ModelContainer();
		mc.setOriginalModel(originalModel);
		mc.setNewModel(newModel);
		sessionObjects.add(mc);
		
		// The database definition is a clone with its password stripped, unlike the per-change
		// forecast visitor, which keeps an encrypted one.
		sessionObjects.add(EMFUtil.cloneAndStripDbPassword(dbDef));
		
		sessionObjects.add(EcoreUtil.copy(forecast));
		
		addChangeSetsToSession(changeSetContainers, sessionObjects);

		// The list returned by executeRules is ignored; the result comes from getRulesResponses.
		executeRules(RulesService.RulesStage.PostForecast, sessionObjects);

		return getRulesResponses();
	}

}
