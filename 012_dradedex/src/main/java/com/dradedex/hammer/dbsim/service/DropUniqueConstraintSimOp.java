/*
 * Simulates dropping a unique constraint. The constructor records catalog, schema and table on the
 * base class. run returns a NOT_FORECAST message when notForecastIndeterminateColumn reports true
 * and otherwise defers to the inherited run. runOrThrow performs the removal through
 * BuilderUtil.removeUniqueConstraint.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;

public class DropUniqueConstraintSimOp extends AbstractSimOp {

    DropUniqueConstraintType change;

    public DropUniqueConstraintSimOp(Object change) {
        this.change = (DropUniqueConstraintType) change;
        // Catalog, schema and table are stored on the base class at construction, before run ever
        // calls notForecastIndeterminateColumn.
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    @Override
    protected EObject getChange() {
        return change;
    }
    
    @Override
    public Result run(DbModel model) {
        if (notForecastIndeterminateColumn(model)) {
            // An empty name gives an empty string, and any other name gets a trailing space. For
            // example, name UQ_A on table T yields "Cannot simulate drop unique constraint UQ_A on
            // table 'T' with indeterminate columns", and an empty name yields "...constraint on
            // table 'T'..." with no double space.
            final String constraintName = StringUtils.isEmpty(change.getConstraintName())
                    ? ""
                    : change.getConstraintName() + " ";

            final MessageImpl message = new MessageImpl(
                    String.format("Cannot simulate drop unique constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()),
                    MessageLevel.NOT_FORECAST);
            return Result.newResult(model, message);
        }

        return super.run(model);
    }

    @Override
    DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        return BuilderUtil.removeUniqueConstraint(givenModel, change.getCatalogName(), change.getSchemaName(), change.getTableName(), change.getConstraintName());
    }
}
