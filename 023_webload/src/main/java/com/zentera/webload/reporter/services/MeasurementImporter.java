/*
 * Queues measurement imports, singly with a future or in bulk, and lets a caller wait until a
 * deadline for one import's status.
 */
package com.zentera.webload.reporter.services;

import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Future;

public interface MeasurementImporter {
    public MeasurementImportStatus addMeasurementAndGetStatus(MeasurementElement measurement, long timeoutEnd, boolean isLog) throws SQLException;
    public Future<String> addMeasurement(MeasurementElement measurement, boolean isLog) throws SQLException;
    public void addMeasurements(List<MeasurementElement> measurements) throws SQLException;
}
