package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.EdbplusType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Describes a change that runs SQL from a file. Only the file path is used, and only in the
 * description; the table, schema and path queries all return null.
 */
public class EdbplusInterrogator extends AbstractChangeInterrogator {

	private EdbplusType change;

	public EdbplusInterrogator(Object change) {
		this.change = (EdbplusType) change;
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
	public String getDescription() {
		// Unlike the other descriptions here, this message ends with a newline.
		return String.format("Execute SQL from file <DradedexSQL>%s</DradedexSQL> using Postgres edbplus.\n", change.getPath());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
