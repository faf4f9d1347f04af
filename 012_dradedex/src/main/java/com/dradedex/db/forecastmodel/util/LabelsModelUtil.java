package com.dradedex.db.forecastmodel.util;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import java.sql.Connection;
import java.util.Properties;

public class LabelsModelUtil {

    public static AuditDbReturn saveLabel(Connection arg0, DBType arg1, String arg2, Properties arg3) {
        throw new UnsupportedOperationException("saveLabel");
    }
}
