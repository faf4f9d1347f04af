/*
 * Forecasts the attributes of a synonym being dropped. getContextBefore looks the synonym up in
 * the model, first as a private synonym in the change's schema and then as a public one. It shows
 * the result as attribute/value rows. The after view is null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.SynonymImpl;
import com.dradedex.xml.ns.appdba.DropSynonymType;

public class DropSynonymOp 
	extends AbstractChangeOp {

	public DropSynonymOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {
		DropSynonymType change = (DropSynonymType) interrogator.getChange();
		Synonym s = findSynonymOrNull(db, change);
		// When neither lookup finds the synonym, one is built from the change's own name, catalog,
		// schema, object type and private flag. The before view is therefore always filled, with
		// the remaining fields left unset.
		if(s == null) {
			s = new SynonymImpl(change.getSynonymName(), change.getSynonymCatalogName(), 
				change.getSynonymSchemaName(), null, null,
				"",
				change.getObjectType(), change.isPrivate());
		}

		TableChangeContext createTableChangeContext = ForecastModelFactory.eINSTANCE.createTableChangeContext();
		createTableChangeContext.getColumns().addAll(ContextColumnUtil.buildSynonymContextCols(s));
		createTableChangeContext.setName(interrogator.getTableName());
		createTableChangeContext.getHeaderNames().add("Attribute");
		createTableChangeContext.getHeaderNames().add("Value    ");
		return createTableChangeContext;
	}

	/**
	 * A private synonym in the schema takes precedence over a public synonym of the same name.
	 */
	private Synonym findSynonymOrNull(DbModel db, DropSynonymType change) {
		Schema schema = db.getSchema(change.getSynonymCatalogName(), change.getSynonymSchemaName());
		OperationsNameMatcher matcher = db.getOperationsNameMatcher();
		Synonym s = BuilderUtil.findPrivateSynonymByNameOrNull(schema, change.getSynonymName(), matcher);
		if(s == null) {
			s = BuilderUtil.findPublicSynonymByNameOrNull(db, change.getSynonymName(), matcher);
		}
		return s;
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		return null;
	}

}
