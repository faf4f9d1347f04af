/*
 * Mutable holder for a rollback request that is filled in step by step. It keeps the project, the
 * target database definition, the current plan and the selected changeset. It also keeps flags for
 * the kind of rollback and for whether to produce SQL or execute, plus the DeployResult that
 * collects the outcome. Only the project is fixed at construction; every other value can be
 * replaced through its setter, and each flag starts false until it is set.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.LiquibaseChangesetKey;

import liquibase.changelog.RanChangeSet;

public class RollbackWizardData {
	private final Project project;
	private DatabaseDef dbDef;
	private boolean userWantsRollbackByList;
	private boolean userWantsRollbackByLabel;
	private boolean userWantsToRollbackLastDeploy;
	private boolean userWantsSql;
	private boolean userWantsToExecute;
	private RanChangeSet changeSet;
	private DeployResult rollbackResult;
	private Plan currentPipeline;

	public RollbackWizardData(Project project, DatabaseDef dbDef, Plan currentPipeline) {
		this.project = project;
		this.dbDef = dbDef;
		// Starts with a fresh ROLLBACK result stamped with the current user name;
		// setRollbackResult can replace it.
		this.rollbackResult = new DeployResultImpl(ActionType.ROLLBACK, CoreUtil.getUsername());
		this.currentPipeline = currentPipeline;
	}

	public Plan getCurrentPipeline() {
		return currentPipeline;
	}

	public boolean userWantsRollbackByList() {
		return userWantsRollbackByList;
	}

	public boolean userWantsRollbackByLabel() {
		return userWantsRollbackByLabel;
	}

	public boolean userWantsToRollbackLastDeploy() {
	    return userWantsToRollbackLastDeploy;
	}

	public boolean userWantsSql() {
		return userWantsSql;
	}

	public boolean userWantsToExecute() {
		return userWantsToExecute;
	}

	public LiquibaseChangesetKey getSelectedChangeSet() {
		// The stored changeset is converted to a key on every call; the result is null when
		// nothing has been selected.
		if (changeSet != null)
			return LiquibaseChangesetKey.fromChangeset(changeSet);
		return null;
	}

	public void setSelectedChangeset(RanChangeSet cs) {
		this.changeSet = cs;
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	public Project getProject() {
		return project;
	}

	public void setDbDef(DatabaseDef db) {
		this.dbDef = db;
	}

	public DeployResult getRollbackResult() {
		return rollbackResult;
	}

	public void setRollbackResult(DeployResult rollbackResult) {
		this.rollbackResult = rollbackResult;
	}

	public void setUserWantsSql(boolean value) {
		this.userWantsSql = value;
	}

	public void setUserWantsToExecute(boolean value) {
		this.userWantsToExecute = value;
	}

	/**
	 * Pairs with userWantsRollbackByList, although the two names differ.
	 */
	public void setUserWantsToRollbackByList(boolean value) {
		this.userWantsRollbackByList = value;
	}

	public void setUserWantsToRollbackByLabel(boolean value) {
		this.userWantsRollbackByLabel = value;
	}

	public void setUserWantsToRollbackLastDeploy(boolean value) {
	    this.userWantsToRollbackLastDeploy = value;
	}
}
