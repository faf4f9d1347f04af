/*
 * Extends the Liquibase change execution listener with access to the change and change set in
 * progress and the last ones that ran, a reset, hooks for the change impact map and generated SQL,
 * and the collected deploy result.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.hammer.core.DeployResult;

import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;

import org.eclipse.emf.common.util.EMap;

public interface DradedexChangeExecListener extends ChangeExecListener {
	public ChangeSet getLastChangeSet();
	public Change getLastChange();
	public ChangeSet getCurrentChangeSet();
	public Change getCurrentChange();

	public void reset();

	public void setChangeImpacts(EMap<String, ChangeImpact> changeImpacts);
	public List<ChangeImpact> getAdditionalChangeImpacts();
	public void setGenSqlForChangeImpact(ChangeImpact changeImpact, List<String> sqlForChangeImpact);

	public DeployResult getDeployResult();
}
