package com.dradedex.db.forecastmodel.util;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import java.sql.Connection;
import java.sql.SQLException;

public class PipelineModelUtil {

    public static AuditDbReturn savePipeline(DBType arg0, String arg1, String arg2, Connection arg3, long arg4) throws SQLException {
        throw new UnsupportedOperationException("savePipeline");
    }
}
