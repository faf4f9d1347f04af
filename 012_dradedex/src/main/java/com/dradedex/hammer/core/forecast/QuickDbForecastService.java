/*
 * Builds a forecast for the quick deploy mode. It rejects an invalid job object, creates an empty
 * forecast, and copies the generated update and rollback SQL files into it with newlines turned
 * into <br/> tags. It then sets the DB2 reorg flag for the job's database, generates SQL for the
 * change impacts, and records the deploy mode reported by the injected job service. Finally it
 * attaches the change sets that will run and computes the overall result.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Simple service to handle the "quick" case of creating a Forecast. Most of
 * this is specific to the QUICK case and should not apply to other cases where
 * a Forecast is created.
 * <p>
 * If you're changing something here to fit with the other scenarios, stop!
 */
public class QuickDbForecastService extends AbstractDbForecastService implements DbForecastService {

    private ForecastJobService jobService;

    public QuickDbForecastService(ForecastJobService jobService) {
        this.jobService = jobService;
    }

    @Override
    public Forecast forecast(ForecastJobObject jobObject, ForecastListener forecastListener, JobMonitor uiMonitor)
            throws ForecastException {
        // Fails fast, so none of the later steps run on a job object that reported creation
        // errors; the exception message carries those errors.
        if(ForecastJobObjectUtils.isInvalid(jobObject)) {
            throw new ForecastException("The ForecastJobObject was not created correctly: " + jobObject.getCreateErrorMessages() );
        }
        Forecast forecast = ForecastUtil.createInitialEmptyForecast(jobObject);

        putGeneratedSqlInModel(jobObject, forecast);

        LiquibaseAPIUtils.setReorgFlagForDb2(jobObject.getDbDef());

        ForecastJobObjectUtils.generateSqlForChangeImpacts(forecast, jobObject);

        // Set deploy mode
        forecast.setDeployMode(jobService.getDeployMode().getName());

        List<ChangeSetContainer> changeSets = jobObject.getWillRunChangeSetContainers();
        // Result calculation comes after this line so the result reflects the change sets just
        // attached.
        ChangeSetUtils.updateForecastWithChangeSets(forecast, changeSets);
        ForecastModelUtil.calculateResult(forecast);
        return forecast;
    }

    /**
     * Stick the forecast sql into the model.
     * 
     * @param jobObject
     * @param forecast
     */
    private void putGeneratedSqlInModel(ForecastJobObject jobObject, Forecast forecast) {
        File outputSQL = jobObject.getOutputSQL();
        // A null or nonexistent output file is skipped without any message, leaving the forecast's
        // SQL fields as they were.
        if (outputSQL != null && outputSQL.exists()) {
            try {
                readAndSetSQL(forecast, outputSQL);
            } catch (IOException ioe) {
                // A read failure does not abort the forecast; the full stack trace text is stored
                // in place of the SQL.
                forecast.setGenSQL("Unable to read SQL file " + DradedexExceptionUtils.getFullStackTrace(ioe));
            }
        }

        // Handled independently of the update SQL, so a failure reading one file does not affect
        // the other.
        File outputRollbackSQL = jobObject.getOutputRollbackSQL();
        if (outputRollbackSQL != null && outputRollbackSQL.exists()) {
            try {
                readAndSetRollbackSQL(forecast, outputRollbackSQL);

            } catch (IOException ioe) {
                forecast.setGenRollbackSQL("Unable to read SQL file " + DradedexExceptionUtils.getFullStackTrace(ioe));
            }
        }
    }

    private void readAndSetSQL(Forecast forecast, File outputSQL) throws IOException {

        String genSQL = CoreUtil.readFileToString(outputSQL);
        if (genSQL != null && !genSQL.isEmpty()) {
            // Only \n is replaced: "a\nb" becomes "a<br/>b", and a \r from CRLF line endings stays
            // in front of each <br/>.
            genSQL = genSQL.replaceAll("\n", "<br/>");
        }

        String outputSqlPath = outputSQL.getAbsolutePath();
        // For /x/Reports/a.sql, idx is 2 and the stored path is Reports/a.sql; with no /Reports/
        // segment, idx is -1 and substring(0) keeps the whole absolute path.
        int idx = outputSqlPath.indexOf("/Reports/");
        forecast.setGenSqlPath(outputSqlPath.substring(idx + 1));
        forecast.setGenSQL(genSQL);
    }

    private void readAndSetRollbackSQL(Forecast forecast, File outputRollbackSQL) throws IOException {

        String rollbackGenSQL = CoreUtil.readFileToString(outputRollbackSQL);
        if (rollbackGenSQL != null && !rollbackGenSQL.isEmpty()) {
            rollbackGenSQL = rollbackGenSQL.replaceAll("\n", "<br/>");
        }

        String outputRollbackSqlPath = outputRollbackSQL.getAbsolutePath();
        int idx = outputRollbackSqlPath.indexOf("/Reports/");
        forecast.setGenRollbackSqlPath(outputRollbackSqlPath.substring(idx + 1));
        forecast.setGenRollbackSQL(rollbackGenSQL);
    }

}
