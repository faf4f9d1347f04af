/*
 * Forecasts the index listing for a table whose index is being dropped. getContextBefore records
 * the model it receives in beforeModel and lists the indices that match the change.
 * getContextAfter needs that recorded model, because only it still holds the dropped index, to
 * find the owning table. It then lists the indices left on the same-named table in the after
 * model. getContextBefore must therefore run before getContextAfter on the same instance. Both
 * views pass through buildChangeContext.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.google.common.collect.Lists;

import java.util.Collection;

import org.liquibase.xml.ns.dbchangelog.DropIndexType;

public class DropIndexOp 
	extends AbstractChangeOp {

	/**
	 * Set only by getContextBefore and null until that method has run.
	 */
	private DbModel beforeModel;

	public DropIndexOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {
        beforeModel = db;
        DropIndexType change = (DropIndexType) interrogator.getChange();
        Schema schema = db.getSchema(change.getCatalogName(), change.getSchemaName());
        // Stays an empty list when the change's catalog and schema name no schema in the model.
        Collection<Index> indicesList = Lists.newArrayList();
        if(schema != null) {
			indicesList = BuilderUtil.findIndicesListOrNull(db, change.getCatalogName(), schema.getName(), change.getIndexName());
		}
		return buildChangeContext(db, indicesList);
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {

	    DropIndexType change = (DropIndexType) interrogator.getChange();
        Schema schema = db.getSchema(change.getCatalogName(), change.getSchemaName());

		if(schema != null) {
            // find the corresponding index in the original model
            Index index = BuilderUtil.existingIndexOrNull(beforeModel, change.getCatalogName(), change.getSchemaName(), change.getTableName(), change.getIndexName());
            // If the before model has no such index, the after view is built from null, just as
            // when the schema is missing.
            if (index == null) {
            	return buildChangeContext(db, null);
            }  else {
				Table originalTable = BuilderUtil.findTableForIndexOrNull(beforeModel,
						schema.getCatalogName(), schema.getName(), index.getName());

				// The owning table is matched by name with the after model's name matcher, and
				// every index still on that table forms the after view.
				Table newTable = BuilderUtil.findTableByNameOrNull(schema, originalTable.getName(), db.getOperationsNameMatcher());

				if (newTable != null) {
					return buildChangeContext(db, newTable.getIndices());
				} else {
					// A table that held the index but is absent from the after model ends the
					// forecast with an exception, not an empty view.
					throw new RuntimeException(String.format("Could not find new table named '%s' in 'after' model of " +
							"schema '%s'", originalTable.getName(), schema.getName()));
				}
			}
        } else {
		    return buildChangeContext(db, null);
		}
    }

    /**
     * Builds a two-column table context titled with the interrogator's table name;
     * ContextColumnUtil turns the indices into the rows.
     */
    private ChangeContext buildChangeContext(DbModel db, Collection<Index> indices) {

		TableChangeContext createTableChangeContext = ForecastModelFactory.eINSTANCE.createTableChangeContext();
		createTableChangeContext.getColumns().addAll(ContextColumnUtil.buildIndexContextCols(db, indices));
		createTableChangeContext.setName(interrogator.getTableName());
		createTableChangeContext.getHeaderNames().add("Indexes on Table");
		createTableChangeContext.getHeaderNames().add("Columns         ");

		return createTableChangeContext;
    }

}
