/*
 * Turns the rows of a JDBC index-metadata result set into Index model objects. all drives the
 * cursor and hands each row to adapt. adapt drops rows that have no index name. IndexField lists
 * the expected columns, and its constant names double as the column labels read from the result
 * set.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.Index;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IndexRsAdapter {
	/**
	 * Each constant's name() is used verbatim as the result-set column label, so renaming a
	 * constant changes which column is read.
	 */
	enum IndexField {
		TABLE_CAT(String.class, "table catalog (may be null)"),
		TABLE_SCHEM(String.class, "table schema (may be null)"),
		TABLE_NAME(String.class, "table name"),
		NON_UNIQUE(Boolean.class, "Can index values be non-unique.  false when TYPE is tableIndexStatistic"),
		INDEX_QUALIFIER(String.class, "index catalog (may be null); null when TYPE is tableIndexStatistic"),
		INDEX_NAME(String.class, "index name; null when TYPE is tableIndexStatistic"),
		TYPE(Short.class, "indextype: tableIndexStatistic, tableIndexClustered, tableIndexHashed, tableIndexOther"),
		ORDINAL_POSITION(Short.class, "column sequence number within index; zero when TYPE is tableIndexStatistic"),
		COLUMN_NAME(String.class, "column name; null when TYPE is tableIndexStatistic"),
		ASC_OR_DESC(String.class,
				"column sort sequence, \"A\" => ascending, \"D\" => descending, may be null if sort sequence is not supported; null when TYPE is tableIndexStatistic"),
		CARDINALITY(Integer.class,
				"When TYPE is tableIndexStatistic, then this is the number of rows in the table; otherwise, it is the number of unique values in the index."),
		PAGES(Integer.class,
				"When TYPE is tableIndexStatisic then this is the number of pages used for the table, otherwise it is the number of pages used for the current index."),
		FILTER_CONDITION(String.class, "Filter condition, if any. (may be null)");

		private Class<?> type;
		private String desc;

		private IndexField(Class<?> type, String descrip) {
			this.type = type;
			desc = descrip;
		}

		String getDesc() {
			return desc;
		}

		Class<?> getType() {
			return type;
		}
	}

	/**
	 * Moves the cursor from its current position to the end and leaves the result set open for the
	 * caller. Each row describes one column of one index, so a two-column index IX yields two
	 * Index entries, both named IX. No rows gives an empty list.
	 */
	public static Collection<? extends Index> all(ResultSet indicesRs) throws SQLException {
		List<Index> indices = Lists.newArrayList();
		while (indicesRs.next()) {
			Index index = adapt(indicesRs);
			if (index == null) {
				continue;
			}
			indices.add(index);
		}
		return indices;
	}

	// Rows without an index name (e.g. table statistics) yield null.
	private static Index adapt(ResultSet indicesRs) throws SQLException {
		String name = indicesRs.getString(IndexField.INDEX_NAME.name());
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		Index index = DbprofileFactory.eINSTANCE.createIndex();
		index.setName(name);
		// The definition holds only this row's single column, not the full column list of the
		// index.
		index.setDefinition(indicesRs.getString(IndexField.COLUMN_NAME.name()));
		index.setTableName(indicesRs.getString(IndexField.TABLE_NAME.name()));
		return index;
	}

	/**
	 * Reads all thirteen labels, so getObject throws SQLException if any label is absent. Values
	 * are stored as the driver returns them, and the declared field types are not applied.
	 */
	private static Map<IndexField, Object> asRecord(ResultSet indicesRs) throws SQLException {
		Map<IndexField, Object> record = Maps.newHashMap();
		for (IndexField field : IndexField.values()) {
			record.put(field, indicesRs.getObject(field.name()));
		}
		return record;
	}
}
