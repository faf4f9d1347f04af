/*
 * Holds what a label rollback needs: the change set carrying the target tag, the rollback script,
 * and two change-set lists. The lists start empty, have no setters and are filled by callers
 * through the live lists that the getters return.
 */
package com.dradedex.hammer.core.rollback;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import liquibase.changelog.RanChangeSet;

public class LabelRollbackData {
	private RanChangeSet tagChangeSet;
	private List<RanChangeSet> rollbackChangeSets = Lists.newArrayList();
	private List<RanChangeSet> labelChangeSets = Lists.newArrayList();
	private File rollbackScript;

	public RanChangeSet getTagChangeSet() {
		return tagChangeSet;
	}

	public void setTagChangeSet(RanChangeSet tagChangeSet) {
		this.tagChangeSet = tagChangeSet;
	}

	public void setRollbackScript(File rollbackScript) {
		this.rollbackScript = rollbackScript;
	}

	public File getRollbackScript() {
		return rollbackScript;
	}

	public List<RanChangeSet> getLabelChangeSets() {
		return labelChangeSets;
	}

	public List<RanChangeSet> getRollbackChangeSets() {
		return rollbackChangeSets;
	}
}
