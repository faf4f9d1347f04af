/*
 * Simulates dropping one named check constraint from a table, returning a Result that holds either
 * a model with the rebuilt table or the given model with messages. run screens for indeterminate
 * columns, finds the table, and builds a copy of it without the constraint through
 * buildNewTableOrNull. It then swaps that table into its schema, and the schema into the model,
 * through BuilderUtil. Names are compared through the model's OperationsNameMatcher, so matching
 * follows its rules rather than plain string equality. Errors recorded with error() are read back
 * through getErrors() and turned into a FAIL result before any replacement happens.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DropCheckConstraintType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

class DropCheckConstraintSimOp extends AbstractSimOp implements SimOp {
    private DropCheckConstraintType change;

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            // A trailing space is added only when a name exists, so the message reads "constraint
            // ck_a on table" with a name and "constraint on table" without one.
            String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
            return Result.newResult(givenModel,
                    new MessageImpl(String.format(
                            "Cannot simulate drop check constraint %son table '%s' with indeterminate columns", constraintName,
                            change.getTableName()),
                            MessageLevel.NOT_FORECAST));
        }
        Result errorResult = null;
        String catalogName = change.getCatalogName();
        String schemaName = change.getSchemaName();
        // Catalog and schema come from the change and are reused below for both the schema lookup
        // and the model replacement.
        Table oldTable = TableUtil.returnTableOrNull(givenModel, catalogName, schemaName, getTableName());
        if (oldTable == null) {
            errorResult = Result.newResult(givenModel);
            Result.addResultMessage(errorResult, new MessageImpl(("No such table " + getTableName()), MessageLevel.FAIL));
            return errorResult;
        }
        Table newTableVersion = null;
        try {
            newTableVersion = buildNewTableOrNull(oldTable, change.getConstraintName(), givenModel.getOperationsNameMatcher());
        } catch (DbChangeException dbce) {
            errorResult = Result.newResult(givenModel);
            Result.addResultMessage(errorResult, new MessageImpl((dbce.getMessage()), MessageLevel.FAIL));
            return errorResult;
        }
        Schema oldSchema = givenModel.getSchema(catalogName, schemaName);

        if (oldSchema == null) {
            // An unmanaged schema is recorded as an error rather than returned at once; the error
            // check just below turns it into the result.
            error(String.format(
                    "The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
                    schemaName));
        }
        // createErrorResult gathers the recorded errors, and run stops here only when
        // Result.errorsExist reports some; otherwise the rebuilt table is installed.
        errorResult = createErrorResult(givenModel, getErrors());
        if (Result.errorsExist(errorResult)) {
            return errorResult;
        }

        // Replacement works bottom-up: the new table goes into a new schema version, which then
        // goes into the model under the same catalog and schema names.
        Schema newSchemaVersion = BuilderUtil.replaceTable(oldSchema, newTableVersion);

        DbModel model = BuilderUtil.replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);

        return Result.newResult(model);
    }

    /**
     * Builds nothing and returns null when errors were already recorded. Otherwise it looks up the
     * constraint, then returns a table copy whose check constraints leave out every one the
     * matcher equates with constraintName.
     */
    private Table buildNewTableOrNull(Table oldTable, String constraintName, OperationsNameMatcher matcher) throws DbChangeException {
        if (oldTable == null) {
            throw new NullPointerException("oldTable");
        }

        if (getErrors().size() > 0)
            return null;

        // This lookup runs before the list is rebuilt, so if it throws, the table copy is never
        // made.
        BuilderUtil.findExistingCheckConstraint(oldTable, constraintName, matcher);

        return TableUtil.newTableWithCheckConstraints(oldTable,
                buildNewCheckConstraintsList(oldTable.getCheckConstraints(), constraintName, matcher));
    }

    /**
     * Keeps each constraint whose name the matcher does not equate with the one to remove, keyed
     * by exact name, so two constraints sharing a name collapse to the last one seen. Example:
     * ck_a, ck_b and ck_c with ck_b to remove gives ck_a and ck_c, in HashMap order rather than
     * their original order.
     */
    private List<CheckConstraint> buildNewCheckConstraintsList(Collection<CheckConstraint> checkConstraints,
            String constraintNameToRemove, OperationsNameMatcher matcher) {
        Map<String, CheckConstraint> combined = Maps.newHashMap();
        for (CheckConstraint oldCC : checkConstraints) {
            if (!matcher.identifierEquals(oldCC.getName(), constraintNameToRemove)) {
                combined.put(oldCC.getName(), oldCC);
            }
        }
        List<CheckConstraint> combinedCheckConstraints = Lists.newArrayList();
        combinedCheckConstraints.addAll(combined.values());
        return combinedCheckConstraints;
    }

    /**
     * Casts the raw change and hands its catalog, schema and table to the base class; a different
     * type raises ClassCastException.
     */
    public DropCheckConstraintSimOp(Object change) {
        this.change = (DropCheckConstraintType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    public String getValueAfter(DbModel prof) {
        return null;
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
