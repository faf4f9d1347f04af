/*
 * Describes copying an SSIS project, giving its name, source path and destination path on the
 * target database server. Unlike the package variant, it answers true to canRollback, and it
 * reports no table, schema or path.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.SsisProjectType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SsisProjectInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
	private SsisProjectType change;

	public SsisProjectInterrogator(Object change) {
		this.change = (SsisProjectType) change;
	}

	@Override
	public String getDescription() {
		String template = "Copy SSIS Project <DradedexSQL>%s</DradedexSQL> with path <DradedexSQL>%s</DradedexSQL> to destination path <DradedexSQL>%s</DradedexSQL> on the target database server.";
		// The arguments are consumed in order: project name, source path, then destination path.
		return String.format(template, change.getSsisProjectName(), change.getPath(), change.getSsisDestPath());
	}

	@Override
	public EObject getChange() {
		return change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return null;
	}

	@Override
	public List<String> getPath() {
		return null;
	}

	@Override
	public Boolean canRollback() {
		return true;
	}

}
