/*
 * Describes a delete-rows change as the table name plus condition text taken from the change's
 * where element. The path is catalog, schema, table, and the impacted schema is the change's
 * schema.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xml.type.AnyType;
import org.liquibase.xml.ns.dbchangelog.DeleteType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DeleteInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	private static final Logger logger = LoggerFactory.getLogger(DeleteInterrogator.class);
	private DeleteType change;

	public DeleteInterrogator(Object change) {
		this.change = (DeleteType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}

	@Override
	public List<String> getPath() {
		List<String> path = new ArrayList<>();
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
		return String.format("Delete records from <DradedexSQL>%s</DradedexSQL> where <DradedexSQL>%s</DradedexSQL>. ",
				change.getTableName(), getWhereClause());
	}

	/**
	 * Scans the where element's mixed content for the first entry whose feature name matches
	 * "text" and returns its value prefixed with "WHERE "; e.g. text "id > 5" gives "WHERE id >
	 * 5". With no where element or no such entry it returns "all rows". Any error, including a
	 * where value that is not an AnyType, is logged and gives an empty string.
	 */
	private String getWhereClause() {
		try {
			AnyType where = (AnyType) change.getWhere();
			if (where != null) {
				FeatureMap entries = where.getMixed();
				Iterator<FeatureMap.Entry> iterator = entries.iterator();
				while (iterator.hasNext()) {
					FeatureMap.Entry entry = iterator.next();
					if (entry.getEStructuralFeature().getName() == "text") {
						return new StringBuilder().append("WHERE ").append(entry.getValue()).toString();
					}
				}
			}
		} catch (Throwable t) {
			logger.error("problem getting where clause", t);
			return "";
		}
		return "all rows";

	}

	@Override
	public EObject getChange() {
		return this.change;
	}

}
