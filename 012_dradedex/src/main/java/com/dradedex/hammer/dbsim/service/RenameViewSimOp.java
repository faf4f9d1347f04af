/*
 * Simulates renaming a view by forwarding the change's catalog, schema, old and new view names to
 * BuilderUtil.renameView; the returned model replaces the given one and builder failures propagate
 * as DbChangeException.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.RenameViewType;

public class RenameViewSimOp extends AbstractSimOp {

	private RenameViewType change;

	public RenameViewSimOp(Object change) {
		this.change = (RenameViewType) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		return BuilderUtil.renameView(givenModel, change.getCatalogName(), change.getSchemaName(), change.getOldViewName(), change.getNewViewName());
	}
}
