/*
 * Simulates adding a default value to an existing column. run returns a NOT_FORECAST result for
 * tables with indeterminate columns and otherwise defers to the inherited run. runOrThrow checks
 * that the table and column exist, builds the default value from the change and validates boolean
 * and numeric values. Each failed check is recorded through error() and the given model is
 * returned unchanged; only when no errors are recorded does it return the model from
 * BuilderUtil.addDefaultValue.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DefaultValue;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.DefaultValueBuilder;
import com.dradedex.hammer.dbsim.service.model.DefaultValueImpl;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;

public class AddDefaultValueSimOp extends AbstractSimOp {
    /**
     * The add-default-value change whose table, column and value are simulated.
     */
    private AddDefaultValueType change;

    @Override
    protected EObject getChange() {
        return this.change;
    }

    /**
     * Casts the untyped change, so a wrong type fails here with ClassCastException.
     */
    public AddDefaultValueSimOp(Object change) {
        this.change = (AddDefaultValueType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    @Override
    public Result run(DbModel model) {
        if (notForecastIndeterminateColumn(model)) {
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate add default value for column %s on table '%s' with indeterminate columns", change.getColumnName(), change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        // Models without indeterminate columns go through the inherited run.
        return super.run(model);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        Table oldTable = TableUtil.returnTableOrNull(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName(),
            this.getTableName()
        );

        // A missing table returns at once, so the column check and the value validation are
        // skipped.
        if (oldTable == null) {
            error("No such table '" + this.getTableName() + "'");
            return givenModel;
        }

        // The column name is matched against the table's column names through the model's name
        // matcher.
        error(ChangeValidation.checkThatColumnsExist(
            buildColumnNameCollection(oldTable),
            change.getColumnName(),
            givenModel.getOperationsNameMatcher()
        ));

        // Built even when the column check failed, so value validation can record more errors in
        // the same pass.
        DefaultValueImpl defaultValue = DefaultValueBuilder.buildDefaultValue(change);

        validateDefaultValue(defaultValue);

        // Counts every recorded error, including a failed column-existence check above.
        if (getErrors().size() > 0) {
            return givenModel;
        }

        return BuilderUtil.addDefaultValue(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName(),
            change.getTableName(),
            change.getColumnName(),
            defaultValue
        );
    }

    /**
     * Checks only BOOLEAN and NUMERIC values; other types pass unchecked. A boolean must be true
     * or false in any letter case, so 'TRUE' passes and 'yes' fails. A numeric goes through
     * StringUtils.isNumeric, which accepts only digits, so '42' passes while '-1' and '1.5' are
     * rejected.
     */
    private void validateDefaultValue(DefaultValueImpl defaultValue) {
        DefaultValue.TYPE t = defaultValue.getType();
        String test = defaultValue.getValue();
        if (t == DefaultValue.TYPE.BOOLEAN) {
            if (!test.equalsIgnoreCase("true") && !test.equalsIgnoreCase("false")) {
                this.error("Invalid boolean value '" + test + "'. Must be 'true' or 'false'");
            }
        } else if (t == DefaultValue.TYPE.NUMERIC) {
            if (!StringUtils.isNumeric(test)) {
                this.error("Invalid numeric value '" + test + "'.");
            }
        }
    }

}
