/*
 * Declares two entry points that run a forecast job against a project file and return the
 * resulting Forecast, recording the outcome in the supplied DeployResult. updateOrRollback takes a
 * second DeployResult for the rollback side and can throw DeployOrAutoRollbackException, which
 * carries either a forecast or compiler messages.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.forecast.ForecastException;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;

import java.io.File;

public interface IntegratedMigrationService {

    Forecast update(ForecastJobObject jobObject, File projectFile, DeployResult deployResult, IntegratedListenerContainer integratedListenerContainer)
            throws ForecastException, StoredLogicValidationException;

    Forecast updateOrRollback(ForecastJobObject jobObject, File projectFile, DeployResult deployResult, DeployResult rollbackDeployResult,
            IntegratedListenerContainer integratedListenerContainer) throws ForecastException, StoredLogicValidationException, DeployOrAutoRollbackException;
}
