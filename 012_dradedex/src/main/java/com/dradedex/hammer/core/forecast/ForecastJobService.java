/*
 * Declares the steps a forecast job runs through. These are building a ForecastJobObject, taking a
 * database profile, loading and running the rules that apply before and after the forecast,
 * creating a custom-rules visitor, and reporting the deploy mode an implementation stands for.
 * Every step after construction takes the job object as an argument, so that object has to be
 * built first. The two implementations shown, FullForecastJobService and
 * LimitedForecastJobService, differ mainly in how they take the profile and in the deploy mode
 * they return.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.PostForecastRules;
import com.dradedex.hammer.core.forecast.rules.PreForecastRules;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.kie.api.event.rule.AgendaEventListener;

public interface ForecastJobService {

	/**
	 * Builds the job object from an explicit list of change set statuses; the overload further
	 * down takes the same inputs minus that list.
	 */
	ForecastJobObject createForecastJobObject(DatabaseDef dbDef, Database database, ClientType clientType, List<DradedexChangeSetStatus> changesetStatusList, Project project, DradedexChangeExecListener listener, Contexts contexts, LabelExpression labels, ForecastFiles forecastFiles, List<StoredLogicValidation> storedLogicValidation, JobMonitor monitor, Map<String, Object> scriptRunOptions, DradedexOptionsOverride dradedexOptionsOverride) throws Exception;

    /**
     * Implementations shown set the monitor's task name only when a monitor is given, and choose
     * schemas from the project when it defines any, else the database's default schema.
     */
    DbProfile takeProfile(Database database, DatabaseDef dbDef, ForecastJobObject jobObject, JobMonitor monitor) throws ProfilingException;

    /**
     * The full implementation reaches this with a null catalog and its already chosen schema list.
     */
    DbProfile takeDbProfileForCatalog(Database database, DatabaseDef dbDef, String catalog, ForecastJobObject jobObject, JobMonitor monitor, Collection<String> schemaList) throws ProfilingException;

    PreForecastRules loadPreForecastRules(ForecastJobObject jobObject);
    
    PostForecastRules loadPostForecastRules(ForecastJobObject jobObject);

    void executePreForecastRules(PreForecastRules predictRules, ForecastJobObject jobObject, Forecast f);
    
    void executePostForecastRules(PostForecastRules predictRules, ForecastJobObject jobObject, Forecast f); 

    /**
     * Callers must handle null: the full implementation returns null when the rules engine is
     * switched off.
     */
    CustomRulesChangeVisitor createCustomRulesVisitor(Forecast f, ForecastJobObject jobObject, AgendaEventListener listener);

    /**
     * FULL or LIMITED in the two implementations shown.
     */
    DeployMode getDeployMode();

	ForecastJobObject createForecastJobObject(DatabaseDef dbDef, Database database, ClientType clientType, Project project, DradedexChangeExecListener listener, Contexts contexts, LabelExpression labels, ForecastFiles forecastFiles, List<StoredLogicValidation> storedLogicValidation, JobMonitor monitor, Map<String, Object> scriptRunOptions, DradedexOptionsOverride dradedexOptionsOverride) throws Exception;

}
