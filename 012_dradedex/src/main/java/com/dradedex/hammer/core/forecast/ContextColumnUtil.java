/*
 * Converts model columns, index definitions, synonym attributes and Liquibase ColumnType lists
 * into ContextColumn rows for forecast tables. Index, synonym and changelog inputs are first
 * shaped as ColumnType name/type pairs, then converted through contextColFrom and contextColumn,
 * which copy only name and type. buildColumns instead copies name, type, pk and autoincrement
 * straight from each Column. For index and synonym rows, the name slot holds a label and the type
 * slot holds the value shown.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Synonym;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;

public class ContextColumnUtil {
    /**
     * Compared case-insensitively against a private synonym's schema name, so that schema is shown
     * as <i>Current</i>.
     */
    private static final String PUBLIC_SCHEMA = "PUBLIC";

    /**
     * Produces one row per input column, in input order; a null list throws NullPointerException
     * at the loop.
     */
    public static List<ContextColumn> buildColumns(List<Column> columns) {
        List<ContextColumn> contextCols = Lists.newArrayList();
        for (Column c : columns) {
            ContextColumn ctxCol = ForecastModelFactory.eINSTANCE.createContextColumn();
            ctxCol.setName(c.getName());
            ctxCol.setType(c.getType());
            ctxCol.setPk(c.isPk());
            ctxCol.setAutoincrement(c.isAutoIncrement());
            contextCols.add(ctxCol);
        }
        return contextCols;
    }

    /**
     * If indicesList is null or empty, return a list with a single context column whose name and type are empty. If not
     * empty, return one context column per named index: index name | column names separated by commas.
     *
     * @param dbModel
     *            The dbModel (not used)
     * @param indicesList
     *            The indices to describe
     */
    public static List<ContextColumn> buildIndexContextCols(DbModel dbModel, Collection<Index> indicesList) {
        List<ContextColumn> contextCols = Lists.newArrayList();
        List<ColumnType> changeColumns = Lists.newArrayList();
        if (indicesList == null || indicesList.size() == 0) {
            ColumnType columnType = DbchangelogFactory.eINSTANCE.createColumnType();
            changeColumns.add(columnType);
            columnType.setName("");
            columnType.setType(""); //$NON-NLS-1$
            contextCols.add(contextColFrom(columnType));
            return contextCols;
        }

        Iterator<Index> iterator = indicesList.iterator();
        for (; iterator.hasNext();) {
            Index index = iterator.next();
            // Null entries and indexes without a name are dropped. If every entry is dropped, the
            // result is an empty list rather than the placeholder row.
            if (index == null || StringUtils.isEmpty(index.getName())) {
                continue;
            }
            ColumnType columnType = DbchangelogFactory.eINSTANCE.createColumnType();
            changeColumns.add(columnType);
            columnType.setName(index.getName());
            // For example, an index IDX_A over columns whose string forms are A and B gives the
            // name IDX_A and the type "A, B".
            columnType.setType(StringUtils.join(index.getColumns(), ", ")); //$NON-NLS-1$
        }
        for (ColumnType changeCol : changeColumns) {
            contextCols.add(contextColFrom(changeCol));
        }
        return contextCols;
    }

    public static List<ContextColumn> buildSynonymContextCols(Synonym synonym) {
        // Checked only when assertions are enabled; otherwise a null synonym fails with
        // NullPointerException at the first getter.
        assert synonym != null : "synonym must not be null"; //$NON-NLS-1$

        List<ContextColumn> contextCols = Lists.newArrayList();
        List<ColumnType> changeColumns = Lists.newArrayList();
        // Five rows in a fixed order; the get(0) to get(4) calls below rely on this count.
        for (int i = 0; i < 5; i++) {
            changeColumns.add(DbchangelogFactory.eINSTANCE.createColumnType());
        }
        changeColumns.get(0).setName("Synonym Name");
        changeColumns.get(0).setType(synonym.getSynonymName());

        changeColumns.get(1).setName("Synonym Schema");
        // A null schema starts as <i>Current</i>, and the branches below may override it. For
        // example, a public synonym shows an empty schema, a private one in schema public shows
        // <i>Current</i>, and a private one in SALES shows SALES.
        String synonymSchemaName =
                synonym.getSynonymSchemaName() != null ? synonym.getSynonymSchemaName() : "<i>Current</i>";
        if (!synonym.isPrivate()) {
            synonymSchemaName = "";
        } else if (PUBLIC_SCHEMA.equalsIgnoreCase(synonymSchemaName)) {
            synonymSchemaName = "<i>Current</i>";
        }
        changeColumns.get(1).setType(synonymSchemaName);

        changeColumns.get(2).setName("Object Name");
        changeColumns.get(2).setType(synonym.getObjectName() != null ? synonym.getObjectName() : ""); //$NON-NLS-1$

        changeColumns.get(3).setName("Object Schema");
        // Falls back to <i>Current</i> when null, but unlike the synonym schema it is not compared
        // with PUBLIC or gated by the private flag.
        changeColumns.get(3).setType(synonym.getObjectSchemaName() != null ? synonym.getObjectSchemaName() : "<i>Current</i>");

        changeColumns.get(4).setName("Private");
        changeColumns.get(4).setType(Boolean.toString(synonym.isPrivate()));

        for (ColumnType changeCol : changeColumns) {
            contextCols.add(contextColFrom(changeCol));
        }
        return contextCols;
    }

    /**
     * Maps a changelog column list one row per entry, in order; pk is always false and other
     * ColumnType attributes are not carried over.
     */
    public static List<ContextColumn> buildContextCols(EList<ColumnType> changeColumns) {
        List<ContextColumn> contextCols = Lists.newArrayList();
        for (ColumnType changeCol : changeColumns) {
            contextCols.add(contextColFrom(changeCol));
        }
        return contextCols;
    }

    private static ContextColumn contextColFrom(ColumnType changeCol) {
        String name = changeCol.getName();
        String type = changeCol.getType();
        return contextColumn(name, type);
    }

    /**
     * Builds a label/value row with pk set to false explicitly; autoincrement is left untouched,
     * unlike in buildColumns.
     */
    public static ContextColumn contextColumn(String name, String type) {
        ContextColumn ctxCol = ForecastModelFactory.eINSTANCE.createContextColumn();
        ctxCol.setName(name);
        ctxCol.setType(type);
        ctxCol.setPk(false);
        return ctxCol;
    }
}
