/*
 * Adapts a drop-unique-constraint change to the interrogator API. getPath lists the catalog,
 * schema and table, and getDescription chooses between two messages depending on whether the
 * change lists its columns.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;

public class DropUniqueConstraintInterrogator extends AbstractChangeInterrogator {

	DropUniqueConstraintType change;

	public DropUniqueConstraintInterrogator(Object change) {
		this.change = (DropUniqueConstraintType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}
	
	@Override
	public List<String> getPath() {
		// Three entries in fixed order; unset parts stay in the list as null.
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		
		return path;
	}

	@Override
	public String getDescription() {
        String descriptionMsg;
        // uniqueColumns is treated as one string and inserted as it is. If it is null or "", the
        // shorter message without columns is used. For example, constraint UQ_EMAIL with columns
        // EMAIL gives "Drop unique constraint UQ_EMAIL from column(s) EMAIL on", followed by the
        // table text.
        if (StringUtils.isNotEmpty(change.getUniqueColumns())) {
            descriptionMsg = 
            String.format("Drop unique constraint <DradedexSQL>%s</DradedexSQL> from column(s) <DradedexSQL>%s</DradedexSQL> on <DradedexSQL>%s</DradedexSQL>.", 
            		change.getConstraintName(),
            		change.getUniqueColumns(),
            		schemaTableMessage());
        } else {
        	descriptionMsg = 
        	String.format("Drop unique constraint <DradedexSQL>%s</DradedexSQL> from table <DradedexSQL>%s</DradedexSQL>.", 
        					change.getConstraintName(),
        					schemaTableMessage());
        }
        
        return descriptionMsg;
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
