/*
 * Simulates adding a primary key to an existing table. run does all the work in order: the
 * NOT_FORECAST check, table existence, column existence, a check that the table has no primary key
 * yet, an optional lookup of the named index, and a duplicate constraint-name check. Each step
 * returns a FAIL result on the given model as soon as it fails. Only when every step passes does
 * it return the model from BuilderUtil.addPkConstraint, and an exception from that call also
 * becomes a FAIL result.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;

class AddPrimaryKeySimOp extends AbstractSimOp implements SimOp {

    private AddPrimaryKeyType change;

    public AddPrimaryKeySimOp(Object change) {
        this.change = (AddPrimaryKeyType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    private String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    private String getImpactedCatalogName() {
        return change.getCatalogName();
    }

    /**
     * Returns the raw column list from the change, which may contain ASC or DESC markers.
     */
    private String gatherColumnNames() {
        return change.getColumnNames();
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            // Adds the trailing space only when a name is given, so the format's '%son' yields
            // 'constraint PK1 on' or 'constraint on'.
            String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
            return Result.newResult(givenModel, new MessageImpl(String.format("Cannot simulate add primary key constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        // Check that table exists
        Table oldTable = TableUtil.returnTableOrNull(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName(),
            this.getTableName()
        );
        // The table must exist before its columns or existing primary key can be inspected.
        if( oldTable == null ) {
            Result errorResult = Result.newResult(givenModel);
            String text = "No such table '" + this.getTableName() + "'";
            Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));
            return errorResult;
        }

        // check that fields exist
        // validation doesn't take order into account (ASC, DESC). Remove from input.
        String columnList = gatherColumnNames().replaceAll("(?i) (asc|desc)\\b", "");
        error(ChangeValidation.checkThatColumnsExist(
            buildColumnNameCollection(oldTable),
            columnList,
            givenModel.getOperationsNameMatcher()
        ));
        // Column errors stop run before the primary-key and index checks.
        Result errorResult = createErrorResult(givenModel, getErrors());
        if( Result.errorsExist(errorResult) ) {
            return errorResult;
        }

        // make sure the table doesn't already have a pk
        if( (oldTable.getPkConstraint() != null) ) {
            errorResult = Result.newResult(givenModel);
            String text = "Primary key already defined for table '" + this.getTableName() + "'";
            Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));
            return errorResult;
        }

        // Get the index if present. May be null.
        Index index = null;
        // An index is looked up only when the change names one; otherwise null goes to the
        // builder.
        if( change.getForIndexName() != null) {
            String indexName = change.getForIndexName();
            String schemaName = change.getForIndexSchemaName();
            String catalogName = change.getForIndexCatalogName();
            // Uses the index's own catalog and schema names from the change, together with this
            // table's name.
            index = BuilderUtil.existingIndexOrNull(
                givenModel,
                catalogName,
                schemaName,
                this.getTableName(),
                indexName
            );
            // A named index that cannot be found fails the change instead of being silently
            // ignored.
            if (index == null) {
                errorResult = Result.newResult(givenModel);
                String text = "Given index '" + indexName + "' does not exist for table '" + this.getTableName() + "'";
                Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));
                return errorResult;
            }
        }

        // check for duplicate constraints
        List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName()
        );
        // Checks the constraint name, with PkConstraint.class, against the named constraints of
        // the table's catalog and schema.
        error(ChangeValidation.checkDuplicateConstraints(
            existingConstraints,
            change.getConstraintName(),
            PkConstraint.class,
            givenModel.getOperationsNameMatcher()
        ));
        errorResult = createErrorResult(givenModel, getErrors());
        if( Result.errorsExist(errorResult) ) {
            return errorResult;
        }

        // Add new PK constraint
        try {
            // Receives the change's original column names, including any ASC or DESC markers
            // removed only for the existence check.
            DbModel newModel = BuilderUtil.addPkConstraint(
                givenModel,
                change.getConstraintName(),
                getImpactedCatalogName(),
                getImpactedSchemaName(),
                getTableName(),
                change.getColumnNames(),
                index
            );
            return Result.newResult(newModel);
        } catch (Exception e) {
            // Any exception from the builder becomes a FAIL result carrying its message and the
            // given model.
            return Result.newResult(givenModel, new MessageImpl(e.getMessage(), MessageLevel.FAIL));
        }


    }
}
