/*
 * Simulates disabling a check constraint by flagging it disabled inside the given model, which is
 * changed in place and then returned. The constructor copies the catalog, schema and table names
 * into inherited state that notForecastIndeterminateColumn reads, so they are in place before run.
 * A missing table or a failed constraint lookup yields a FAIL message instead.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DisableCheckConstraintType;

import org.eclipse.emf.ecore.EObject;

class DisableCheckConstraintSimOp extends AbstractSimOp implements SimOp {
	
    private DisableCheckConstraintType change;
  
	@Override
	public Result run(DbModel givenModel) {

		// A table with indeterminate columns can't be simulated, so a NOT_FORECAST message is
		// returned. Constraint CK1 on table T gives "constraint CK1 on table 'T'", and an empty
		// name gives "constraint on table 'T'".
		if (notForecastIndeterminateColumn(givenModel)) {
    		String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
			return Result.newResult(givenModel, 
					new MessageImpl(String.format("Cannot simulate disable check constraint %son table '%s' with indeterminate columns",
    				constraintName, change.getTableName()), MessageLevel.NOT_FORECAST));
    	}

    	Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getCatalogName(), change.getSchemaName(), getTableName());
    	if (oldTable == null) {
    		Result errorResult = Result.newResult(givenModel);
    		String text = "No such table " + getTableName();
    		Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));
    		return errorResult;
    	}
    	
    	try {
    		CheckConstraint constraint = BuilderUtil.findExistingCheckConstraint(oldTable, change.getConstraintName(), givenModel.getOperationsNameMatcher());
    		// A null lookup result leaves the model as it is and adds no message.
    		if (constraint != null) {
    			constraint.setDisabled(true);
    		}
    	} catch (DbChangeException dbce) {
    		Result errorResult = Result.newResult(givenModel);
    		Result.addResultMessage(errorResult, new MessageImpl(dbce.getMessage(), MessageLevel.FAIL));
    		return errorResult;
    	}

    	return Result.newResult(givenModel);
	}
 
    public DisableCheckConstraintSimOp(Object change) {
        this.change = (DisableCheckConstraintType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() { return change.getTableName(); }

	/**
	 * This change reports no before or after value.
	 */
	public String getValueBefore(DbModel prof) {
		return null;
	}

	public String getValueAfter(DbModel prof) {
		return null;
	}

	@Override
	protected EObject getChange() {
		return change;
	}
}
