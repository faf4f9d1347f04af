/*
 * Describes a merge-columns change held as an EMF MergeColumnsType. getDescription fills one
 * template with both source columns, the resulting column and its type, the inherited
 * schemaTableMessage text, and a sentence from getJoinDescription on how the values are combined.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;

public class MergeColumnsInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	MergeColumnsType change;

	public MergeColumnsInterrogator(Object change) {
		this.change = (MergeColumnsType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}
	
	@Override
	public List<String> getPath() {
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}
	
	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}
	
	@Override
	public String getDescription() {
		
		// Six placeholders, filled in argument order; the last one receives the join sentence.
		final String template = "Merge columns <DradedexSQL>%s</DradedexSQL> and <DradedexSQL>%s</DradedexSQL> into new column <DradedexSQL>%s (%s)</DradedexSQL> in table <DradedexSQL>%s</DradedexSQL>.  <DradedexSQL>%s</DradedexSQL>";
		return String.format( template, 
								change.getColumn1Name(),
								change.getColumn2Name(),
								change.getFinalColumnName(),
								change.getFinalColumnType(),
								schemaTableMessage(),
								getJoinDescription()
		);
		
	}
	
	/**
	 * A null or empty join string both mean plain concatenation; a join string of a comma and a
	 * space gives Values will be joined with ', '.
	 */
	private String getJoinDescription() {
		String joinString = change.getJoinString();
		if ( joinString == null || joinString.isEmpty() ) {
			return "Values will be concatenated.";
		}
		else {
			return new StringBuilder("Values will be joined with '").append( joinString ).append("'.").toString();
		}
	}

	@Override
	public EObject getChange() {
		return this.change;
	}
}
