// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;

/**
 * Finds the PIPELINES row for a pipeline name on a given OP_DATABASES row, or inserts one with the
 * project's id and a new id from ForecastModelUtil.getNewSequence. Unlike the other savers, SQL
 * failures are not turned into code 2 but propagate to the caller, so the returned result always
 * has code 0.
 */
public class PipelineModelUtil {

    /**
     * The PIPELINES row of the pipeline on the operation database, inserted when missing; the key
     * of the result is its id.
     */
    public static AuditDbReturn savePipeline(DBType dbType, String pipelineName, String projectsId, Connection connection,
            long opDatabaseId) throws SQLException {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        try (PreparedStatement select = connection.prepareStatement(
                "SELECT ID FROM PIPELINES WHERE PIPELINE_NAME = ? AND FK_OP_DATABASES_ID = ?")) {
            select.setString(1, pipelineName);
            select.setLong(2, opDatabaseId);
            try (ResultSet rs = select.executeQuery()) {
                // The first row with the same name and database is reused, and nothing is
                // inserted.
                if (rs.next()) {
                    result.setKey(rs.getLong(1));
                    result.setReturnCode(0);
                    return result;
                }
            }
        }
        long projectId;
        try (PreparedStatement select = connection.prepareStatement("SELECT PROJECT_ID FROM PROJECTS WHERE PROJECT_UUID = ?")) {
            select.setString(1, projectsId);
            try (ResultSet rs = select.executeQuery()) {
                // An unregistered project gives -1, which is written as FK_PROJECT_ID instead of
                // raising an error as AuditDbRows.projectId does.
                projectId = rs.next() ? rs.getLong(1) : -1;
            }
        }
        // The id is reserved only after both lookups, so the reuse path consumes no id.
        long id = ForecastModelUtil.getNewSequence(dbType, connection, "PIPELINES");
        try (PreparedStatement insert = connection.prepareStatement(ForecastModelUtil.createSqlInsertString("PIPELINES",
                "(ID, E_VERSION, PIPELINE_NAME, FK_PROJECT_ID, FK_OP_DATABASES_ID)"))) {
            insert.setLong(1, id);
            insert.setInt(2, ForecastModelUtil.getVersion());
            insert.setString(3, pipelineName);
            insert.setLong(4, projectId);
            insert.setLong(5, opDatabaseId);
            insert.executeUpdate();
        }
        result.setKey(id);
        result.setReturnCode(0);
        return result;
    }
}
