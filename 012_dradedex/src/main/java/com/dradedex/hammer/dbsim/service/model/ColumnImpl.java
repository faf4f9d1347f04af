/*
 * Models a table column with name, type, primary-key and auto-increment flags, an optional default
 * value and optional remarks, and checks whether a column named by a change matches it. The
 * shorter constructors all chain to the six-argument one, filling the missing parts with false or
 * null.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DefaultValue;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Table;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;

public class ColumnImpl implements Column {

    private final String name;
    private final String type;
    private final boolean pk;
    private final boolean autoinc;
    private final DefaultValue defaultValue;
    /**
     * The only non-final field, though nothing in this class changes it after construction.
     */
    private Remarks remarks;

    public ColumnImpl(String name, String type) {
        this(name, type, false, false, null);
    }

    public ColumnImpl(String name, String type, boolean pk, boolean autoinc) {
        this(name, type, pk, autoinc, null);
    }

    public ColumnImpl(String name, String type, boolean pk, boolean autoinc, DefaultValue defValue) {
        this(name, type, pk, autoinc, defValue, null);
    }
    
    public ColumnImpl(String name, String type, boolean pk, boolean autoinc, DefaultValue defValue, Remarks remarks) {
        this.name = name;
        this.type = type;
        this.pk = pk;
        this.autoinc = autoinc;
        this.defaultValue = defValue;
        this.remarks = remarks;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Uses the same four fields as equals, so equal columns hash alike; 1231 and 1237 are the
     * values Boolean.hashCode gives for true and false.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (autoinc ? 1231 : 1237);
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + (pk ? 1231 : 1237);
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /**
     * Two columns are equal when autoinc, name, pk and type all match, with a null name or type
     * equal only to another null. The default value and remarks are ignored, so columns that
     * differ only there compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ColumnImpl other = (ColumnImpl) obj;
        if (autoinc != other.autoinc) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (pk != other.pk) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ColumnImpl [schemaName=" + name + ", type=" + type + "]";
    }

    @Override
    public boolean isPk() {
        return pk;
    }

    @Override
    public boolean isAutoIncrement() {
        return autoinc;
    }

    /**
     * Accepts either a plain column name or an AddColumnType change; any other object gives false.
     * Names are compared through the model's name matcher, not by String.equals.
     */
    public boolean existsIn(DbModel model, Object column) {
        if (column instanceof AddColumnType || column instanceof String) {
            OperationsNameMatcher matcher = model.getOperationsNameMatcher();
            if (column instanceof String) {
                if (matcher.identifierEquals((String) column, name)) {
                    return true;
                }
                return false;
            } else {
                AddColumnType addColumnObject = (AddColumnType) column;
                String schemaName = addColumnObject.getSchemaName();
                String catalogName = addColumnObject.getCatalogName();
                // The target table must exist in the model, looked up by catalog, schema and table
                // name. If it is missing, the result is false before any added column is checked.
                Table table = TableUtil.returnTableOrNull(model, catalogName, schemaName, addColumnObject.getTableName());
                if (table == null) {
                    return false;
                }
                List<ColumnAddColumnType> columns = addColumnObject.getColumn();
                // Returns true as soon as any column in the change has this column's name. For
                // example, a change adding ID and NAME matches a column named NAME.
                for (ColumnAddColumnType columnAddColumn : columns) {
                    if (matcher.identifierEquals(columnAddColumn.getName(), name)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public DefaultValue getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Remarks getRemarks() {
        return remarks;
    }
}
