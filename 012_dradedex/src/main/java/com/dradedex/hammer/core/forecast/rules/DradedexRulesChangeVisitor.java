/*
 * Runs the active Forecast-stage rules against each change as the simulator visits it, and records
 * the outcome in the shared Forecast. The constructor compiles every active rule description from
 * the classpath and attaches the listener. For each change, visit builds a session of copied
 * project, changeset and change plus schema and old model, swaps in a delayed credential provider
 * for the run, and executes the rules. It appends every response to the forecast, and any FAIL
 * produces a stored ChangeImpact and a forecast marked as predicted to fail.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.InterrogatorFactory;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ProviderSetter;
import com.dradedex.hammer.core.forecast.rules.rulenames.RuleDescriptions;
import com.dradedex.hammer.core.rules.ClientSystemInfo;
import com.dradedex.hammer.core.rules.ProjectResources;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.SchemaBuilder;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class DradedexRulesChangeVisitor extends AbstractRulesRunner
		implements ChangeVisitor {

	private final Forecast forecast;
	private final ForecastJobObject jobObject;
	private final ClientSystemInfo clientSystemInfo;

	/**
	 * Cached once because values() returns a new array copy on each call; iteration follows enum
	 * declaration order.
	 */
	private static final RuleDescriptions[] RULE_DESCRIPTIONS = RuleDescriptions.values();

	/**
	 * Rules are loaded before the listener and response object are attached, so compiler messages
	 * from every active rule file are already in the base class list when construction ends.
	 */
	public DradedexRulesChangeVisitor(Forecast forecast, ForecastJobObject jobObject, AgendaEventListener listener) {
		super(jobObject.getDbDef(), jobObject.getProject());
		clientSystemInfo = new ClientSystemInfo();
		this.forecast = forecast;
		this.jobObject = jobObject;
		loadRules();
		addListener(listener);
		attachResponseObject();
		setStageName("Forecast");
	}

	private void loadRules() {
		// Inactive rule descriptions are skipped, so their files are never compiled and add no
		// compiler messages.
		for(RuleDescriptions ruleFile : RULE_DESCRIPTIONS) {
			//Check if the rule is active
			if(ruleFile.isActive()) {
				List<CompilerMessage> compilerMessages = loadRulesFileFromClasspath(ruleFile.toString());
				getCompilerMessages().addAll(compilerMessages);
			}
		}
	}

	/**
	 * Returns false only when at least one rule returned FAIL; it returns true when all passed or
	 * when no driver is set.
	 */
	@Override
	public boolean visit(Pair pair, DbModel oldModel, DbModel newModel,
			Collection<DbSimMessage> messages) {

		// Without a driver no rules are run
		if (getDbDef().getDriver() == null) {
			// short circuit
			return true;
		}

		ChangeSetType changeSet = pair.getChangeSet();
		EObject change = (EObject) pair.getEntryValue();
		List<Object> sessionObjects = Lists.newArrayList();
		sessionObjects.add(clientSystemInfo);

		final DatabaseDef originalDbDef = getDbDef();

		// If we are dealing with a delayed credential provider, we need to
		// set the database connection for processing the rules and then
		// back again before we move on to the next step
		ProviderSetter providerSetter = null;
		CredentialProvider cp = null;
		providerSetter = jobObject.getProviderSetter();
		if (originalDbDef instanceof DelayedCredentialDbDef) {
			cp = ((DelayedCredentialDbDef) originalDbDef)
					.getCredentialProvider();
		}

		// The rules get a clone carrying an encrypted password, so the provider swap below touches
		// only this clone, while originalDbDef is the one restored afterwards.
		final DatabaseDef dbDef = EMFUtil.cloneAndEncryptDbPassword(getDbDef());
		// The swap needs both a provider setter from the job and a credential provider from a
		// DelayedCredentialDbDef; otherwise the clone is used as is.
		if (providerSetter != null && cp != null) {
			providerSetter.setProvider(dbDef, cp);
		}

		sessionObjects.add(dbDef);

		final DBOperations dbOperations = DBOperationsFactory.createInstance(dbDef, null, null);
		sessionObjects.add(dbOperations);

		ProjectResources projectResources = new ProjectResources(getProject());
		RuleFunctions.setProjectResources(projectResources);

		// Project, changeset and change are EMF deep copies, so edits rules make to these facts
		// stay on the copies; oldModel below goes in by reference.
		sessionObjects.add(EcoreUtil.copy(getProject()));

		sessionObjects.add(EcoreUtil.copy(changeSet));

		sessionObjects.add(EcoreUtil.copy(change));

		String catalogName = EMFUtil.returnFeatureValueOrNull(change,"catalogName");
		String schemaName = EMFUtil.returnFeatureValueOrNull(change, "schemaName");

		Schema schema;
		// Both names must be non-blank to look up a specific schema; e.g. a change with schemaName
		// APP but no catalogName falls back to the old model's first schema.
		if (StringUtils.isNotBlank(catalogName) && StringUtils.isNotBlank(schemaName)) {
			schema = oldModel.getSchema(catalogName, schemaName);
		} else {
			schema = oldModel.getFirstSchema();
		}
		sessionObjects.add(new SchemaBuilder(schema).create());
		
		sessionObjects.add(oldModel);

		List<Response> responses;
		try {
			responses = executeRules(RulesService.RulesStage.Forecast, sessionObjects);
		} finally {
			if ( providerSetter != null && cp != null ) {
				providerSetter.setProvider(originalDbDef, cp);
			}
		}

		boolean returnValue = true;
		ChangeImpact changeImpact = null;
		EList<RuleResponse> forecastRuleResponses = forecast.getRuleResponses();
		// Every response, pass or fail, is added to the forecast tagged with the changeset id and
		// labels; only a FAIL return code flips the result.
		for (Response response : responses) {

			RuleResponse ruleResponse = response.toRuleResponse();
			ruleResponse.setChangeSetId(changeSet.getId());
			ruleResponse.setLabels(changeSet.getLabels());
			forecastRuleResponses.add(ruleResponse);
			if(response.getReturnCode() == Response.ResponseType.FAIL){
				returnValue = false;
			}
		}


		if (!returnValue) {
			// Process message
			changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
			changeImpact.setAuthor(changeSet.getAuthor());

			// The description is taken after determineCreateOrReplaceString runs against the old
			// model, and it also serves as the key for failed change impacts.
			ChangeInterrogator ci = InterrogatorFactory.create(change);
			ci.determineCreateOrReplaceString(oldModel);

			String changeDescription = ci.getDescription();
			changeImpact.setChange(changeDescription);

			ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
			changesetKey.setAuthor(changeSet.getAuthor());
			changesetKey.setChangeId(changeSet.getId());
			changeImpact.setChangesetKey(changesetKey);

			EList<RuleResponse> ruleResponses = changeImpact.getRuleResponses();

			EList<Message> messageList = changeImpact.getMessages();
			// Each response becomes both a message and a rule response on the impact. Only
			// ERROR-level ones set the failure message, with messages joined by newlines, and
			// register the impact under its description, so a later ERROR overwrites an earlier
			// failure message.
			for(Response response: responses){
				messageList.add(response.toMessage());
				RuleResponse ruleResponse = response.toRuleResponse();
				ruleResponses.add(ruleResponse);
				if(ruleResponse.getLevel().equals(Level.ERROR)){
					changeImpact.setFailureMessage(StringUtils.join(response.getMessages(),"\n"));
					forecast.getFailedChangeImpacts().put(changeDescription, changeImpact);
				}
				response.setChangeSetId(changeSet.getId());
			}

			ChangeImpactUtil.storeOrUpdateChangeImpact(forecast, changeImpact);

			// Only ever clears the predicted-success flag; nothing here sets it back to true.
			if (forecast.isPredictedSuccess()) {
				forecast.setPredictedSuccess(false);
			}

			return false;
		}
		return true;
	}

}
