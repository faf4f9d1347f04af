package com.dradedex.db.forecastmodel.util;

import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

public class ForecastModelUtil {

    public static void calculateResult(Forecast arg0) {
        throw new UnsupportedOperationException("calculateResult");
    }

    public static String createSqlInsertString(String arg0, String arg1) {
        throw new UnsupportedOperationException("createSqlInsertString");
    }

    public static long getNewSequence(DBType arg0, Connection arg1, String arg2) {
        throw new UnsupportedOperationException("getNewSequence");
    }

    public static long getNewSequenceBlock(DBType arg0, Connection arg1, String arg2, List<DradedexChangeSetStatus> arg3) {
        throw new UnsupportedOperationException("getNewSequenceBlock");
    }

    public static String getStackTrace(Exception arg0) {
        throw new UnsupportedOperationException("getStackTrace");
    }

    public static long getUTCTime() {
        throw new UnsupportedOperationException("getUTCTime");
    }

    public static int getVersion() {
        throw new UnsupportedOperationException("getVersion");
    }

    public static Set<String> parseOutLabels(String arg0) {
        throw new UnsupportedOperationException("parseOutLabels");
    }

    public static void setIdentityInsert(boolean arg0, DBType arg1, Connection arg2, String arg3) {
        throw new UnsupportedOperationException("setIdentityInsert");
    }

    public static Timestamp timestamp(long arg0) {
        throw new UnsupportedOperationException("timestamp");
    }
}
