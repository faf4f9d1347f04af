/*
 * Runs measurement imports as ImportMeasurementJob tasks on a pool of ten threads and keeps each
 * measurement's future by id, so a measurement already queued or running is not submitted again.
 * addMeasurement submits one job per measurement. addMeasurements groups runs of measurements with
 * the same session path into jobs of up to ten, all sharing one future. addMeasurementAndGetStatus
 * waits on that future until a deadline and turns the outcome into a MeasurementImportStatus. It
 * is the only method that removes map entries, once it sees that an import has ended.
 */
package com.zentera.webload.reporter.services;

import com.zentera.webload.reporter.database.Database;
import com.zentera.webload.reporter.database.ImportMeasurementJob;
import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeasurementImporterImpl implements MeasurementImporter {

    private static final int IMPORT_THREAD_NUM = 10;

    private final Logger log = LoggerFactory.getLogger(MeasurementImporterImpl.class);

    /**
     * An entry means a job was submitted and its outcome not yet collected; batch entries share
     * one future.
     */
    private final Map<Long, Future<String>> jobStatusMap = Collections
            .synchronizedMap(new HashMap<Long, Future<String>>());

    private final ExecutorService executorService = Executors.newFixedThreadPool(IMPORT_THREAD_NUM);
    private final File binDir;
    private final Database database;


    public MeasurementImporterImpl(Database database, File binDir) {
        this.database = database;
        this.binDir = binDir;
    }

    @Override
    public Future<String> addMeasurement(MeasurementElement measurement, boolean isLog)
            throws SQLException
    {
        Long measurementKey = measurement.getId();
        Future<String> future = null;
        // The lookup and submit hold the map lock, the same lock addMeasurements takes, so
        // concurrent calls cannot queue one id twice.
        synchronized (jobStatusMap)
        {
            future = jobStatusMap.get(measurementKey);
            if (future == null) {
                log.debug("Start importing {}", measurement);
                ImportMeasurementJob importJob = new ImportMeasurementJob(database, binDir,
                        Collections.singletonList(measurement), isLog);
                future = executorService.submit(importJob);
                jobStatusMap.put(measurementKey, future);
            }
        }
        return future;
    }

    public void addMeasurements(List<MeasurementElement> measurements) throws SQLException {
        synchronized (jobStatusMap) {
            int fromSubList = 0;
            int size = measurements.size();
            int toSubList = size;
            // size counts elements not yet consumed; each outer pass starts a batch at the next
            // unconsumed element and takes that element's session path.
            while (size > 0) {
                String sessionPath = measurements.get(fromSubList).getSessionPath();

                List<MeasurementElement> measurementsToImport = new ArrayList<MeasurementElement>();
                while (fromSubList < toSubList) {

                    MeasurementElement measurement = measurements.get(fromSubList);
                    // A new session path ends the batch without consuming the element, so the next
                    // pass begins with it.
                    if (!sessionPath.equals(measurement.getSessionPath())) {
                        break;
                    }
                    fromSubList++;
                    size--;
                    Long measurementKey = measurement.getId();
                    // Ids already tracked are consumed and skipped.
                    if (jobStatusMap.containsKey(measurementKey))
                    {
                        continue;
                    }
                    measurementsToImport.add(measurement);
                    // Caps a batch at ten; e.g. 25 untracked measurements with one path give
                    // batches of 10, 10 and 5.
                    if (measurementsToImport.size() > IMPORT_THREAD_NUM - 1) {
                        // enough
                        break;
                    }
                }

                if (!measurementsToImport.isEmpty()) {
                    ImportMeasurementJob importJob = new ImportMeasurementJob(database, binDir,
                            measurementsToImport, false);
                    Future<String> future = executorService.submit(importJob);
                    log.debug("Start importing {}", future);
                    for (MeasurementElement measurement : measurementsToImport) {
                        // Every id in the batch maps to the same future, so waiting on any of them
                        // waits for the whole batch.
                        jobStatusMap.put(measurement.getId(), future);
                    }


                }
            }
        }
    }




    @Override
    public MeasurementImportStatus addMeasurementAndGetStatus(MeasurementElement measurement, long timeoutEnd, boolean isLog)
            throws SQLException
    {
        Future<String> future = addMeasurement(measurement, isLog);
        try {
            // timeoutEnd is an absolute time in epoch milliseconds; a deadline already passed
            // gives a zero or negative wait.
            long timeout = timeoutEnd - System.currentTimeMillis();
            String importResult = future.get(timeout, TimeUnit.MILLISECONDS);
            log.debug("Import result: {}", importResult);
            jobStatusMap.remove(measurement.getId());
            // An empty result string counts as success; any other text becomes the message of an
            // ended but failed import.
            return new MeasurementImportStatus(importResult, true, importResult.isEmpty());
        } catch (ExecutionException e) {
            log.error("Error importing measurement " + measurement, e);
            jobStatusMap.remove(measurement.getId());
            return new MeasurementImportStatus("IMPORT ERROR " + e.toString(), true, false);
        } catch (InterruptedException e) {
            // The entry stays in the map, so a later call waits on the same job.
            log.debug("It's ok. Interrupted waiting for status...");
            return new MeasurementImportStatus("(IMPORTING...)", false, false);
        } catch (TimeoutException e) {
            // On timeout, non-log measurements reload their id from the database, and then the
            // measurement's own imported flag decides whether the import counts as done.
            if (!isLog)
                database.refreshMeasurementId(measurement.getMeasurement());
            if (measurement.isImported()) {
                jobStatusMap.remove(measurement.getId());
                return new MeasurementImportStatus("", true, true);
            } else
                return new MeasurementImportStatus("(IMPORTING)", false, false);
        }
    }
}
