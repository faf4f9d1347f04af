/*
 * Simulates index creation on a table and reports every outcome as a result message instead of
 * throwing. Indeterminate or computed columns make the change not forecastable. An existing index
 * with the same name fails unless the change is create-or-replace. Otherwise the index is added
 * through BuilderUtil and the new model is returned.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;

class CreateIndexSimOp extends AbstractSimOp implements SimOp {

	private CreateIndexType change;
	
	public CreateIndexSimOp(Object change) {
		this.change = (CreateIndexType) change;
		// Catalog, schema and table are recorded in the inherited state as soon as the op is
		// built, before run is called.
		setCatalogName(this.change.getCatalogName());
		setSchemaName(this.change.getSchemaName());
		setTableName(this.change.getTableName());
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

	@Override
	public Result run(DbModel model) {
		if (notForecastIndeterminateColumn(model)) {
			return Result.newResult(model, new MessageImpl("Cannot simulate index creation on table '" + this.change.getTableName() + "' with indeterminate columns", MessageLevel.NOT_FORECAST));
		}
		
		Index index = BuilderUtil.existingIndexOrNull(model, change.getCatalogName(), change.getSchemaName(), change.getTableName(), change.getIndexName());
		if (index != null && ! StoredLogicUtils.isCreateOrReplace(change)) {
			String message = "Duplicate index '" + change.getIndexName() + "'";
			return Result.newResult(model, new MessageImpl(message, MessageLevel.FAIL));
		}
		
		List<String> columns = Lists.newArrayList();
		for (ColumnType colType : this.change.getColumns()) {
			Object isComputed = colType.getComputed();
			// Only a Boolean true counts as computed, so null or any other type is treated as a
			// plain column. The first computed column ends the run with the model unchanged.
			if (isComputed instanceof Boolean && ((Boolean) isComputed).booleanValue()) {
				return Result.newResult(model, new MessageImpl("One or more columns names in this index are computed. Dradedex cannot confirm presence or absence of computed columns.", MessageLevel.NOT_FORECAST));
			}
			columns.add(colType.getName());
		}
		
		try {
			DbModel newModel = BuilderUtil.addIndex(model, change.getCatalogName(), change.getSchemaName(), change.getTableName(), change.getIndexName(), columns);
			return Result.newResult(newModel);
		} catch (DbChangeException e) {
			// A builder failure becomes a FAIL message on the original model.
			return Result.newResult(model, new MessageImpl(e.getMessage(), MessageLevel.FAIL));
		}
		
	}
	
		
}
