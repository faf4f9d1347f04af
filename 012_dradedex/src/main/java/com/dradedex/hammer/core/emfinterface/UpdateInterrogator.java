/*
 * Builds a readable sentence for a Liquibase update change, giving the changed columns, the table,
 * the rows affected and the new values, with SQL parts wrapped in DradedexSQL tags. getDescription
 * gathers one name and one value text per column. It then has getWhereDescription read the where
 * element as an EMF mixed feature map, where free text and nested param elements each become one
 * condition. The change is set once in the constructor and read by every method.
 */
package com.dradedex.hammer.core.emfinterface;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EStructuralFeatureImpl;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xml.type.impl.AnyTypeImpl;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.ParamType;
import org.liquibase.xml.ns.dbchangelog.UpdateType;

/**
 * @see AbstractChangeInterrogator
 */
class UpdateInterrogator  extends AbstractChangeInterrogator implements ChangeInterrogator {
    private UpdateType change;

    public UpdateInterrogator( Object change ) {
        // The argument must be an UpdateType, or this cast throws ClassCastException.
        this.change = (UpdateType) change;
    }

    @Override
    public String getTableName() {
        return change.getTableName();
    }

    @Override
    public List<String> getPath() {
        List<String> path = new ArrayList<>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());
        return path;
    }

    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    @Override
    public String getDescription() {
        List<String> columnNames = Lists.newArrayList();
        List<String> columnValues = Lists.newArrayList();
        for (ColumnType col : change.getColumn()) {
            columnNames.add(col.getName());
            columnValues.add(getColumnValueDescription(col));
        }
        EObject where = change.getWhere();
        final String whereDescription = getWhereDescription(where);
        // Names and values share list positions, and the "s" is added only when there is more than
        // one column; columns a and b set to 1 and 2 read "columns ...a,b..." and "new value is
        // ...1,2...".
        final String message = String.format("Update the value of the column%s <DradedexSQL>%s</DradedexSQL> in the table <DradedexSQL>%s</DradedexSQL> for %s. The new value is <DradedexSQL>%s</DradedexSQL>."
            , (columnNames.size()>1 ? "s" : "")
            , Joiner.on(",").join(columnNames)
            , change.getTableName()
            , whereDescription
            , Joiner.on(",").join(columnValues));
        return message;
    }

    /**
     * Returns the first non-null value in a fixed order, from the plain value through to the
     * numeric one, or a fallback sentence when none is set.
     */
    private String getColumnValueDescription(ColumnType col) {
        if ( col.getValue() != null ) {
            return col.getValue();
        }
        if ( col.getValueBlobFile() != null ) {
            return col.getValueBlobFile();
        }
        if ( col.getValueBoolean() != null ) {
            return col.getValueBoolean();
        }
        if ( col.getValueClobFile() != null ) {
            return col.getValueClobFile();
        }
        if ( col.getValueComputed() != null ) {
            return col.getValueComputed();
        }
        if ( col.getValueDate() != null ) {
            return col.getValueDate();
        }
        if ( col.getValueNumeric() != null ) {
            return col.getValueNumeric();
        }
        return "the new value was not found";
    }

    private String getWhereDescription(EObject theWhere) {
        List<String> conditions = new ArrayList<>();
        // No where element means every row is updated.
        if (theWhere == null) {
            return "<DradedexSQL>ALL ROWS</DradedexSQL>";
        }
        try {
            // If the where element is another type, or anything in the loop throws, the exception
            // message is returned as the description.
            AnyTypeImpl whereAsAnyType = (AnyTypeImpl) theWhere;
            for (FeatureMap.Entry entry : whereAsAnyType.getMixed()) {
                // Text nodes become conditions as written, and contained elements are read as
                // ParamType; other entry kinds are skipped.
                if (entry instanceof EStructuralFeatureImpl.SimpleFeatureMapEntry) {
                    addSimpleEntry(entry, conditions);
                } else if (entry instanceof EStructuralFeatureImpl.ContainmentUpdatingFeatureMapEntry) {
                    addComplexEntry(entry, conditions);
                }
            }
        } catch (Exception e) {
            return e.getMessage();
        }
        // Conditions are ANDed, so text "id = 5" plus a param status with value x gives "where id
        // = 5 AND status='x'"; with no conditions nothing follows "where ".
        String joinedConditions = Joiner.on(" AND ").join(conditions);
        final String message = String.format("all rows <DradedexSQL>where %s</DradedexSQL>", joinedConditions);
        return message;
    }

    private void addComplexEntry(FeatureMap.Entry entry, List<String> conditions) {
        EStructuralFeatureImpl.ContainmentUpdatingFeatureMapEntry updateEntry = (EStructuralFeatureImpl.ContainmentUpdatingFeatureMapEntry) entry;
        ParamType updateEntryValue = (ParamType) updateEntry.getValue();
        String name =  updateEntryValue.getName();
        String value = allValuesAsString(updateEntryValue);
        conditions.add(String.format("%s='%s'", name, value));
    }

    private String allValuesAsString(ParamType updateEntryValue) {
        // StringUtils.join concatenates with no separator and treats null entries as empty, so a
        // param with only valueNumeric "3" gives "3".
        return StringUtils.join(gatherValues(updateEntryValue));
    }

    private String[] gatherValues(ParamType param) {
        return new String[] {
            param.getValue(),
            param.getValueBoolean(),
            param.getValueComputed(),
            param.getValueDate(),
            param.getValueNumeric(),
            param.getValueSequenceCurrent(),
            param.getValueSequenceNext()
        };
    }

    private void addSimpleEntry(FeatureMap.Entry entry, List<String> conditions) {
        String value = entry.getValue().toString();
        // isWhitespace is also true for empty text, so blank runs between elements add no
        // condition.
        if (!StringUtils.isWhitespace(value)) {
            conditions.add(value);
        }
    }

    @Override
    public EObject getChange() {
        return change;
    }


}
