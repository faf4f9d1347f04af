package com.dradedex.hammer.core.emfinterface;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;

/**
 * Column name helpers for changes that hold lists of column types.
 */
class ColumnUtil {
    
    /**
     * @return a collection of column names extracted from the given list of
     *      columns. The returned collection will contain nulls where column
     *      names are not set.
     */
    static Collection<String> extractNames(EList<ColumnType> columns) {
        // A null column maps to a null name instead of throwing.
        final Function<? super ColumnType, String> extractName = new Function<ColumnType, String>() {

            public String apply(ColumnType input) {
                if (input == null) {
                    return null;
                } else {
                    return input.getName();
                }
            }
        };
        // Collections2.transform gives a live view, so later changes to the list show up in the
        // result.
        return Collections2.transform(columns, extractName);
    }
    
    public static String extractNamesCsv(CreateIndexType change) {
        return extractNamesCsv(change.getColumns());
    }
    
    public static String extractNamesCsv(EList<ColumnType> columnList) {
        // Joiner throws NullPointerException on a null name, so every column must have a name set.
        return Joiner.on(",").join(extractNames(columnList));
    }
    
}
