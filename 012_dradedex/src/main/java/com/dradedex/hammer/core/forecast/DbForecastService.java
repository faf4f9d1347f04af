package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.reporting.ReportException;

import java.io.File;

/**
 * Runs a forecast and then produces its report.
 */
public interface DbForecastService {

    /**
     * Message shown for scripts excluded from simulation, where custom rules still run.
     */
    String WILL_NOT_BE_FORECAST_TEXT
        = "Changes in this script will not be simulated in Forecast. Custom rules will still apply";

    /**
     * Forecasts the change request specified by the {@link ForecastJobObject}. The {@link ForecastListener} will be notified
     * as the simulation progresses.
     *
     * @param jobObject The change object for forecasting the change
     * @param listener  The listener to receive notifications
     * @param uiMonitor The monitor for the running job
     * @return A {@link Forecast}, the result of the simulation.
     * @throws ForecastException if the forecast could not be performed.
     */
    Forecast forecast(ForecastJobObject jobObject, ForecastListener listener, JobMonitor uiMonitor) throws ForecastException;

    /**
     * Runs the reporting after the forecast has successfully completed
     *
     * @param forecast    The result of the forecast operation
     * @param resourceDir The resource directory
     * @return the forecast report file
     * @throws ReportException if there was an error generating the report
     */
    File report(Forecast forecast, File resourceDir) throws ReportException;

}
