/*
 * Static helpers that read procedure and function names, indexes, imported foreign keys and
 * primary-key columns from a JDBC DatabaseMetaData. Each method locks the metadata object through
 * both the query and the reading of its result set, so threads that share it run one at a time.
 * Each also closes the result set in a finally block, even when reading fails.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.hammer.core.profile.service.ForeignKeyRsAdapter;
import com.dradedex.hammer.core.profile.service.IndexRsAdapter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;

public class DbMetadataHelper {
	
	/**
	 * A null catalog and a null name pattern leave those filters off, so all procedures under the
	 * schema pattern come back. Names keep result-set order and are not deduplicated.
	 */
	public static Collection<String> getProcedureNames(DatabaseMetaData meta, String schemaName)
			throws SQLException {
		ResultSet rs = null;
		try {
			Collection<String> procedureNames = Lists.newArrayList();
			String catalogName = null;
			String schemaPattern = schemaName;
			String procedureNamePattern = null;
			synchronized (meta) {
				rs = meta.getProcedures(catalogName, schemaPattern, procedureNamePattern);
				while (rs.next()) {
					procedureNames.add(rs.getString("PROCEDURE_NAME"));
				}
				return procedureNames;
			}
		} finally {
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * Works the same way as getProcedureNames, using getFunctions and the FUNCTION_NAME column.
	 */
	public static Collection<String> getFunctionNames(DatabaseMetaData meta, String schemaName) throws SQLException {
		ResultSet rs = null;
		try {
			Collection<String> functionNames = Lists.newArrayList();
			String catalogName = null;
			String schemaPattern = schemaName;
			String functionNamePattern = null;
			synchronized (meta) {
				rs = meta.getFunctions(catalogName, schemaPattern, functionNamePattern);
				while (rs.next()) {
					functionNames.add(rs.getString("FUNCTION_NAME"));
				}
				return functionNames;
			}
		} finally {
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * unique=false asks for all indexes, not only unique ones. approximate=true lets the driver
	 * report cached or estimated statistics instead of exact values.
	 */
	public static Collection<? extends Index> getIndices(DatabaseMetaData meta, String catalogName,
			String schemaName, String tableName) throws SQLException {
		ResultSet indicesRs = null;
		try {
			boolean unique = false;
			boolean approximate = true;
			synchronized (meta) {
				indicesRs = meta.getIndexInfo(catalogName, schemaName, tableName, unique, approximate);
				return IndexRsAdapter.all(indicesRs);
			}
		} finally {
			if (indicesRs != null)
				indicesRs.close();
		}
	}

	/**
	 * Imported keys are the given table's foreign keys. The adapter reads the rows inside the
	 * lock, before the finally block closes the result set.
	 */
	public static Collection<? extends ForeignKeyConstraint> getForeignKeyConstraints(DatabaseMetaData meta, String schemaName,
			String tableName) throws SQLException {
		ResultSet rs = null;
		try {
			String catalogName = null;
			String schemaPattern = schemaName;
			String tableNamePattern = tableName;
			synchronized (meta) {
				rs = meta.getImportedKeys(catalogName, schemaPattern, tableNamePattern);
				return ForeignKeyRsAdapter.all(rs);
			}
		} finally {
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * The map key is the first non-null PK_NAME seen, and its list holds each COLUMN_NAME in row
	 * order, for example {PK_ORDERS=[ID, REGION]}. With no rows the map still has one entry: a
	 * null key mapped to an empty list.
	 */
	public static Map<String, List<String>> getPrimaryKeyColumnNames(DatabaseMetaData meta, String catalogName, String schemaName,
			String tableName) throws SQLException {
		Map<String, List<String>> columnNamesMap= Maps.newHashMap();
		ResultSet primaryKeysRS = null;
		try {
			synchronized (meta) {
				primaryKeysRS = meta.getPrimaryKeys(catalogName, schemaName, tableName);
				String pkName = null;
				List<String> columnNames = Lists.newArrayList();
				while (primaryKeysRS.next()) {
					if (pkName == null) {
						pkName = primaryKeysRS.getString("PK_NAME");
					}
					columnNames.add(primaryKeysRS.getString("COLUMN_NAME"));
				}
				columnNamesMap.put(pkName, columnNames);
				return columnNamesMap;
			}
		} finally {
			// DbUtils.close accepts a null result set, which is the case when getPrimaryKeys
			// itself throws.
			DbUtils.close(primaryKeysRS);
		}
	}
}
