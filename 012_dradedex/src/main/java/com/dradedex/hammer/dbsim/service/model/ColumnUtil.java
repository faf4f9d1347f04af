/*
 * Converts Liquibase column definitions into column names, comma-separated name lists, or
 * simulator ColumnImpl objects.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Column;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnType;

public class ColumnUtil {

    /**
     * Returns a live Guava view rather than a copy, so names are read from the list each time it
     * is iterated. A null entry gives a null name.
     */
    static Collection<String> extractNames(EList<ColumnType> columns) {
        Function<? super ColumnType, String> extractName = new Function<ColumnType, String>() {

            public String apply(ColumnType input) {
                if (input == null) {
                    return null;
                }
                return input.getName();
            };
        };
        return Collections2.transform(columns, extractName);
    }

    public static String extractNamesCsv(EList<ColumnType> columnList) {
        // Joins names with commas and no spaces, so ID and NAME give "ID,NAME". Guava's Joiner
        // throws NullPointerException if any name is null.
        return Joiner.on(",").join(extractNames(columnList));
    }

    /**
     * Copies only name and type, leaving the other column properties false or null; an empty list
     * gives an empty array.
     */
    public static ColumnImpl[] createAddColumns(EList<ColumnAddColumnType> givenColumnTypes) {
        List<Column> newCols = Lists.newArrayList();
        for (ColumnAddColumnType col : givenColumnTypes) {
            newCols.add(new ColumnImpl(col.getName(), col.getType()));
        }
        return newCols.toArray(new ColumnImpl[0]);
    }

    public static ColumnImpl[] createColumns(EList<ColumnType> givenColumnTypes) {
        List<Column> newCols = Lists.newArrayList();
        for (ColumnType col : givenColumnTypes) {
            newCols.add(new ColumnImpl(col.getName(), col.getType()));
        }
        return newCols.toArray(new ColumnImpl[0]);
    }

}
