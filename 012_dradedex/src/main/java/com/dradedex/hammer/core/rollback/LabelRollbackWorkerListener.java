package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;

public class LabelRollbackWorkerListener extends RollbackWorkerChangeExecListener{
	
	
	public LabelRollbackWorkerListener(DeployResult result){
		super(result);
	}
	
	
	/**
	 * A failure in any change set empties the list of rolled-back change sets and marks the result
	 * unsuccessful, because a label rollback is all or nothing for its tag.
	 */
	@Override
	public void runFailed(ChangeSet changeSet, DatabaseChangeLog changeLog,
			Database database, Exception exception){
		DeployResult result = getResult();
		 // remove them because we cannot have a partial, we rollback all migrations contingent on this tag
		 result.setCanRollback(false);
		 result.rolledBackRanChangeSets().clear();
		 result.setException(exception);
		 result.setRunSuccessful(false, "Unable to rollback to label: " + exception.getLocalizedMessage());
	}

}
