/*
 * Carries the inputs for syncing a changelog against one database profile: the profile, a
 * deployment id, an auditable status and a list of changesets. The constructor leaves the list
 * empty. Callers fill it through getChangeSets, which returns the live list rather than a copy.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.changelog.ChangeSet;

public class ChangeLogSyncDTO
{
	private DbProfile profile;
	private List<ChangeSet> changeSets = Lists.newArrayList();
	private String deploymentId;
    private AuditableStatus auditableStatus;

	public ChangeLogSyncDTO(DbProfile profile, String deploymentId, AuditableStatus auditableStatus) {
		this.profile = profile;
		this.deploymentId = deploymentId;
		this.auditableStatus = auditableStatus;
	}

	public DbProfile getProfile() {
		return profile;
	}

	public List<ChangeSet> getChangeSets() {
		return changeSets;
	}

	public String getDeploymentId() {
		return deploymentId;
	}

	public AuditableStatus getAuditableStatus() {
		return auditableStatus;
	}

	
	
}
