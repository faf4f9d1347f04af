/*
 * Builds the starting Forecast record for a deploy, before any changes are forecast. It fills in
 * project, profile, validity, context, label, schema, client and database details. The job-object
 * overload only unpacks fields and hands them to the full overload, which also fills the schema
 * lists through populateSchemasInForecastObject.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.utils.AuditDBForecastUtils;

import java.util.Collection;
import java.util.Date;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;

public class ForecastUtil {

    /**
     * Pulls every input out of the job object, so that object must already hold its profile.
     */
    public static Forecast createInitialEmptyForecast(ForecastJobObject jobObject) {
        Project project = jobObject.getProject();
        DbProfile profile = jobObject.getProfile();
        DatabaseDef dbDef = jobObject.getDbDef();
        ClientType clientType = jobObject.getClientType();
        Contexts contexts = jobObject.getContexts();
        LabelExpression labels = jobObject.getLabels();
        DradedexOptionsOverride dradedexOptionsOverride = jobObject.getDradedexOptionsOverride();
        Database database = jobObject.getDatabase();
    	return createInitialEmptyForecast(project, database, profile, dbDef, contexts, labels, clientType, dradedexOptionsOverride);
    }

    /**
     * The project and the profile are dereferenced without checks, so neither may be null.
     */
    public static Forecast createInitialEmptyForecast(Project project, Database database, DbProfile profile,
            DatabaseDef dbDef, Contexts contexts, LabelExpression labels, ClientType clientType, DradedexOptionsOverride dradedexOptionsOverride) {
        Forecast f = ForecastModelFactory.eINSTANCE.createForecast();
        Date date = new Date();
        f.setActionType(ActionType.DEPLOY);
        f.setAuditId(project.getProjectsId());
        String projectName = project.getName();
        f.setProjectName(projectName);
        f.setEnableRowCount(project.getEnableRowCount().getName());
        f.setDeployThreshold(project.getDeployThreshold().getLiteral());
		// The override's validity check wins only when both the override and its check are
		// non-null.
		if (dradedexOptionsOverride != null
				&& dradedexOptionsOverride.getStoredLogicValidityCheck() != null) {
	        f.setValiditySetting(dradedexOptionsOverride.getStoredLogicValidityCheck().getLiteral());
		} else {
	        f.setValiditySetting(project.getStoredLogicValidityCheck().getLiteral());
		}
        String profileName = profile.getName();
        // The profile name and the date text are separated by two spaces, e.g. "Sales Prod" + two
        // spaces + Date.toString().
        f.setOpname(projectName + " " + profileName + " " + " " + date);
        f.setOpdate(date);
        String dbRef = profile.getDbRef();
        f.setDbRef(dbRef);
        f.setProfileName(profileName);

        String contextsAsString = null;
        // Any context string containing "$all" collapses to just "$all", e.g. "dev, $all" becomes
        // "$all".
        if (contexts != null && contexts.toString().contains("$all")) {
            contextsAsString = "$all";
        } else{
            if (contexts != null) {
                contextsAsString = contexts.toString();
            }
        }
        // An empty context string is treated like no contexts at all.
        if (contextsAsString != null && contextsAsString.isEmpty()) {
            contextsAsString = null;
        }

        String labelsAsString = null;

        // Null or empty labels become a fresh empty LabelExpression, so the isEmpty check below
        // never meets null.
        if (labels != null && ! labels.isEmpty()) {
            if (labels.toString().contains("$all")) {
                // Only the local variable is replaced; the caller's LabelExpression is untouched.
                labels = new LabelExpression("$all");
                labelsAsString = "$all";
            } else {
                labelsAsString = labels.toString();
            }
        } else {
            labels = new LabelExpression();
        }

        if (labels.isEmpty()) {
            labelsAsString = null;
        }

        // Contexts and labels are only set when non-empty, so otherwise these forecast fields keep
        // their defaults.
        if (! StringUtils.isEmpty(contextsAsString)) {
            f.setContexts(contextsAsString);
        }
        if (!StringUtils.isEmpty(labelsAsString)) {
            f.setLabels(labelsAsString);
        }
        populateSchemasInForecastObject(f, project, database, dbDef);

        // Client details are filled in before the database model object is created and attached.
        AuditDBForecastUtils.updateClientDetails(f, clientType);
        OpDatabase db = AuditDBForecastUtils.createDatabaseModelObject(f, profile, dbDef);
        f.setDb(db);

        f.setPredictedSuccess(true);
        
        // This test reads the project's own validity check, not the override's, and both action
        // fields stay unset when it is DISABLED.
        if (project.getStoredLogicValidityCheck() != StoredLogicValidityCheck.DISABLED) {
        	// The override flag records whether the action came from the options override (true)
        	// or from the project (false).
        	if (dradedexOptionsOverride != null && 
        		dradedexOptionsOverride.getStoredLogicValidityAction() != null) {
    			f.setStoredLogicValidityActionOverride(true);
          		f.setStoredLogicValidityAction(dradedexOptionsOverride.getStoredLogicValidityAction());
        	} else {
    			f.setStoredLogicValidityActionOverride(false);
        		f.setStoredLogicValidityAction(project.getStoredLogicValidityAction());
        	}
        }
        
        return f;
    }

    /**
     * Adds to the forecast's schema lists rather than replacing them. When the project defines
     * schemas, the listed names go to schemas and their expanded forms go to actual schemas;
     * otherwise both get the database's default schema.
     */
    public static void populateSchemasInForecastObject(Forecast f, Project project, Database database, DatabaseDef dbDef) {
        Collection<String> schemas = ProjectUtil.schemasDefinedInProject(project)
                ? ProjectUtil.getSchemaNames(project)
                : SchemaUtil.defaultSchemaName(database, dbDef);
        f.getSchemas().addAll(schemas);

        // Expansion only happens for schemas the project defines, so the default schema is stored
        // unexpanded in both lists.
        Collection<String> actualSchemas = ProjectUtil.schemasDefinedInProject(project) ?
                    SchemaUtil.expandSchemaNames(project, dbDef, database)
                    : schemas;
        f.getActualSchemas().addAll(actualSchemas);

    }

}
