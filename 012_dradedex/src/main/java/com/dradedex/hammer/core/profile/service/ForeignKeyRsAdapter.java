package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.google.common.collect.Lists;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns a JDBC getImportedKeys-style result set into ForeignKeyConstraint objects, one per row.
 */
public class ForeignKeyRsAdapter {
    /**
     * The names of these constants are the result-set column labels that adapt reads through
     * name(). Renaming one breaks that lookup.
     */
    enum ForeignKeyConstraintField {
        /**
         * {@link String => primary key table catalog being imported (may be null)}
         */
        PKTABLE_CAT(String.class, "primary key table catalog being imported (may be null)"),
        /**
         * {@link String => primary key table schema being imported (may be null)}
         */
        PKTABLE_SCHEM(String.class, "primary key table schema being imported (may be null)"),
        /**
         * {@link String => primary key table name being imported}
         */
        PKTABLE_NAME(String.class, "primary key table name being imported"),
        /**
         * {@link String => primary key column name being imported}
         */
        PKCOLUMN_NAME(String.class, "primary key column name being imported"),
        /**
         * {@link String => foreign key table catalog (may be null)}
         */
        FKTABLE_CAT(String.class, "foreign key table catalog (may be null)"),
        /**
         * {@link String => foreign key table schema (may be null)}
         */
        FKTABLE_SCHEM(String.class, "foreign key table schema (may be null)"),
        /**
         * {@link String => foreign key table name}
         */
        FKTABLE_NAME(String.class, "foreign key table name"),
        /**
         * {@link String => foreign key column name}
         */
        FKCOLUMN_NAME(String.class, "foreign key column name"),
        /**
         * {@link Integer => sequence number within a foreign key( a value of 1 represents the }
         * first column of the foreign key, a value of 2 would represent the second column within
         * the foreign key).
         */
        KEY_SEQ(Integer.class, "sequence number within a foreign key( a value of 1 represents the first column of the foreign key, a value of 2 would represent the second column within the foreign key)."),
        /**
         * {@link Integer => What happens to a foreign key when the primary key is updated:}
         * <PRE>
         * importedNoAction - do not allow update of primary key if it has been imported
         * importedKeyCascade - change imported key to agree with primary key update
         * importedKeySetNull - change imported key to NULL if its primary key has been updated
         * importedKeySetDefault - change imported key to default values if its primary key has been updated
         * importedKeyRestrict - same as importedKeyNoAction (for ODBC 2.x compatibility)
         * </PRE>
         */
        UPDATE_RULE(Integer.class, "What happens to a foreign key when the primary key is updated:"),
        /**
         * {@link Integer => What happens to the foreign key when primary is deleted.}
         * <PRE>
         * importedKeyNoAction - do not allow delete of primary key if it has been imported
         * importedKeyCascade - delete rows that import a deleted key
         * importedKeySetNull - change imported key to NULL if its primary key has been deleted
         * importedKeyRestrict - same as importedKeyNoAction (for ODBC 2.x compatibility)
         * importedKeySetDefault - change imported key to default if its primary key has been deleted
         * </PRE>
         */
        DELETE_RULE(Integer.class, "What happens to the foreign key when primary is deleted."),
        /**
         * {@link String => foreign key name (may be null)}
         */
        FK_NAME(String.class, "foreign key name (may be null)"),
        /**
         * {@link String => primary key name (may be null)}
         */
        PK_NAME(String.class, "primary key name (may be null)"),
        /**
         * {@link Integer => can the evaluation of foreign key constraints be deferred until commit}
         */
        DEFERRABILITY(Integer.class, "can the evaluation of foreign key constraints be deferred until commit");

        private Class<?> type;
        private String desc;

        private ForeignKeyConstraintField(Class<?> type, String descrip) {
            this.type = type;
            this.desc = descrip;
        }
    }

    /**
     * Consumes the result set from its current position to the end but does not close it. Rows
     * without an FK_NAME are dropped.
     */
    public static Collection<ForeignKeyConstraint> all(ResultSet resultSet) throws SQLException {
        List<ForeignKeyConstraint> constraints = Lists.newArrayList();
        while (resultSet.next()) {
            ForeignKeyConstraint constraint = adapt(resultSet);
            if (constraint == null) {
                continue;
            }
            constraints.add(constraint);
        }

        return constraints;
    }

    /**
     * Returns null when FK_NAME is null or empty. A multi-column key produces one constraint per
     * column, each with that column's name as its definition.
     */
    private static ForeignKeyConstraint adapt(ResultSet resultSet) throws SQLException {
        String name = resultSet.getString(ForeignKeyConstraintField.FK_NAME.name());
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        else {
            ForeignKeyConstraint constraint = DbprofileFactory.eINSTANCE.createForeignKeyConstraint();
            constraint.setName(name);
            constraint.setDefinition(resultSet.getString(ForeignKeyConstraintField.FKCOLUMN_NAME.name()));
            constraint.setTableName(resultSet.getString(ForeignKeyConstraintField.FKTABLE_NAME.name()));
            return constraint;
        }
    }
}
