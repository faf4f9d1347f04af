// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

/**
 * Helpers for the forecast model and its rows in the audit database. Ids of audit tables come from
 * the sequence AUDIT_SEQ (an AUDIT_SEQ table holding the next id on MySQL).
 */
public class ForecastModelUtil {

    /** Version of the forecast model written to the E_VERSION columns of the audit database. */
    public static final int MODEL_VERSION = 1;

    public static int getVersion() {
        return MODEL_VERSION;
    }

    /**
     * Counts rule errors (FAIL) and warnings (WARN) over the forecast and its change impacts, and
     * predicts success when there are no rule errors, failed changes or error messages.
     */
    public static void calculateResult(Forecast forecast) {
        int errors = 0;
        int warnings = 0;
        boolean failed = false;
        for (RuleResponse response : forecast.getRuleResponses()) {
            errors += response.getRuleResult() == Result.FAIL ? 1 : 0;
            warnings += response.getRuleResult() == Result.WARN ? 1 : 0;
        }
        for (ChangeImpact impact : forecast.getChangeImpacts().values()) {
            for (RuleResponse response : impact.getRuleResponses()) {
                if (!forecast.getRuleResponses().contains(response)) {
                    errors += response.getRuleResult() == Result.FAIL ? 1 : 0;
                    warnings += response.getRuleResult() == Result.WARN ? 1 : 0;
                }
            }
            failed |= impact.getFailureMessage() != null;
            for (Message message : impact.getMessages()) {
                failed |= message.getLevel() == Level.ERROR;
            }
        }
        failed |= !forecast.getFailedChangeImpacts().isEmpty();
        forecast.setCountRuleErrors(errors);
        forecast.setCountRuleWarnings(warnings);
        forecast.setPredictedSuccess(!failed && errors == 0);
    }

    /**
     * INSERT INTO table (columns) VALUES (?, ...) with one parameter per column; the columns are
     * given in parentheses.
     */
    public static String createSqlInsertString(String table, String columns) {
        String inner = columns.trim();
        if (inner.startsWith("(") && inner.endsWith(")")) {
            inner = inner.substring(1, inner.length() - 1);
        }
        int count = inner.split(",").length;
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (").append(inner).append(") VALUES (");
        for (int i = 0; i < count; i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        return sql.append(")").toString();
    }

    /**
     * The next id for a row of the given audit table.
     */
    public static long getNewSequence(DBType dbType, Connection connection, String table) throws SQLException {
        return reserveIds(dbType, connection, 1);
    }

    /**
     * The first of as many consecutive ids as there are statuses.
     */
    public static long getNewSequenceBlock(DBType dbType, Connection connection, String table,
            List<DradedexChangeSetStatus> statuses) throws SQLException {
        return reserveIds(dbType, connection, Math.max(1, statuses.size()));
    }

    private static long reserveIds(DBType dbType, Connection connection, int count) throws SQLException {
        if (dbType == DBType.MY_SQL) {
            try (Statement s = connection.createStatement()) {
                s.executeUpdate("UPDATE AUDIT_SEQ SET NEXT_ID = LAST_INSERT_ID(NEXT_ID + " + count + ")");
                try (ResultSet rs = s.executeQuery("SELECT LAST_INSERT_ID()")) {
                    rs.next();
                    return rs.getLong(1) - count;
                }
            }
        }
        long first = -1;
        for (int i = 0; i < count; i++) {
            try (PreparedStatement ps = connection.prepareStatement(nextValueSql(dbType)); ResultSet rs = ps.executeQuery()) {
                rs.next();
                long id = rs.getLong(1);
                if (first < 0) {
                    first = id;
                } else if (id != first + i) {
                    throw new SQLException("The ids of AUDIT_SEQ were not consecutive");
                }
            }
        }
        return first;
    }

    private static String nextValueSql(DBType dbType) {
        switch (dbType) {
        case ORACLE:
            return "SELECT AUDIT_SEQ.NEXTVAL FROM DUAL";
        case POSTGRES:
            return "SELECT nextval('audit_seq')";
        case MSSQL:
            return "SELECT NEXT VALUE FOR AUDIT_SEQ";
        case DB2:
            return "VALUES NEXT VALUE FOR AUDIT_SEQ";
        default:
            return "SELECT NEXT VALUE FOR AUDIT_SEQ";
        }
    }

    /**
     * On SQL Server, explicit ids need IDENTITY_INSERT; elsewhere nothing is needed.
     */
    public static void setIdentityInsert(boolean on, DBType dbType, Connection connection, String table) throws SQLException {
        if (dbType == DBType.MSSQL) {
            try (Statement s = connection.createStatement()) {
                s.execute("SET IDENTITY_INSERT " + table + (on ? " ON" : " OFF"));
            }
        }
    }

    public static String getStackTrace(Exception e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    public static Timestamp timestamp(long millis) {
        return new Timestamp(millis);
    }

    /**
     * The labels of a comma separated label list, trimmed, without empty ones.
     */
    public static Set<String> parseOutLabels(String labels) {
        Set<String> result = new LinkedHashSet<>();
        if (labels != null) {
            for (String label : labels.split(",")) {
                if (!label.trim().isEmpty()) {
                    result.add(label.trim());
                }
            }
        }
        return result;
    }
}
