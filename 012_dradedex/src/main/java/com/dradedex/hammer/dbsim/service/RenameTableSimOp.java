/*
 * Simulates renaming a table by passing the change's catalog, schema, old and new names to
 * BuilderUtil.renameTable; unlike the column ops it sets no names in the base class and has no
 * indeterminate-column check.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.RenameTableType;

class RenameTableSimOp extends AbstractSimOp implements SimOp {

	private RenameTableType change;

	public RenameTableSimOp(Object change) {
		this.change = (RenameTableType) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {		
		return BuilderUtil.renameTable(givenModel, change.getCatalogName(), change.getSchemaName(), change.getOldTableName(),
				change.getNewTableName());
	}
}
