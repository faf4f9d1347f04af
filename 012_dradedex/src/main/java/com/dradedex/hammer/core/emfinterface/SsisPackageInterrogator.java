/*
 * Describes copying an SSIS package, by name and path, to the target database server. It reports
 * no table, schema or path, and canRollback always answers false.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.SsisPkgType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SsisPackageInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
	private SsisPkgType change;

	public SsisPackageInterrogator(Object change) {
		this.change = (SsisPkgType) change;
	}

	@Override
	public String getDescription() {
		String template = "Copy SSIS Package <DradedexSQL>%s</DradedexSQL> with path <DradedexSQL>%s</DradedexSQL> to target database server.";
		// The name fills the first placeholder and the path the second, so package P at path p
		// reads "Copy SSIS Package <DradedexSQL>P</DradedexSQL> with path
		// <DradedexSQL>p</DradedexSQL> to target database server.".
		return String.format(template, change.getSsisPkgName(), change.getPath());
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
		return false;
	}

}
