/*
 * Builds a reduced schema profile limited to the tables that a list of Liquibase change sets
 * touches. gatherTableProfiles reads the table metadata and collects lower-cased table names from
 * change-set fields ending in "tablename" whose schema matches. It then adds the tables that own
 * indexes or unique constraints named by index and unique-constraint changes. collectTableDetails
 * profiles only tables accepted by tableIsInPlay, using the index and constraint names gathered
 * earlier, so tablesInPlay, indexNames and ucNames must be filled before it runs. Cancellation is
 * checked after each database step, which clears metadataTables or returns a "cancelled" builder.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.changelog.ChangeLogParameters;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;

public class LimitedDbProfileHelper extends DbProfileHelper {
    
    private static final String INDEX_NAME_FEATURE = "indexName"; //$NON-NLS-1$
	private static final String CONSTRAINT_NAME_FEATURE = "constraintName"; //$NON-NLS-1$
	private static final String DATABASECHANGELOG_TABLE_STRING = "databasechangelog"; //$NON-NLS-1$
    private static final String SCHEMA_NAME_FEATURE = "schemaName"; //$NON-NLS-1$
    /**
     * Lower case because getTablesInPlay lower-cases each feature name and matches it by suffix,
     * so features such as "tableName" or "baseTableName" both qualify.
     */
    private static final String TABLE_NAME_FEATURE = "tablename"; //$NON-NLS-1$
    
    /**
     * Upper-case exact names, compared case-sensitively in onlyLiquibaseTables; a lower-case
     * "databasechangelog" table would not count as a Liquibase table there.
     */
    private static final String DATABASECHANGELOGLOCK_TABLE = "DATABASECHANGELOGLOCK"; //$NON-NLS-1$
    private static final String DATABASECHANGELOG_TABLE = "DATABASECHANGELOG"; //$NON-NLS-1$
    
    /**
     * Lower-cased table names, built by getTablesInPlay and then extended by the index and
     * unique-constraint lookups; an empty set makes tableIsInPlay reject every table.
     */
    private Set<String> tablesInPlay;
    private List<ChangeSetType> changeSets;
    private ChangeLogParameters changeLogParameters;
    
    /**
     * Original-case names taken from the change sets, keyed internally by lower case; both stay
     * null when the schema holds only the Liquibase tables.
     */
    private Collection<String> indexNames;
    private Collection<String> ucNames;
    
    /**
     * changeSets may be null or empty, in which case no table, index or constraint is in play.
     */
    public LimitedDbProfileHelper(
        JobMonitor monitor,
        DBOperations operations,
        JdbcConnection jdbcConnection,
        SchemaProfile schemaProfile,
        List<ChangeSetType> changeSets,
        EnableRowCount enableRowCount,
        ChangeLogParameters changeLogParameters) {
        
        super (monitor, operations, jdbcConnection, schemaProfile, enableRowCount);
        this.changeSets = changeSets;
        this.changeLogParameters = changeLogParameters;
    }
    
    @Override
    protected void gatherTableProfiles() throws DatabaseException, SQLException {
        DatabaseMetaData meta = jdbcConnection.getMetaData();
        metadataTables = getMetaDataTables(meta);
        rollback();
        if (isCancelled()) {
            metadataTables.clear();
            return;
        }

        // Passed as null to DatabaseMetaData.getColumns, where JDBC treats a null catalog as not
        // narrowing the search.
        String catalogName = null;

        setSubTask("Gathering limited profile information for unique constraints");
        // Must run before the index and constraint lookups below, because those add their owning
        // tables to this set.
        tablesInPlay = getTablesInPlay(metadataTables);
        rollback();
        if (isCancelled()) {
            metadataTables.clear();
            return;
        }
        
        // Only add tables if we have actual customer tables.
        if (! this.onlyLiquibaseTables()) {
            indexNames = addTablesForIndexOperations();
            ucNames = addTablesForUniqueConstraintOperations();
        }

        StringBuilder builder = collectTableDetails(meta, catalogName);
        if (isCancelled()) {
            metadataTables.clear();
            return;
        }

        // With any other row-count setting tableCount stays 0, so the summary omits the "for N
        // tables" prefix and reports only the details.
        int tableCount = 0;
        if (EnableRowCount.EXACT.equals(enableRowCount)) {
            tableCount = gatherExactRowCounts();
        } else if (EnableRowCount.APPROXIMATE.equals(enableRowCount)) {
            tableCount = gatherApproximateRowCounts(builder);
        }

        StringBuilder resultBuilder = new StringBuilder(""); //$NON-NLS-1$
        if (tableCount > 0) {
            resultBuilder.append("Gathered limited profile information for "); //$NON-NLS-1$
            resultBuilder.append(tableCount);
            resultBuilder.append(" tables"); //$NON-NLS-1$
        }
        // builder holds only the details of the last in-play table, since collectTableDetails
        // clears it at the start of each table.
        resultBuilder.append(builder.toString());

        setSubTask(resultBuilder.toString());
        logger.debug(resultBuilder.toString());
    }

    
    /**
     * Returns true only when there are at most two metadata tables and each is named exactly
     * DATABASECHANGELOG or DATABASECHANGELOGLOCK; an empty list also returns true. For example
     * ["DATABASECHANGELOG", "ORDERS"] returns false at the second table.
     */
    private boolean onlyLiquibaseTables() {
        if (metadataTables.size() > 2) {
            return false;
        }
        
        for(Table t : metadataTables) {
            if (!t.getName().equals(LimitedDbProfileHelper.DATABASECHANGELOG_TABLE) && 
                !t.getName().equals(LimitedDbProfileHelper.DATABASECHANGELOGLOCK_TABLE) ) {
                return false;
            }
        }
        
        return true;
    }


    /**
     * Walks every metadata table but profiles only those accepted by tableIsInPlay, reading the
     * primary key, columns, indices, check, not-null, foreign-key and unique constraints for each.
     * The constraint counters are running totals across tables, while the status text is rebuilt
     * per table.
     */
    @Override
    protected StringBuilder collectTableDetails(DatabaseMetaData meta, String catalogName) throws SQLException, DatabaseException {
        int indexStorageOptionsCount = 0;
        int indicesCount = 0;
        int checkConstraintsCount = 0;
        int uniqueConstraintsCount = 0;
        int fkConstraintsCount = 0;

        setSubTask("Gathering limited profile information for " + metadataTables.size() //$NON-NLS-1$
                + " tables"); //$NON-NLS-1$

        int tableDetailsCount = 0;
        StringBuilder builder = new StringBuilder();
        try (SimpleTimer st = new SimpleTimer("get detailed info for all tables")) { //$NON-NLS-1$

            // Unique constraints are fetched once for all names before the loop and then matched
            // to each table by addUniqueConstraints.
            List<UniqueConstraint> allUniqueConstraints = getAllUniqueConstraints(ucNames);
            rollback();
            if (isCancelled()) {
                return new StringBuilder("cancelled");
            }

            for (Table table : metadataTables) {
                try (SimpleTimer tiST = new SimpleTimer("tableInfo for " + table.getName())) {
                    if (isCancelled()) {
                        return new StringBuilder("cancelled");
                    }
                    if (!this.tableIsInPlay(table.getName())) {
                        // Skip this table.  It's not in play.
                        continue;
                    }
                    // Counts only in-play tables but is shown against the full metadata size, e.g.
                    // "table 3 of 40 tables" when only a few are in play.
                    tableDetailsCount++;
                    StringBuilder countMessageBuilder = new StringBuilder(""); //$NON-NLS-1$
                    countMessageBuilder.append("Gathering limited profile information for table "); //$NON-NLS-1$
                    countMessageBuilder.append(tableDetailsCount);
                    countMessageBuilder.append(" of "); //$NON-NLS-1$
                    countMessageBuilder.append(metadataTables.size());
                    countMessageBuilder.append(" tables"); //$NON-NLS-1$
                    // Cleared per table so each status message carries only that table's lines,
                    // though the counts in them are cumulative.
                    builder.delete(0, builder.length());

                    Map<String, List<String>> primaryKeyColumnNamesMap = operations.getPrimaryKeyColumnNames(
                            wrappedConnection, catalogName, getSchemaName(), table.getName());

                    rollback();
                    if (isCancelled()) {
                        return new StringBuilder("cancelled");
                    }

                    setColumnsMap(null);
                    String pkName = null;
                    List<String> primaryKeyColumnNames = Lists.newArrayList();
                    // Only the first entry of the map is used; a null or empty map leaves pkName
                    // null and an empty column list.
                    if (primaryKeyColumnNamesMap != null && primaryKeyColumnNamesMap.size() > 0) {
                        Map.Entry<String, List<String>> pkEntry = primaryKeyColumnNamesMap.entrySet().iterator()
                                .next();
                        pkName = pkEntry.getKey();
                        primaryKeyColumnNames = pkEntry.getValue();
                    }

                    getColumns(meta, catalogName, table, pkName, primaryKeyColumnNames);
                    rollback();
                    if (isCancelled()) {
                        return new StringBuilder("cancelled");
                    }

                    try (SimpleTimer st1 = new SimpleTimer("getIndices")) {
                        // Indices are read only when the change sets named at least one index;
                        // otherwise the table's index list is left as getColumns and earlier steps
                        // made it.
                        if (indexNames.size() > 0) {
                        	String indicesMessage = countMessageBuilder.toString()
                            		+ "\n" + "Gathering limited profile information for " //$NON-NLS-1$ //$NON-NLS-2$
                                    + indexNames.size()
                                    + " changelog table indices";
                            setSubTask(indicesMessage);
                            getIndicesFromDb(catalogName, indexNames, table);
                            if (isCancelled()) {
                                return new StringBuilder("cancelled");
                            }
                        }
                    }
                    // Running total over all tables so far, e.g. 2 indices on the first table and
                    // 3 on the second report "5 indices".
                    indicesCount += table.getIndices().size();
                    if (indicesCount > 0) {
                        builder.append("\n"); //$NON-NLS-1$
                        builder.append("Gathered limited profile information for "); //$NON-NLS-1$
                        builder.append(indicesCount);
                        builder.append(" indices"); //$NON-NLS-1$
                        // Storage options are tallied only once the running index total is
                        // positive, and the tally also carries across tables.
                        for (Index index : table.getIndices()) {
                            if (!StringUtils.isEmpty(index.getStorageOptions())) {
                                indexStorageOptionsCount++;
                            }
                        }
                    }
                    if (indexStorageOptionsCount > 0) {
                        builder.append("\n"); //$NON-NLS-1$
                        builder.append("Gathered limited profile information for "); //$NON-NLS-1$
                        builder.append(indexStorageOptionsCount);
                        builder.append(" index storage options"); //$NON-NLS-1$
                    }

                    // Each add* helper takes the running count and returns the updated total,
                    // which is stored back for the next table.
                    checkConstraintsCount = addCheckConstraints(checkConstraintsCount, builder, table);
                    if (isCancelled()) {
                        return new StringBuilder("cancelled");
                    }

                    setNotNullConstraintNames(table);

                    fkConstraintsCount = addFkConstraints(fkConstraintsCount, builder, table);
                    if (isCancelled()) {
                        return new StringBuilder("cancelled");
                    }

                    uniqueConstraintsCount = addUniqueConstraints(allUniqueConstraints, uniqueConstraintsCount,
                            builder, table);
                    if (isCancelled()) {
                        return new StringBuilder("cancelled");
                    }

                    if (isCancelled()) {
                        return new StringBuilder("cancelled");
                    }
                    StringBuilder resultBuilder = new StringBuilder(countMessageBuilder.toString());
                    resultBuilder.append(builder.toString());
                    setSubTask(resultBuilder.toString());
                }
            }
            logger.debug(new StringBuilder("Gather table details for ").append(tableDetailsCount).append(" tables").toString());
        }

        // Holds only the detail lines from the last in-play table; a cancelled run returns a new
        // "cancelled" builder instead.
        return builder;
    }

    @Override
    protected ResultSet getMetaDataColumns(DatabaseMetaData meta, String catalogName, String tableName) throws SQLException {
        logger.info(new StringBuilder("Retrieving columns for table ").append(tableName).toString());
        return meta.getColumns(catalogName, getSchemaName(), tableName, null);
    }

    /**
     * Queries the database for the named indexes with no table filter and adds each owning table,
     * lower-cased, to tablesInPlay. With no index names it returns the empty collection at once
     * and runs no query.
     */
    private Collection<String> addTablesForIndexOperations() throws SQLException {
        String catalogName = null;

        Map<String, String> indicesInPlay = getIndicesInPlay();
        Collection<String> indexNames = indicesInPlay.values();

        if (indexNames.size() == 0) {
            return indexNames;
        }

        Collection<? extends Index> indices;
        try (SimpleTimer st = new SimpleTimer("getIndices")) { //$NON-NLS-1$
            indices = operations.getIndices(jdbcConnection.getWrappedConnection(), catalogName, getSchemaName(), null,
                    indexNames);
        }

        // Changelog tables fail tableIsInPlay and are added here as well; adding an existing name
        // to the set has no effect.
        for (Index index : indices) {
            if (!this.tableIsInPlay(index.getTableName())) {
                tablesInPlay.add(index.getTableName().toLowerCase());
            }
        }
        
        return indexNames;
    }
    
    /**
     * Same approach as the index lookup: fetches the named unique constraints in the profile's
     * schema and adds each constraint's table, lower-cased, to tablesInPlay, returning early with
     * no query when no names were found.
     */
    private Collection<String> addTablesForUniqueConstraintOperations() throws SQLException {
        Map<String, String> ucInPlay = getUniqueConstraintsInPlay();
        Collection<String> ucNames = ucInPlay.values();

        if (ucNames.size() == 0) {
            return ucNames;
        }

       
        Collection<? extends UniqueConstraint> uniqueConstraints = 
            operations.getUniqueConstraints(jdbcConnection.getWrappedConnection(), getSchemaName(), ucNames);

        for (UniqueConstraint uc : uniqueConstraints) {
            if (!this.tableIsInPlay(uc.getTableName())) {
                tablesInPlay.add(uc.getTableName().toLowerCase());
            }
        }
        
        return ucNames;
    }
    
    /**
     * Go through all of the changesets and find the ones that create or drop indexes
     * and collect their index names.
     */
    private Map<String, String> getIndicesInPlay() {
        // Keyed by lower-case name so names differing only in case collapse to the first spelling,
        // e.g. "IX_A" then "ix_a" gives {ix_a: IX_A}.
        Map<String, String> indexNames = Maps.newHashMap();
        
        if ((changeSets == null) || (changeSets.size() == 0)) {
            return indexNames;
        }

        List<Pair> pairs = ChangeSetUtils.createPairs(changeSets, changeLogParameters);
        for (Pair pair : pairs) {
            // Each pair's entry value is treated as an EMF change object; anything other than a
            // create or drop index change is skipped.
            EObject change = (EObject) pair.getEntryValue();
            if (!((change instanceof CreateIndexType) || (change instanceof DropIndexType))) {
                continue;
            }

            EClass eClass = change.eClass();

            // The feature is looked up by name on the change's EClass, so a change without an
            // "indexName" feature, or with it unset or empty, contributes nothing.
            EStructuralFeature esfIndexNameFeature = eClass.getEStructuralFeature(LimitedDbProfileHelper.INDEX_NAME_FEATURE);

            if ((esfIndexNameFeature != null) && (change.eIsSet(esfIndexNameFeature))) {
                String indexName = (String) change.eGet(esfIndexNameFeature);
                if (StringUtils.isEmpty(indexName)) {
                    continue;
                }
                String indexNameToLower = indexName.toLowerCase();

                // The duplicate check comes before the schema check, so a first occurrence in
                // another schema is not recorded and a later match can still be added.
                if (indexNames.containsKey(indexNameToLower)) {
                    continue;
                }
                
                if (! this.schemaNameMatch(change)) {
                    continue;
                }
                

                indexNames.put(indexNameToLower, indexName);

            }
        }
        
        return indexNames;
    }
    
    /**
     * Go through all of the changesets and find the ones that add or drop unique constraints
     * and collect their constraint names.
     */
    private Map<String, String> getUniqueConstraintsInPlay() {
        // Same rules as getIndicesInPlay, keyed by lower-case constraint name with the first
        // spelling kept.
        Map<String, String> constraintNames = Maps.newHashMap();
        if ((changeSets == null) || (changeSets.size() == 0)) {
            return constraintNames;
        }

        List<Pair> pairs = ChangeSetUtils.createPairs(changeSets, changeLogParameters);
        for (Pair pair : pairs) {
            EObject change = (EObject) pair.getEntryValue();
            if (!((change instanceof AddUniqueConstraintType) || (change instanceof DropUniqueConstraintType))) {
                continue;
            }


            EClass eClass = change.eClass();
            EStructuralFeature constraintNameFeature = eClass.getEStructuralFeature(LimitedDbProfileHelper.CONSTRAINT_NAME_FEATURE);

            if ((constraintNameFeature != null) && (change.eIsSet(constraintNameFeature))) {
                String constraintName = (String) change.eGet(constraintNameFeature);
                // Lower-casing happens before the emptiness check; an empty name is still skipped
                // since lower-casing does not change its length.
                String constraintNameToLower = constraintName.toLowerCase();

                if (StringUtils.isEmpty(constraintNameToLower)) {
                    continue;
                }


                if (constraintNames.containsKey(constraintNameToLower)) {
                    continue;
                }
                
                if (! this.schemaNameMatch(change)) {
                    continue;
                }


                constraintNames.put(constraintNameToLower, constraintName);

            }
        }
        return constraintNames;
    }
    

    /**
     * Go through all of the changesets and find the ones that contain tableName fields in
     * them.  ie. add or drop table, create or drop index, etc.  For all of those find the
     * ones that have the same schemaName as the snapshot.  Collect the table names from those
     * changes so that we can filter the metadata for tables.
     * 
     */
    private Set<String> getTablesInPlay(Collection<Table> tableDescriptions) {
        Set<String> tableNames = Sets.newHashSet();
        if ((changeSets == null) || (changeSets.size() == 0)) {
            return tableNames;
        }

        List<Pair> pairs = ChangeSetUtils.createPairs(changeSets, changeLogParameters);
        for (Pair pair : pairs) {
            EObject change = (EObject) pair.getEntryValue();

            EClass eClass = change.eClass();
            // All features, inherited ones included, are scanned, so one change can add several
            // tables, e.g. both a base and a referenced table name.
            List<EStructuralFeature> features = eClass.getEAllStructuralFeatures();

            for (EStructuralFeature feature : features) {
                String name = feature.getName();
                if (name.toLowerCase().endsWith(LimitedDbProfileHelper.TABLE_NAME_FEATURE) && change.eIsSet(feature)) {
                    // The matched feature's value is cast to String, so every feature whose name
                    // ends in "tablename" is expected to hold a string.
                    String tableName = (String) change.eGet(feature);

                    if (StringUtils.isEmpty(tableName)) {
                        continue;
                    }

                    String tableNameToLower = tableName.toLowerCase();

                    if (tableNames.contains(tableNameToLower)) {
                        continue;
                    }
                    
                    // The schema check uses the whole change, so every table name on a change in
                    // another schema is dropped together.
                    if (! this.schemaNameMatch(change)) {
                        continue;
                    }


                    tableNames.add(tableNameToLower);

                }
            }
        }
        return tableNames;
    }
    

    /**
     * Determine if the snapshot schema name is the same as the schemaName on the change.  If there
     * is no schemaName, then return true also.  That means the table might not be in play.  We can
     * check that later.
     */
    private boolean schemaNameMatch(EObject change) {
        EClass eClass = change.eClass();

        EStructuralFeature schemaNameFeature = eClass.getEStructuralFeature(LimitedDbProfileHelper.SCHEMA_NAME_FEATURE);

        // Comparison is exact and case-sensitive, e.g. "PUBLIC" on the change against "public" in
        // the profile gives false; a change without a set schemaName counts as a match.
        if ((schemaNameFeature != null) && (change.eIsSet(schemaNameFeature))) {
            String schemaName = (String) change.eGet(schemaNameFeature);
            String schemaProfileName = this.getSchemaName();

            return StringUtils.equals(schemaName, schemaProfileName);
            
        } 
        // No schema name.  Must be in play.
        return true;
    }


    @Override
    protected boolean tableIsInPlay(String tableName) {
        // An empty set, as when no change set names a table, rejects every table.
        if (tablesInPlay.size() == 0) {
            return false;
        }

        String tableToLower = tableName.toLowerCase();
        
        // The prefix test excludes both databasechangelog and databasechangeloglock, and any other
        // table whose name starts with that prefix.
        if (tableToLower.startsWith(LimitedDbProfileHelper.DATABASECHANGELOG_TABLE_STRING)) {
            // We'll get this table later.  Skip it for now.
            return false;
        }

        // tablesInPlay holds lower-case names, so the match ignores the case of the metadata name.
        return tablesInPlay.contains(tableToLower);
    }

}
