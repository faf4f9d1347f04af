// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.util;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;

/**
 * Stores a named label as one LABELS row, taking the id from ForecastModelUtil.getNewSequence and
 * writing the metadata as properties-file text. The result is code 0 with the new id as key, or
 * code 2 with the message and stack trace when a SQL or IO step fails.
 */
public class LabelsModelUtil {

    /**
     * A LABELS row with the label name and its metadata in properties-file form.
     */
    public static AuditDbReturn saveLabel(Connection connection, DBType dbType, String labelName, Properties metadata) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        try {
            long id = ForecastModelUtil.getNewSequence(dbType, connection, "LABELS");
            StringWriter text = new StringWriter();
            // With null metadata, the column gets an empty string; otherwise Properties.store
            // writes a date comment line followed by one key=value line per entry.
            if (metadata != null) {
                metadata.store(text, null);
            }
            try (PreparedStatement insert = connection.prepareStatement(
                    ForecastModelUtil.createSqlInsertString("LABELS", "(ID, E_VERSION, LABEL_NAME, METADATA)"))) {
                insert.setLong(1, id);
                insert.setInt(2, ForecastModelUtil.getVersion());
                insert.setString(3, labelName);
                insert.setString(4, text.toString());
                insert.executeUpdate();
            }
            result.setKey(id);
            result.setReturnCode(0);
        } catch (SQLException | IOException e) {
            // IO failures from store and SQL failures share code 2, as in AuditDbRows.
            result.setReturnCode(2);
            result.setMessage(e.getMessage());
            result.setStackTrace(ForecastModelUtil.getStackTrace(e));
        }
        return result;
    }
}
