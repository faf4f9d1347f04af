package com.dradedex.hammer.dbsim.api;

import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.ForecastListener;

import java.util.List;

/**
 * The DbSimService provides methods to simulate the changes to or from a given model
 *
 */
public interface DbSimService {

    /**
     * Simulate the changesets on the target database
     */
    public DbModel simulate(DbModel dbModel, List<Pair> dradedexCustomChanges, List<ChangeSetContainer> changesets, List<ChangeVisitor> changeVisitors, ChangeVisitor missingDatabasePropertyVisitor, JobMonitor monitor);

    /**
     * The visitor is handed the job of reporting database properties the changelog leaves
     * undefined.
     */
    public DbModel createModelFromChangelog(Project project, ChangeVisitor missingDatabasePropertyVisitor);

    public DbModel buildFrom(ForecastJobObject job, ForecastListener listener);

    /**
     * Tells callers whether a forecast must run before the model can be used.
     */
    public boolean needsForecast();
}
