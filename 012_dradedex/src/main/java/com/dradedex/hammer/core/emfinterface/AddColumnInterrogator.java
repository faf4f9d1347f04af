/*
 * Describes an add-column change. It produces one sentence naming every added column with its type
 * and the default values declared. The affected path stops at the table.
 */
package com.dradedex.hammer.core.emfinterface;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;

public class AddColumnInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

    private AddColumnType change;

    public AddColumnInterrogator(Object change) {
        this.change = (AddColumnType) change;
    }

    @Override
    public String getTableName() {
        return change.getTableName();
    }

    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    @Override
    public List<String> getPath() {
        List<String> path = new ArrayList<String>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());
        // Three elements in catalog, schema, table order; unset names stay as null entries.
        return path;
    }

    @Override
    public String getDescription() {
        String singular = "Add column";
        // The trailing space here yields a double space before the column list in the plural case.
        String plural = "Add columns ";
        String outerTemplate = "%s <DradedexSQL>%s</DradedexSQL> to table <DradedexSQL>%s</DradedexSQL>%s.";
        String preamble = (change.getColumn().size() > 1) ? plural : singular;
        String columns = buildColumnsDescription();
        String defaults = buildDefaultsDescription();
        // For columns id INT and name VARCHAR(10), where only name has default x, on app.t: "Add
        // columns  <DradedexSQL>('id' INT),('name' VARCHAR(10))</DradedexSQL> to table
        // <DradedexSQL>app.t</DradedexSQL> with default value <DradedexSQL>x</DradedexSQL>.".
        return String.format(outerTemplate, preamble, columns, this.schemaTableMessage(), defaults);
    }

    /**
     * Columns without a default add nothing, so defaults are not tied to their columns by
     * position.
     */
    private String buildDefaultsDescription() {
        String defaultsTemplate = " with default value <DradedexSQL>%s</DradedexSQL>";
        List<String> columns = Lists.newArrayList();
        EList<ColumnAddColumnType> cols = change.getColumn();
        for(ColumnAddColumnType column: cols){
            // Precedence is plain value, then boolean, computed, date, numeric; only the first
            // non-null kind is shown for a column.
            if (column.getDefaultValue() != null) {
                if (column.getDefaultValue().equals("")) {
                    // An empty-string default is shown as '' so it remains visible in the text.
                    columns.add(String.format(defaultsTemplate,"''"));
                } else
                    columns.add(String.format(defaultsTemplate, column.getDefaultValue()));
            }else if(column.getDefaultValueBoolean() != null){
                columns.add(String.format(defaultsTemplate, column.getDefaultValueBoolean().toString()));
            }else if(column.getDefaultValueComputed() != null){
                columns.add(String.format(defaultsTemplate, column.getDefaultValueComputed()));
            }else if(column.getDefaultValueDate() != null){
                columns.add(String.format(defaultsTemplate, column.getDefaultValueDate()));
            }else if(column.getDefaultValueNumeric() != null){
                columns.add(String.format(defaultsTemplate , column.getDefaultValueNumeric()));
            }
        }
        Joiner joiner = Joiner.on(",");
        // Several defaults are joined by a comma with no space; with none the result is empty and
        // the sentence ends right after the table.
        return joiner.join(columns);
    }

    private String buildColumnsDescription() {
        String columnTemplate = "('%s' %s)";
        List<String> columns = Lists.newArrayList();
        EList<ColumnAddColumnType> cols = change.getColumn();
        for(ColumnAddColumnType column: cols){
            // Each column renders as ('name' type), for example ('id' INT).
            columns.add(String.format(columnTemplate, column.getName(), column.getType()));
        }
        Joiner joiner = Joiner.on(",");
        return joiner.join(columns);

    }

    @Override
    public EObject getChange() {
        return change;
    }
}
