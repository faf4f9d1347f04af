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
import com.dradedex.hammer.core.rules.ClientSystemInfo;
import com.dradedex.hammer.core.rules.ProjectResources;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.SchemaBuilder;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/**
 * Uses a rules runner and adds support for the {@link ChangeVisitor} interface
 */
public class CustomRulesChangeVisitor extends AbstractRulesRunner implements ChangeVisitor {

    private final Forecast forecast;
    private final ForecastJobObject jobObject;
    /**
     * Created once and shared by every visit call of this instance.
     */
    private final ClientSystemInfo clientSystemInfo = new ClientSystemInfo();

    /**
     * Constructs an instance using the specified Forecast and directory path.
     * This constructor initializes the rules runner and loads rules from the
     * specified directory.
     * 
     * @see AbstractRulesRunner#loadRules(File, String)
     * @see #visit(Pair, DbModel, DbModel, Collection)
     */
    public CustomRulesChangeVisitor(Forecast forecast, ForecastJobObject jobObject, File rulesDir, AgendaEventListener listener) {
        super(jobObject.getDbDef(), jobObject.getProject());
        this.forecast = forecast;
        this.jobObject = jobObject;

        // Rules load during construction, so the response query is attached before the first
        // visit.
        loadRules(rulesDir, "Forecast");
        // Added after loading, so a null listener is ignored and the debug listener keeps logging.
        addListener(listener);
    }

    /**
     * Loads the forecast specific objects into the working memory and executes
     * the rules. Object that are loaded into the working memory for specific
     * forecasts include:
     * <ul>
     * <li>{@link Message} - used to store the messages in the forecast
     * <li>{@link ClientSystemInfo} - used to store the OS and Java versions
     * <li>{@link DatabaseDef} - used to store the database definition
     * <li>{@link DBOperations} - used to perform a number of databases
     * operations
     * <li>Project - used to store the contents of the Eclipse project
     * <li>{@link ChangeSetType} - used to store the current change set
     * <li>the current change
     * <li>{@link Schema} - used to store the current change's schema
     * <li>{@link DbModel} - used to the store the database model
     * </ul>
     * 
     * It also generates rule responses from the rules output and then adds the
     * responses to the {@link #forecast}.
     */
    @Override
    public boolean visit(Pair pair, DbModel oldModel, DbModel newModel, Collection<DbSimMessage> messages) {

        ChangeSetType changeSet = pair.getChangeSet();
        EObject change = (EObject) pair.getEntryValue();

        // list of objects that we will place into the session

        List<Object> sessionObjects = Lists.newArrayList();

        Message message = ForecastModelFactory.eINSTANCE.createMessage();

        // add message and System Info objects to session
        sessionObjects.add(message);
        sessionObjects.add(clientSystemInfo);

        DatabaseDef originalDbDef = getDbDef();
        ProviderSetter providerSetter = jobObject.getProviderSetter();
        CredentialProvider credentialProvider = null;
        // Only a delayed-credential definition has a provider; other types leave it null, so no
        // provider swap takes place.
        if (originalDbDef instanceof DelayedCredentialDbDef) {
            credentialProvider = ((DelayedCredentialDbDef) originalDbDef).getCredentialProvider();
        }
        // Rules receive a clone with an encrypted password rather than the runner's own
        // definition.
        DatabaseDef dbDef = EMFUtil.cloneAndEncryptDbPassword(getDbDef());
        if (providerSetter != null && credentialProvider != null) {
            // The provider is moved onto the clone for the run and put back on the original in the
            // finally block below.
            providerSetter.setProvider(dbDef, credentialProvider);
        }
        sessionObjects.add(dbDef);
        // add DBOperations to the sessionObjects
        DBOperations operations = DBOperationsFactory.createInstance(dbDef, null, null);
        sessionObjects.add(operations);

        // make ProjectResources available to rule functions and add Project,
        // ChangeSetType, and Change to session objects
        ProjectResources projectResources = new ProjectResources(getProject());
        // A static setter, so concurrent visitors on different projects overwrite each other's
        // resources.
        RuleFunctions.setProjectResources(projectResources);
        sessionObjects.add(EcoreUtil.copy(getProject()));
        sessionObjects.add(EcoreUtil.copy(changeSet));
        // Copies keep rule changes to the project, change set or change out of the model being
        // simulated.
        sessionObjects.add(EcoreUtil.copy(change));

        // add schema to the session objects
        String catalogName = EMFUtil.returnFeatureValueOrNull(change, "catalogName");
        String schemaName = EMFUtil.returnFeatureValueOrNull(change, "schemaName");
        Schema schema;
        // Both catalog and schema names must be present; otherwise the old model's first schema is
        // used.
        if (StringUtils.isNotBlank(catalogName) && StringUtils.isNotBlank(schemaName)) {
            schema = oldModel.getSchema(catalogName, schemaName);
        }
        else {
            schema = oldModel.getFirstSchema();
        }
        // The schema comes from the model before this change is applied.
        sessionObjects.add(new SchemaBuilder(schema).create());

        // add database model to the session
        sessionObjects.add(oldModel);

        // executes rules and returns a list of forecast rule responses
        List<Response> responses;
        try {
            responses = executeRules(RulesService.RulesStage.Forecast, sessionObjects);
        }
        finally {
            // Runs even if rule execution throws, so the original definition always gets its
            // provider back.
            if (providerSetter != null && credentialProvider != null) {
                providerSetter.setProvider(originalDbDef, credentialProvider);
            }
        }

        // Make sure all rules passed, or return false if any fail
        boolean returnValue = true;

        // get list of rule responses from the forecast
        EList<RuleResponse> forecastRuleResponses = forecast.getRuleResponses();

        // iterate rule responses and add each of them to the forecast

        for (Response response : responses) {
            // convert response to ruleResponse
            RuleResponse ruleResponse = response.toRuleResponse();
            // Every response gets the change set's id and labels so the forecast can tie it to its
            // change set.
            ruleResponse.setChangeSetId(changeSet.getId());
            ruleResponse.setLabels(changeSet.getLabels());

            // add rule responses to the forecast
            forecastRuleResponses.add(ruleResponse);
            // check if the rule response failed, if it does return false
            if (response.getReturnCode() == Response.ResponseType.FAIL) {
                // The loop keeps going after a failure so every response still reaches the
                // forecast.
                returnValue = false;
            }
        }

        // build a change impact from the rule responses if there was a failure
        if (returnValue) return returnValue;

        ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();

        changeImpact.setAuthor(changeSet.getAuthor());

        ChangeInterrogator interrogator = InterrogatorFactory.create(change);
        interrogator.determineCreateOrReplaceString(oldModel);
        String changeDescription = interrogator.getDescription();
        changeImpact.setChange(changeDescription);

        ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
        changesetKey.setAuthor(changeSet.getAuthor());
        changesetKey.setChangeId(changeSet.getId());
        changeImpact.setChangesetKey(changesetKey);

        EList<RuleResponse> ruleResponses = changeImpact.getRuleResponses();
        EList<Message> changeImpactMessages = changeImpact.getMessages();
        for (Response response : responses) {
            changeImpactMessages.add(response.toMessage());
            RuleResponse ruleResponse = response.toRuleResponse();
            ruleResponses.add(ruleResponse);
            if (ruleResponse.getLevel().equals(Level.ERROR)) {
                changeImpact.setFailureMessage(StringUtils.join(response.getMessages(), "\n"));
                // Keyed by change description, so a later error with the same description replaces
                // the earlier entry.
                forecast.getFailedChangeImpacts().put(changeDescription, changeImpact);
            }
            // Sets the id on the Response itself after conversion, so the ruleResponse added above
            // does not carry it.
            response.setChangeSetId(changeSet.getId());
        }

        ChangeImpactUtil.storeOrUpdateChangeImpact(forecast, changeImpact);

        // Can only clear the prediction, never set it back, so one failing change keeps the
        // forecast failed.
        if (forecast.isPredictedSuccess()) {
            forecast.setPredictedSuccess(returnValue);
        }
        // return false if there is a failure
        return returnValue;
    }

}
