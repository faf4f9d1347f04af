package com.dradedex.liquibase.ext.util;

import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.executor.ExecutorService;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.statement.core.RawSqlStatement;
import lombok.SneakyThrows;

public class CachedQueryUtil {

    private CachedQueryUtil() {
    }

    /**
     * Runs the query, or with useScratch returns the rows kept in the snapshot's scratch data under
     * scratchKey, running and keeping them on first use.
     */
    @SneakyThrows
    @SuppressWarnings("unchecked")
    public static List<Map> queryIfNotCached(boolean useScratch, String sql, String scratchKey, DatabaseSnapshot snapshot) {
        if (useScratch) {
            List<Map> cached = (List<Map>) snapshot.getScratchData(scratchKey);
            if (cached != null) {
                return cached;
            }
        }
        List rows = Scope.getCurrentScope().getSingleton(ExecutorService.class)
                .getExecutor("jdbc", snapshot.getDatabase()).queryForList(new RawSqlStatement(sql));
        if (useScratch) {
            snapshot.setScratchData(scratchKey, rows);
        }
        return (List<Map>) rows;
    }
}
