// Written for 012_dradedex from its call sites (the EMF model package was not in the sources): the
// rows the forecast model keeps in the audit database (tables of auditdb/changelog.xml).
package com.dradedex.db.forecastmodel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;

/**
 * Writes and reads the audit-database rows for a forecast: an OP_DATABASES row for the target
 * database and an OPERATIONS row for each forecast or deploy. saveForecast calls saveOpDatabase,
 * which first tries loadOpDatabase and inserts only when that lookup returns a nonzero code;
 * loadForecast likewise resolves the database row before it reads the newest operation. Each
 * public method reports through an AuditDbReturn instead of throwing: code 0 with the row id as
 * key on success, 1 when no database row matches, 2 when a SQL step failed, and 3 when the
 * database has no operation. The caller's connection is used as given, and nothing here commits or
 * closes it.
 */
public class AuditDbRows {

    /**
     * The OP_DATABASES row of the database (found by URL and user, else inserted) for the project.
     */
    public static AuditDbReturn saveOpDatabase(OpDatabase db, DBType dbType, ActionType action, String projectsId,
            Connection connection) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        try {
            // The project is looked up before the existing-row check, so an unregistered project
            // ends with code 2 even when the database row already exists.
            long projectId = projectId(connection, projectsId);
            AuditDbReturn existing = loadOpDatabase(db, connection);
            // Any nonzero code goes on to the insert, not only code 1.
            if (existing.getReturnCode() == 0) {
                return existing;
            }
            long id = ForecastModelUtil.getNewSequence(dbType, connection, "OP_DATABASES");
            // createSqlInsertString makes one placeholder per listed column, so parameters 1 to 10
            // follow the column order written here.
            try (PreparedStatement insert = connection.prepareStatement(ForecastModelUtil.createSqlInsertString("OP_DATABASES",
                    "(ID, E_VERSION, FK_PROJECT_ID, DBREF, DBTYPE, HOSTNAME, PORT, DBNAME, USERNAME, URL)"))) {
                insert.setLong(1, id);
                insert.setInt(2, ForecastModelUtil.getVersion());
                insert.setLong(3, projectId);
                insert.setString(4, db.getInstanceName());
                insert.setString(5, dbType.getLiteral());
                insert.setString(6, db.getHost());
                // The port is an Integer, and setInt would unbox a null and throw
                // NullPointerException, so a missing port is written as SQL NULL.
                if (db.getPort() == null) {
                    insert.setNull(7, Types.INTEGER);
                } else {
                    insert.setInt(7, db.getPort());
                }
                insert.setString(8, db.getDbname());
                insert.setString(9, db.getUsername());
                insert.setString(10, db.getUrl());
                insert.executeUpdate();
            }
            // The key is the id reserved above, which the caller uses as the foreign key of later
            // rows.
            result.setKey(id);
            result.setReturnCode(0);
        } catch (SQLException e) {
            fail(result, e);
        }
        return result;
    }

    /**
     * Finds the OP_DATABASES row of the database; return code 1 when there is none.
     */
    public static AuditDbReturn loadOpDatabase(OpDatabase db, Connection connection) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        try (PreparedStatement select = connection.prepareStatement(
                "SELECT ID FROM OP_DATABASES WHERE URL = ? AND (USERNAME = ? OR USERNAME IS NULL AND ? IS NULL)")) {
            select.setString(1, db.getUrl());
            select.setString(2, db.getUsername());
            select.setString(3, db.getUsername());
            try (ResultSet rs = select.executeQuery()) {
                // Only the first match is read; with no ORDER BY, which row wins among several
                // depends on the database.
                if (rs.next()) {
                    result.setKey(rs.getLong(1));
                    result.setReturnCode(0);
                } else {
                    // Code 1 separates "no row yet" from a failed query (code 2), which lets
                    // saveOpDatabase treat it as the cue to insert.
                    result.setReturnCode(1);
                    result.setMessage("The database " + db.getUrl() + " has no rows in the audit database");
                }
            }
        } catch (SQLException e) {
            fail(result, e);
        }
        return result;
    }

    /**
     * An OPERATIONS row for the forecast or deploy, on the OP_DATABASES row of its database.
     */
    public static AuditDbReturn saveForecast(Forecast forecast, String projectsId, DBType dbType, Connection connection) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        try {
            // Stays -1 when the forecast has no database, and that -1 is then written as
            // FK_OP_DATABASES_ID.
            long opDatabaseId = -1;
            if (forecast.getDb() != null) {
                AuditDbReturn db = saveOpDatabase(forecast.getDb(), dbType, forecast.getActionType(), projectsId, connection);
                // A failed database step is passed back unchanged, with its own code and message,
                // and no OPERATIONS row is written.
                if (db.getReturnCode() != 0) {
                    return db;
                }
                opDatabaseId = db.getKey();
            }
            long id = ForecastModelUtil.getNewSequence(dbType, connection, "OPERATIONS");
            try (PreparedStatement insert = connection.prepareStatement(ForecastModelUtil.createSqlInsertString("OPERATIONS",
                    "(ID, E_VERSION, DEPLOYMENT_UUID, FK_PROJECT_ID, FK_OP_DATABASES_ID, OPNAME, OPDATE, OPUSER, RESULT, CONTEXTS, LABELS)"))) {
                // An unset operation date falls back to the current time.
                Date opdate = forecast.getOpdate() != null ? forecast.getOpdate() : new Date();
                insert.setLong(1, id);
                insert.setInt(2, ForecastModelUtil.getVersion());
                insert.setString(3, forecast.getDeploymentUuid());
                // The project is looked up again here; a missing project throws, so the result
                // becomes code 2.
                insert.setLong(4, projectId(connection, projectsId));
                insert.setLong(5, opDatabaseId);
                // OPNAME prefers the explicit name, then the action type's literal, and is null
                // when both are missing.
                insert.setString(6, forecast.getOpname() != null ? forecast.getOpname()
                        : forecast.getActionType() != null ? forecast.getActionType().getLiteral() : null);
                insert.setTimestamp(7, ForecastModelUtil.timestamp(opdate.getTime()));
                insert.setString(8, forecast.getClientDetails() != null ? forecast.getClientDetails().getOpuser() : null);
                // An actual deploy result wins; without one, RESULT comes from the prediction, for
                // example predictedSuccess false gives "fail".
                insert.setString(9, forecast.getDeployResult() != null ? forecast.getDeployResult().getLiteral()
                        : forecast.isPredictedSuccess() ? "pass" : "fail");
                insert.setString(10, forecast.getContexts());
                insert.setString(11, forecast.getLabels());
                insert.executeUpdate();
            }
            result.setKey(id);
            result.setUuid(forecast.getDeploymentUuid());
            result.setReturnCode(0);
        } catch (SQLException e) {
            fail(result, e);
        }
        return result;
    }

    /**
     * The last operation on the forecast's database: name, date and deployment id; return code 3
     * when there is none.
     */
    public static AuditDbReturn loadForecast(Forecast forecast, Connection connection) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        try {
            // A missing database row (code 1) or a failed lookup (code 2) is returned as is.
            AuditDbReturn db = loadOpDatabase(forecast.getDb(), connection);
            if (db.getReturnCode() != 0) {
                return db;
            }
            // Newest date first, with ties on OPDATE broken by the higher id; only the first row
            // is read, so this yields the latest operation.
            try (PreparedStatement select = connection.prepareStatement(
                    "SELECT ID, DEPLOYMENT_UUID, OPNAME, OPDATE, CONTEXTS, LABELS FROM OPERATIONS"
                            + " WHERE FK_OP_DATABASES_ID = ? ORDER BY OPDATE DESC, ID DESC")) {
                select.setLong(1, db.getKey());
                try (ResultSet rs = select.executeQuery()) {
                    if (!rs.next()) {
                        result.setReturnCode(3);
                        result.setMessage("No operation recorded for " + forecast.getDb().getUrl());
                        return result;
                    }
                    // The found values are also copied into the given forecast, so a successful
                    // call changes the caller's object.
                    result.setKey(rs.getLong(1));
                    forecast.setDeploymentUuid(rs.getString(2));
                    forecast.setOpname(rs.getString(3));
                    forecast.setOpdate(rs.getTimestamp(4));
                    forecast.setContexts(rs.getString(5));
                    forecast.setLabels(rs.getString(6));
                    result.setUuid(rs.getString(2));
                    result.setReturnCode(0);
                }
            }
        } catch (SQLException e) {
            fail(result, e);
        }
        return result;
    }

    /**
     * Throws instead of returning a sentinel, so each caller's catch turns an unregistered project
     * into code 2.
     */
    private static long projectId(Connection connection, String projectsId) throws SQLException {
        try (PreparedStatement select = connection.prepareStatement("SELECT PROJECT_ID FROM PROJECTS WHERE PROJECT_UUID = ?")) {
            select.setString(1, projectsId);
            try (ResultSet rs = select.executeQuery()) {
                if (!rs.next()) {
                    throw new SQLException("Project " + projectsId + " is not registered in the audit database");
                }
                return rs.getLong(1);
            }
        }
    }

    /**
     * Code 2 carries both the driver message and the full stack trace text for the caller to
     * report.
     */
    private static void fail(AuditDbReturn result, SQLException e) {
        result.setReturnCode(2);
        result.setMessage(e.getMessage());
        result.setStackTrace(ForecastModelUtil.getStackTrace(e));
    }
}
