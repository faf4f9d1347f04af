package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbModelChangeSet;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.extensions.Db2OperationsNameMatcher;
import com.dradedex.hammer.core.extensions.MySqlOperationsNameMatcher;
import com.dradedex.hammer.core.extensions.OracleOperationsNameMatcher;
import com.dradedex.hammer.core.extensions.SqlServerOperationsNameMatcher;
import com.dradedex.hammer.dbsim.api.AmbiguousDropConstraint;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers; the only state is the logger and the two message constants, so calls
 * can come in any order, and each works on whatever model instance it is handed.
 */
public class BuilderUtil {

    private static final Logger logger = LoggerFactory.getLogger(BuilderUtil.class);

    public static final String UNMANAGED_SCHEMA_MESSAGE =
            "Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.";
    /**
     * Format string with a single %s for the schema name, used on every schema-not-found path
     * here, e.g. schema "HR" gives "The schema 'HR' is not managed by this deployment plan.
     * Objects in unmanaged schema ...".
     */
    public static final String SCHEMA_MISSING_MESSAGE =
            "The schema '%s' is not managed by this deployment plan. " +
                    UNMANAGED_SCHEMA_MESSAGE;

    /**
     * Appends the change set's id, author and logical file path to the model's change-set list in
     * place; no existing entry is looked for, so recording the same change set twice leaves two
     * entries.
     */
    public static void addChangesetToModel(DbModel model, ChangeSetType changeSet) {
        DbModelChangeSet modelChangeSet = new DbModelChangeSet(changeSet.getId(),
                                                               changeSet.getAuthor(),
                                                               changeSet.getLogicalFilePath());
        model.getModelChangeSets().add(modelChangeSet);
    }

    /**
     * Returns the first table, in the schema's iteration order, whose name the matcher accepts; a
     * null schema gives null instead of throwing, so callers can pass the result of getSchema
     * straight in.
     */
    public static Table findTableByNameOrNull(Schema schema,
                                              String tableName,
                                              OperationsNameMatcher operations) {
        if (schema != null) {
            Collection<? extends Table> tables = schema.getTables();
            for (Table t : tables) {
                if (compareWithStrategy(tableName, t.getName(), operations)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Tables are searched first, then views, then materialized views, and the first match is
     * returned; when a table and a view share a name under the matcher's rules the table wins and
     * the view is never reached.
     */
    public static Relation findRelationByNameOrNull(Schema schema, String relationName,
                                                    OperationsNameMatcher operations) {
        if (schema != null) {
            Iterator<? extends Table> tableIterator = schema.getTables().iterator();
            while (tableIterator.hasNext()) {
                Table t = tableIterator.next();
                if (compareWithStrategy(relationName, t.getName(), operations)) {
                    return t;
                }
            }
            Iterator<? extends View> viewIterator = schema.getViews().iterator();
            while (viewIterator.hasNext()) {
                View v = viewIterator.next();
                if (compareWithStrategy(relationName, v.getName(), operations)) {
                    return v;
                }
            }
            Iterator<? extends MaterializedView> materializedViewIterator = schema.getMaterializedViews().iterator();
            while (materializedViewIterator.hasNext()) {
                MaterializedView materializedView = materializedViewIterator.next();
                if (compareWithStrategy(relationName, materializedView.getName(), operations)) {
                    return materializedView;
                }
            }

        }
        return null;
    }

    /**
     * Private synonyms live on a schema; public ones are held on the model itself and searched by
     * findPublicSynonymByNameOrNull.
     */
    public static Synonym findPrivateSynonymByNameOrNull(Schema schema,
                                                         String synonymName,
                                                         OperationsNameMatcher operations) {
        if (schema != null) {
            Collection<Synonym> synonyms = schema.getSynonyms();
            for (Synonym s : synonyms) {
                if (compareWithStrategy(synonymName, s.getSynonymName(), operations)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match rule over the model-level synonym collection; there is no null guard, so
     * the model must be non-null.
     */
    public static Synonym findPublicSynonymByNameOrNull(DbModel model,
                                                        String synonymName,
                                                        OperationsNameMatcher operations) {
        Collection<Synonym> synonyms = model.getSynonyms();
        for (Synonym s : synonyms) {
            if (compareWithStrategy(synonymName, s.getSynonymName(), operations)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Has no null check on the schema; existingTrigger calls it only after a missing schema has
     * already been turned into an exception.
     */
    static Trigger findTriggerByNameOrNull(Schema schema,
                                           String triggerName,
                                           OperationsNameMatcher operations) {
        Collection<Trigger> triggers = schema.getTriggers();
        for (Trigger t : triggers) {
            if (compareWithStrategy(triggerName, t.getName(), operations)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Bypasses the dialect matcher and uses plain case-insensitive equality, so "Orders" finds a
     * table stored as "ORDERS" whatever the dialect's rules.
     */
    public static Table findTableByNameIgnoreCaseOrNull(Schema schema, String tableName) {
        if (schema != null) {
            Collection<? extends Table> tables = schema.getTables();
            for (Table t : tables) {
                if (StringUtils.equalsIgnoreCase(t.getName(), tableName))
                    return t;
            }
        }
        return null;
    }

    /**
     * Single funnel for dialect-aware name comparison. The assert fires only when the JVM runs
     * with assertions enabled; otherwise a null matcher fails with NullPointerException on the
     * next line. The candidate name goes first and the stored identifier second.
     */
    public static boolean compareWithStrategy(String candidate, String dbIdentifier,
                                              OperationsNameMatcher operations) {
        assert operations != null : "operations must not be null";
        return operations.identifierEquals(candidate, dbIdentifier);
    }

    /**
     * Exact, case-sensitive name test, unlike sequenceExistsIgnoreCaseOrNull; a missing schema
     * yields false rather than an exception.
     */
    public static boolean sequenceExists(DbModel model, String catalogName,
                                         String schemaName, String sequenceName) {
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema != null) {
            Collection<Sequence> c = schema.getSequences();
            for (Sequence seq : c) {
                if (seq.getName().equals(sequenceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first sequence whose name equals sequenceName ignoring case, or null, so
     * dropSequence can test for and fetch the sequence in one pass.
     */
    public static Sequence sequenceExistsIgnoreCaseOrNull(DbModel model, String catalogName,
                                                          String schemaName,
                                                          String sequenceName) {
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema != null) {
            Collection<Sequence> c = schema.getSequences();
            for (Sequence seq : c) {
                if (StringUtils.equalsIgnoreCase(seq.getName(), sequenceName)) {
                    return seq;
                }
            }
        }
        return null;
    }

    /**
     * Both tables must exist, and each comma-separated column list must resolve on its own table;
     * existingColumns reports all missing columns at once. Duplicate detection runs inverted:
     * existingForeignKeyConstraint throws when the base table has no constraint of that name, so
     * the catch block is the success path that appends the new constraint, while a normal return
     * means a duplicate.
     */
    public static DbModel addFkConstraint(DbModel model, String constraintName,
                                          String impactedCatalogName,
                                          String impactedSchemaName,
                                          String baseTableName,
                                          String baseColumnNames,
                                          String referencedCatalogName,
                                          String referencedTableSchemaName,
                                          String referencedTableName,
                                          String referencedColumnNames)
            throws DbChangeException {
        Table baseTable = existingTable(model, impactedCatalogName, impactedSchemaName, baseTableName);
        // The return value is ignored; the call is made only so that a missing referenced schema
        // or table throws.
        existingTable(model, referencedCatalogName, referencedTableSchemaName, referencedTableName);

        List<String> baseColumnNamesList = createListOfColumnNames(baseColumnNames);
        existingColumns(model, impactedCatalogName, impactedSchemaName, baseTableName, baseColumnNamesList);
        List<String> refColumnNamesList = createListOfColumnNames(referencedColumnNames);
        existingColumns(model, referencedCatalogName, referencedTableSchemaName, referencedTableName, refColumnNamesList);
        try {
            existingForeignKeyConstraint(model.getOperationsNameMatcher(), baseTable, constraintName);
        } catch (DbChangeException e) {
            // continue adding the constraint
            FkConstraint constraint = new FkConstraintImpl(constraintName,
                    referencedTableSchemaName, referencedTableName, referencedColumnNames);

            // The referenced columns are stored as the raw comma-separated string, neither split
            // nor trimmed; only the validation above works on the split list.
            baseTable.getFkConstraints().add(constraint);
            return model;
        }
        // If existingForeignKeyConstraint succeeds, we have a duplicate constraint error
        throw new DbChangeException("Duplicate foreign key constraint " + constraintName + " on table " + baseTableName);
    }

    /**
     * Resolves a table or throws: a missing schema gives the SCHEMA_MISSING_MESSAGE text and a
     * missing table gives "No such table 'X'". Most mutators start here, so the message a caller
     * sees depends on which of the two lookups failed.
     */
    private static Table existingTable(DbModel model, String impactedCatalogName, String impactedSchemaName, String tableName)
            throws DbChangeException {
        Schema schema = model.getSchema(impactedCatalogName, impactedSchemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, impactedSchemaName));
        } else {
            Table t = findTableByNameOrNull(schema, tableName, model.getOperationsNameMatcher());
            if (t != null) {
                return t;
            }
        }
        throw new DbChangeException("No such table '" + tableName + "'");
    }

    /**
     * Same schema check as existingTable, but a missing table, view or materialized view returns
     * null instead of throwing; callers that dereference the result rely on the relation being
     * there.
     */
    private static Relation existingRelationOrNull(DbModel model, String impactedCatalogName, String impactedSchemaName,
                                                   String relationName) throws DbChangeException {
        Schema schema = model.getSchema(impactedCatalogName, impactedSchemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, impactedSchemaName));
        } else {
            Relation r = findRelationByNameOrNull(schema, relationName, model.getOperationsNameMatcher());
            return r;
        }
    }

    /**
     * Table-only counterpart of existingRelationOrNull; addIndex uses it on SQL Server so that it
     * can fall back to a view when no table matches.
     */
    private static Table existingTableOrNull(DbModel model, String impactedCatalogName, String impactedSchemaName,
                                             String tableName) throws DbChangeException {
        Schema schema = model.getSchema(impactedCatalogName, impactedSchemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, impactedSchemaName));
        } else {
            Table t = findTableByNameOrNull(schema, tableName, model.getOperationsNameMatcher());
            return t;
        }
    }

    /**
     * Matching is done by StoredLogicUtils.findMatch over the procedure names of one schema, not
     * by the dialect matcher. The result is the first element of the collection findMatch returns,
     * which is the stored name rather than the caller's spelling. The names are gathered in a
     * HashSet, so duplicates collapse before matching.
     */
    public static String existingProcedure(DbModel givenModel, String catalogName, String schemaName,
                                           String procedureName)
            throws DbChangeException {
        Set<String> procedureNames = Sets.newHashSet();
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Collection<Procedure> procedures = schema.getProcedures();
            for (Procedure procedure : procedures) {
                procedureNames.add(procedure.getName());
            }
        }
        Collection<String> foundProcedures = StoredLogicUtils.findMatch(procedureName, procedureNames);
        if (!foundProcedures.isEmpty()) {
            return foundProcedures.iterator().next();
        } else {
            throw new DbChangeException("No such procedure '" + schemaName + "." + procedureName + "'");
        }
    }

    /**
     * Mirrors existingProcedure for functions in one schema; here the error message names only the
     * function, not the schema.
     */
    public static String existingFunction(DbModel givenModel, String catalogName, String schemaName,
                                          String functionName)
            throws DbChangeException {
        Set<String> functionNames = Sets.newHashSet();
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            for (Function function : schema.getFunctions()) {
                functionNames.add(function.getName());
            }
        }
        Collection<String> functions = StoredLogicUtils.findMatch(functionName, functionNames);
        if (!functions.isEmpty()) {
            return functions.iterator().next();
        } else {
            throw new DbChangeException("No such function '" + functionName + "'");
        }
    }

    public static Trigger existingTrigger(DbModel model, String catalogName, String schemaName,
                                          String triggerName)
            throws DbChangeException {
        if (catalogName != null && schemaName == null) {
            // database triggers are attached to the DbModel instead of the Schema
            // we can tell if a trigger is a database trigger based on if the model contains a catalogName but no schemaName
            Trigger dbTrigger = findExistingDatabaseTrigger(model, triggerName);
            if (dbTrigger != null) {
                return dbTrigger;
            } else {
                throw new DbChangeException("No such database trigger '" + triggerName + "'");
            }
        }

        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Trigger t = findTriggerByNameOrNull(schema, triggerName, model.getOperationsNameMatcher());
            if (t != null) {
                return t;
            }
        }
        throw new DbChangeException("No such trigger '" + triggerName + "'");
    }

    /**
     * Compares with case-sensitive String.equals rather than the matcher, so "TRG_A" does not find
     * a database trigger stored as "trg_a", even where the schema-level path might.
     */
    private static Trigger findExistingDatabaseTrigger(DbModel model, String triggerName) {
        List<Trigger> dbTriggers = model.getTriggers();
        for (Trigger dbTrigger : dbTriggers) {
            if (triggerName.equals(dbTrigger.getName())) {
                return dbTrigger;
            }
        }

        return null;
    }

    /**
     * The error names both the synonym and its schema, e.g. synonym "EMP" in schema "HR" gives "No
     * such synonym 'EMP' in schema 'HR'".
     */
    public static Synonym existingPrivateSynonym(DbModel model, String catalogName, String schemaName,
                                                 String synonymName)
            throws DbChangeException {
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Synonym s = findPrivateSynonymByNameOrNull(schema, synonymName, model.getOperationsNameMatcher());
            if (s != null) {
                return s;
            } else {
                throw new DbChangeException(String.format("No such synonym '%s' in schema '%s'", synonymName, schemaName));
            }
        }
    }

    /**
     * Resolves against the model-wide public synonym collection through the model's matcher,
     * throwing when nothing matches.
     */
    public static Synonym existingPublicSynonym(DbModel model, String synonymName)
            throws DbChangeException {
        Synonym s = findPublicSynonymByNameOrNull(model, synonymName, model.getOperationsNameMatcher());
        if (s != null) {
            return s;
        } else {
            throw new DbChangeException("No such public synonym '" + synonymName + "'");
        }
    }

    /**
     * Packages are searched across every schema in the model, not one schema, so a package defined
     * in any schema passes the check. The name returned is the first of findMatch's results.
     */
    public static String existingPackage(DbModel givenModel, String packageName)
            throws DbChangeException {
        Set<String> packageNames = Sets.newHashSet();
        for (Schema schema : givenModel.getSchemas()) {
            Collection<com.dradedex.dbsim.model.Package> packages = schema.getPackages();
            for (com.dradedex.dbsim.model.Package myPackage : packages) {
                packageNames.add(myPackage.getName());
            }
        }
        Collection<String> packages = StoredLogicUtils.findMatch(packageName, packageNames);
        if (!packages.isEmpty()) {
            return packages.iterator().next();
        } else {
            throw new DbChangeException("No such package '" + packageName + "'");
        }
    }

    /**
     * Uses the same model-wide search as existingPackage, applied to package bodies.
     */
    public static String existingPackageBody(DbModel givenModel, String packageBodyName)
            throws DbChangeException {
        Set<String> packageBodyNames = Sets.newHashSet();
        for (Schema schema : givenModel.getSchemas()) {
            Collection<PackageBody> packageBodies = schema.getPackageBodies();
            for (PackageBody packageBody : packageBodies) {
                packageBodyNames.add(packageBody.getName());
            }
        }
        Collection<String> packageBodies = StoredLogicUtils.findMatch(packageBodyName, packageBodyNames);
        if (!packageBodies.isEmpty()) {
            return packageBodies.iterator().next();
        } else {
            throw new DbChangeException("No such package body '" + packageBodyName + "'");
        }
    }

    /**
     * Clears the table's primary key. Except on DB2 it first drops the PK's backing index, using
     * the index's own catalog and schema names, which may differ from the table's. The table must
     * currently have a primary key, since getIndex is read from it directly.
     */
    public static DbModel dropPkConstraint(DbModel model, String impactedCatalogName,
                                           String impactedSchemaName, String tableName)
            throws DbChangeException {
        Table t = existingTable(model, impactedCatalogName, impactedSchemaName, tableName);
        PkConstraint pk = t.getPkConstraint();
        Index index = pk.getIndex();

        // getDbms() is compared with the literal "db2". For any other value, when an index is
        // present, that index is removed as well.
        if (index != null && !model.getDbms().equals("db2")) {
            String indexName = index.getName();
            String indexSchemaName = index.getSchemaName();
            String indexCatalogName = index.getCatalogName();
            dropIndex(model, indexCatalogName, indexSchemaName, tableName, indexName);
        }

        // Runs after the index drop, so a failing dropIndex (for example, index not found) throws
        // before the PK is cleared.
        t.setPkConstraint(null);
        return model;
    }

    /**
     * Replaces any existing primary key on the table without checking for one. The constraint
     * keeps the raw comma-separated column string and the given index, which may be null.
     */
    public static DbModel addPkConstraint(DbModel model, String constraintName,
                                          String impactedCatalogName,
                                          String impactedSchemaName,
                                          String tableName, String columnNames, Index index)
            throws DbChangeException {
        Table t = existingTable(model, impactedCatalogName, impactedSchemaName, tableName);
        PkConstraintImpl constraint = new PkConstraintImpl(constraintName, tableName, columnNames, index);
        t.setPkConstraint(constraint);
        return model;
    }

    /**
     * Adds an IndexImpl to a table, and on SQL Server possibly to a view. On SQL Server the
     * columns are not validated, and a missing table falls back to a view found by exact name. On
     * every other dialect the table and each column must exist, and Oracle also rejects an index
     * that repeats the primary key's columns.
     */
    public static DbModel addIndex(DbModel model, String catalogName,
                                   String schemaName,
                                   String tableName, String indexName, List<String> columns)
            throws DbChangeException {
        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        View v = null;
        Table t;
        if (matcher instanceof SqlServerOperationsNameMatcher) {
            // existingTableOrNull still throws on a missing schema, so when t is null below the
            // schema is known to exist and schema.getName() has a schema to read.
            t = existingTableOrNull(model, catalogName, schemaName, tableName);
            if (t == null) {
                Schema schema = model.getSchema(catalogName, schemaName);
                v = findViewByNameOrNull(schema, tableName);
                if (v == null) {
                    throw new DbChangeException("No such table or view '" + tableName + "'");
                }
                // Swaps in the schema name as the model stores it, so the index records that
                // spelling rather than the caller's.
                schemaName = schema.getName();
            }
        } else {
            t = existingTable(model, catalogName, schemaName, tableName);
            existingColumns(model, catalogName, schemaName, tableName, columns);
            matchColumnsForOracleOrThrow(columns, matcher, t);
        }
        // The index records the column names exactly as passed; only the existence check in
        // existingColumns trims them.
        Index index = new IndexImpl(indexName, catalogName, schemaName, tableName, columns);
        if (v != null) {
            v.getIndices().add(index);
        } else {
            t.getIndices().add(index);
        }
        return model;
    }

    /**
     * Acts only for Oracle tables that already have a PK. The column check fires when the index
     * has as many columns as the PK and at least one index column equals a PK column under both
     * the matcher and case-insensitive comparison. PK (ID) with index ["ID"] throws "Primary key
     * with columns 'ID' already exists". PK (ID) with index ["ID","NAME"] passes because the sizes
     * differ. PK (A,B) with index ["A","C"] throws, since one overlap is enough.
     */
    private static void matchColumnsForOracleOrThrow(List<String> columns, OperationsNameMatcher matcher, Table t)
            throws DbChangeException {
        if (matcher instanceof OracleOperationsNameMatcher) {
            if (t.getPkConstraint() != null) {
                String pkName = t.getPkConstraint().getName();
                for (String columnName : columns) {
                    if (matcher.identifierEquals(columnName, pkName) && StringUtils.equalsIgnoreCase(columnName, pkName)) {
                        throw new DbChangeException("Primary key with schemaName '" + pkName + "' already exists for this table");
                    }
                }

                List<String> pkColumns = t.getPkConstraint().getColumnNames();
                if (pkColumns.size() == columns.size()) {
                    List<String> matched = Lists.newArrayList();
                    for (String column : columns) {
                        for (String pkColumnName : pkColumns) {
                            if (matcher.identifierEquals(column, pkColumnName) && StringUtils.equalsIgnoreCase(column, pkColumnName)) {
                                matched.add(pkColumnName);
                            }
                        }
                    }
                    if (matched.size() > 0) {
                        throw new DbChangeException("Primary key with columns '" + StringUtils.join(matched, ",") + "' already exists for this table");
                    }
                }

            }
        }
    }

    /**
     * The lookup rule depends on the dialect. For Oracle and DB2 the table name is ignored: the
     * first index in any table of the schema whose name equals indexName ignoring case is
     * returned. For other dialects the owning table must match tableName through the matcher, and
     * the index name must still match ignoring case. A missing schema or no match gives null.
     */
    public static Index existingIndexOrNull(DbModel model, String catalogName,
                                            String schemaName,
                                            String tableName, String indexName) {
        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema != null) {
            Collection<? extends Table> tables = schema.getTables();
            for (Table t : tables) {
                Collection<Index> indices = t.getIndices();
                for (Index index : indices) {
                    if (matcher instanceof OracleOperationsNameMatcher ||
                            matcher instanceof Db2OperationsNameMatcher) {
                        // For Oracle and DB2 every index either returns here or is skipped, so the
                        // table-name check below is reached only for the other dialects.
                        if (!StringUtils.equalsIgnoreCase(index.getName(), indexName)) {
                            // oracle or db2 but index name does not match: no other subsequent logic should match
                            continue;
                        } else {
                            return index;
                        }
                    }

                    if (matcher.identifierEquals(tableName, t.getName()) &&
                            StringUtils.equalsIgnoreCase(index.getName(), indexName)) {
                        return index;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Returns the whole live index collection of the first table that owns an index of that name
     * (compared ignoring case), not the index itself; changing that collection changes the table.
     */
    public static Collection<Index> findIndicesListOrNull(DbModel model, String catalogName,
                                                          String schemaName,
                                                          String indexName) {
        Schema s = model.getSchema(catalogName, schemaName);
        if (s != null) {
            Collection<Table> tables = s.getTables();
            for (Table t : tables) {
                Collection<Index> indices = t.getIndices();
                for (Index index : indices) {
                    if (StringUtils.equalsIgnoreCase(index.getName(), indexName)) {
                        return indices;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Finds the table that owns an index, compared by name ignoring case; tables are scanned in
     * order and the first owner wins. Gives null when the schema or the index is missing.
     * dropIndex uses it for dialects other than MySQL and SQL Server.
     */
    public static Table findTableForIndexOrNull(DbModel model, String catalogName,
                                                String schemaName,
                                                String indexName) {
        Schema s = model.getSchema(catalogName, schemaName);
        if (s != null) {
            Collection<? extends Table> tables = s.getTables();
            Table t = matchTableInIndices(indexName, tables);
            if (t != null) return t;
        } else {
            return null;
        }
        return null;
    }

    private static Table matchTableInIndices(String indexName, Collection<? extends Table> tables) {
        for (Table t : tables) {
            Collection<Index> indices = t.getIndices();
            for (Index index : indices) {
                if (StringUtils.equalsIgnoreCase(index.getName(), indexName)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Checks every requested column before failing, so the error lists all missing ones together.
     * Names are trimmed first, which lets " NAME" from createListOfColumnNames resolve. If the
     * table or schema itself is missing, existingColumn throws for every entry and all columns are
     * reported, e.g. "Columns ID,NAME do not exist".
     */
    private static void existingColumns(DbModel givenModel, String catalogName, String schemaName, String tableName,
                                        List<String> columns)
            throws DbChangeException {
        List<String> nonExistentColumns = Lists.newArrayList();
        for (String columnName : columns) {
            columnName = columnName.trim();
            try {
                existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
            } catch (DbChangeException e) {
                nonExistentColumns.add(columnName);
            }
        }
        if (nonExistentColumns.size() > 0) {
            String columnNames = StringUtils.join(nonExistentColumns, ",");
            throw new DbChangeException("Columns " + columnNames + " do not exist");
        }
    }

    /**
     * The table must be a TableImpl, or the cast fails with ClassCastException. The row count is
     * kept on the table object of this model, and the same model is returned.
     */
    public static DbModel incrementRow(DbModel model, String catalogName, String schemaName,
                                       String tableName)
            throws DbChangeException {
        TableImpl t = (TableImpl) existingTable(model, catalogName, schemaName, tableName);
        t.incrementRowCount();
        return model;
    }

    /**
     * Empties the table's foreign-key collection in place; the same TableImpl cast applies.
     */
    public static DbModel dropAllFkConstraints(DbModel model, String baseTableCatalog, String baseTableSchemaName,
                                               String baseTableName)
            throws DbChangeException {
        TableImpl t = (TableImpl) existingTable(model, baseTableCatalog, baseTableSchemaName, baseTableName);
        t.getFkConstraints().clear();
        return model;
    }

    /**
     * Appends to the end of TableImpl's column list directly, so the remove-then-add helpers below
     * move a rebuilt column to the last position. No duplicate check is made here; renameColumn
     * does its own.
     */
    public static DbModel addColumn(DbModel model, String impactedCatalogName, String impactedSchemaName, String tableName,
                                    Column column)
            throws DbChangeException {
        TableImpl t = (TableImpl) existingTable(model, impactedCatalogName, impactedSchemaName, tableName);
        t.columns.add(column);
        return model;
    }

    /**
     * Existence is checked on the given model first, so a missing schema or procedure fails before
     * any model is built. Removal then happens on the model DbModelBuilder creates, using
     * case-insensitive equality, and removes every match, not only the first.
     */
    public static DbModel dropProcedure(DbModel givenModel, String catalogName, String schemaName,
                                        String procedureName)
            throws DbChangeException {
        existingProcedure(givenModel, catalogName, schemaName, procedureName);
        DbModelBuilder builder = new DbModelBuilder(givenModel);
        DbModel newModel = builder.create(givenModel.getModelName());
        Schema schema = newModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Collection<Procedure> procedures = schema.getProcedures();
            Iterator<Procedure> iterator = procedures.iterator();
            while (iterator.hasNext()) {
                Procedure myProcedure = iterator.next();
                if (StringUtils.equalsIgnoreCase(procedureName, myProcedure.getName())) {
                    iterator.remove();
                }
            }
        }
        return newModel;
    }

    /**
     * Follows the same order as dropProcedure for functions: validate, build through
     * DbModelBuilder, then remove every case-insensitive match from that model's schema.
     */
    public static DbModel dropFunction(DbModel givenModel, String catalogName, String schemaName,
                                       String functionName)
            throws DbChangeException {
        existingFunction(givenModel, catalogName, schemaName, functionName);
        DbModelBuilder builder = new DbModelBuilder(givenModel);
        DbModel newModel = builder.create(givenModel.getModelName());
        Schema schema = newModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Collection<Function> functions = schema.getFunctions();
            Iterator<Function> iterator = functions.iterator();
            while (iterator.hasNext()) {
                Function myFunction = iterator.next();
                if (StringUtils.equalsIgnoreCase(functionName, myFunction.getName())) {
                    iterator.remove();
                }
            }
        }
        return newModel;
    }

    /**
     * The schema must resolve before the trigger is looked up. The schema is then rebuilt without
     * the trigger through SchemaBuilder and swapped in via replaceSchema, which returns a new
     * DbModelImpl.
     */
    public static DbModel dropTrigger(DbModel givenModel, String catalogName, String schemaName,
                                      String triggerName)
            throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Trigger triggerToDelete = existingTrigger(givenModel, catalogName, schemaName, triggerName);

            SchemaImpl newSchemaVersion =
                    new SchemaBuilder(schema).dropTrigger(triggerToDelete).create();
            return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
        }
    }

    /**
     * The existence check spans every schema, while removal looks only at the named schema of the
     * model built by DbModelBuilder, where every case-insensitive name match is removed.
     */
    public static DbModel dropPackage(DbModel givenModel, String catalogName, String schemaName,
                                      String packageName)
            throws DbChangeException {
        existingPackage(givenModel, packageName);
        DbModelBuilder builder = new DbModelBuilder(givenModel);
        DbModel newModel = builder.create(givenModel.getModelName());
        Schema schema = newModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Collection<com.dradedex.dbsim.model.Package> packages = schema.getPackages();
            Iterator<com.dradedex.dbsim.model.Package> iterator = packages.iterator();
            while (iterator.hasNext()) {
                com.dradedex.dbsim.model.Package myPackage = iterator.next();
                if (StringUtils.equalsIgnoreCase(packageName, myPackage.getName())) {
                    iterator.remove();
                }
            }
        }
        return newModel;
    }

    /**
     * Same steps as dropPackage, applied to package bodies.
     */
    public static DbModel dropPackageBody(DbModel givenModel, String catalogName, String schemaName,
                                          String packageBodyName)
            throws DbChangeException {
        existingPackageBody(givenModel, packageBodyName);
        DbModelBuilder builder = new DbModelBuilder(givenModel);
        DbModel newModel = builder.create(givenModel.getModelName());
        Schema schema = newModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Collection<PackageBody> packageBodies = schema.getPackageBodies();
            Iterator<PackageBody> iterator = packageBodies.iterator();
            while (iterator.hasNext()) {
                PackageBody myPackageBodyName = iterator.next();
                if (StringUtils.equalsIgnoreCase(packageBodyName, myPackageBodyName.getName())) {
                    iterator.remove();
                }
            }
        }
        return newModel;
    }

    /**
     * Works on the model from DbModelBuilder: table and column are resolved there, the column
     * through the matcher, and the found column object is removed from that table's column list.
     */
    public static DbModel removeColumn(DbModel model, String catalogName, String schemaName,
                                       String tableName,
                                       String columnName)
            throws DbChangeException {
        DbModelBuilder builder = new DbModelBuilder(model);
        DbModel newModel = builder.create(model.getModelName());
        Table existingTable = existingTable(newModel, catalogName, schemaName, tableName);
        Column existingColumn = existingColumn(newModel, catalogName, schemaName, tableName, columnName);
        existingTable.getColumns().remove(existingColumn);
        return newModel;
    }

    /**
     * Like removeColumn, but accepts tables, views and materialized views through
     * existingRelationOrNull; the relation must exist, because its columns are read directly.
     */
    public static DbModel removeColumnFromTableOrView(DbModel model, String catalogName, String schemaName,
                                                      String tableName,
                                                      String columnName)
            throws DbChangeException {
        DbModelBuilder builder = new DbModelBuilder(model);
        DbModel newModel = builder.create(model.getModelName());
        Relation existingRelation = existingRelationOrNull(newModel, catalogName, schemaName, tableName);
        Column existingColumn = findColumn(model.getOperationsNameMatcher(), existingRelation.getColumns(), columnName);
        existingRelation.getColumns().remove(existingColumn);
        return newModel;
    }

    /**
     * Appends the new sequence to the schema's collection in place, with no duplicate-name check.
     * If the schema object found is not itself in model.getSchemas(), a new DbModelImpl is
     * returned whose schema list holds that schema alone plus the model's other parts; otherwise
     * the same model comes back.
     */
    public static DbModel createSequence(DbModel model, String catalogName,
                                         String schemaName,
                                         String sequenceName)
            throws DbChangeException {
        SequenceImpl seq = new SequenceImpl(sequenceName, catalogName, schemaName);
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            schema.getSequences().add(seq);
            if (!model.getSchemas().contains(schema)) {
                List<Schema> schemaList = Lists.newArrayList();
                schemaList.add(schema);

                DbModel newModel =
                        new DbModelImpl(model.getModelName(), schemaList,
                                        model.getTriggers(),
                                        model.getSynonyms(), model.getMessages(),
                                        model.getModelChangeSets(),
                                        model.getOperationsNameMatcher(),
                                        model.getContexts(),
                                        model.getDbms(),
                                        model.getResourcesPath());
                return newModel;
            }
            return model;
        }
    }

    /**
     * Moves a column's values into a new one-column lookup table. All checks run before any
     * change: the existing table, no table or view named newTableName in the existing table's
     * schema (not the new table's schema), the existing column, and no FK already named
     * constraintName on that table. The new table gets one column flagged as PK and an unnamed
     * PkConstraint, and the existing table gains an FK to it.
     */
    public static DbModel addLookupTable(DbModel givenModel,
                                         String existingTableCatalog,
                                         String existingTableSchemaName,
                                         String existingTableName, String existingColumnName,
                                         String newTableCatalogName, String newTableSchemaName, String newTableName,
                                         String newColumnName,
                                         String newColumnDataType, String constraintName)
            throws DbChangeException {
        Table existingTable = existingTable(givenModel, existingTableCatalog, existingTableSchemaName, existingTableName);
        Schema s = givenModel.getSchema(existingTableCatalog, existingTableSchemaName);
        Table match = findTableByNameOrNull(s, newTableName, givenModel.getOperationsNameMatcher());
        if (match != null) {
            throw new DbChangeException("Duplicate table '" + newTableName + "'");
        }
        View v = findViewByNameOrReturnNull(s.getViews(), newTableName, givenModel.getOperationsNameMatcher());
        if (v != null) {
            throw new DbChangeException("Table '" + newTableName + "' matches an existing view schemaName");
        }
        existingColumn(givenModel, existingTableCatalog, existingTableSchemaName, existingTableName, existingColumnName);

        //check for existing FK reference
        FkConstraint fkConstraint = null;
        // existingForeignKeyConstraint signals "absent" by throwing, so the exception is swallowed
        // here and a non-null result counts as the duplicate.
        try {
            fkConstraint = existingForeignKeyConstraint(givenModel.getOperationsNameMatcher(), existingTable, constraintName);
        } catch (DbChangeException e) {
            // no foreign key with that name exists on the table, which is what we want
        }
        if (fkConstraint != null) {
            throw new DbChangeException("Table '" + existingTableName + "' already has a foreign key named " + constraintName);
        }
        //create new table
        ColumnImpl newColumn = new ColumnImpl(newColumnName, newColumnDataType, true, false);
        ColumnImpl[] columns = {newColumn};
        PkConstraint pkConstraint = new PkConstraintImpl(null, newTableName, newColumnName, null);
        TableImpl newTable = new TableBuilder().withName(newTableName)
                .withSchemaName(newTableSchemaName)
                .columns(columns)
                .pk(pkConstraint)
                .create();
        //add foreign key to existing table
        FkConstraintImpl fk = new FkConstraintImpl(constraintName, newTableSchemaName, newTableName, newColumnName);
        // The FK is added to the given model's table in place before modelWithNewTable runs. If
        // the target schema is missing, modelWithNewTable returns the given model unchanged, so
        // the result then has the FK but no lookup table.
        existingTable.getFkConstraints().add(fk);
        DbModel newModel = modelWithNewTable(givenModel, newTableCatalogName, newTableSchemaName, newTable);
        return newModel;
    }

    /**
     * Duplicates are found by constraint name through the matcher, using the same
     * throw-means-absent probe as addFkConstraint. The catch block validates the columns and
     * appends the constraint. A normal return from the probe falls through to the duplicate error,
     * which names the existing constraint's table. Columns are checked only when a constraint is
     * actually added.
     */
    public static DbModel addUniqueConstraint(DbModel givenModel, String catalogName, String schemaName, String tableName,
                                              String columnNames, String forIndexName,
                                              String forIndexSchemaName, String constraintName)
            throws DbChangeException {
        Table t = existingTable(givenModel, catalogName, schemaName, tableName);
        UniqueConstraint constraint;
        try {
            constraint = existingUniqueConstraint(t, constraintName, tableName, givenModel.getOperationsNameMatcher());
        } catch (DbChangeException e) {
            //the constraint we're looking for doesn't exist, continue
            List<String> columnNamesList = createListOfColumnNames(columnNames);
            existingColumns(givenModel, catalogName, schemaName, tableName, columnNamesList);
            t.getUniqueConstraints().add(new UniqueConstraintImpl(t.getName(),
                    constraintName,
                    columnNames,
                    forIndexName, forIndexSchemaName));
            return givenModel;
        }
        throw new DbChangeException("Duplicate constraint " + constraintName + " exists on table " + constraint.getTableName());
    }

    /**
     * Removes a unique constraint and, for Oracle, also the backing index named by the constraint.
     */
    public static DbModel removeUniqueConstraint(DbModel givenModel, String catalogName, String schemaName,
                                                 String tableName,
                                                 String constraintName) throws DbChangeException {
        // Works on a SchemaBuilder copy of the schema so that the result can be swapped in with
        // replaceSchema.
        Schema oldSchema =
                givenModel.getSchema(catalogName, schemaName);
        if (oldSchema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            SchemaImpl newSchema =
                    new SchemaBuilder(oldSchema).create();

            OperationsNameMatcher operationsNameMatcher = givenModel.getOperationsNameMatcher();

            Table table =
                    findTableByNameOrNull(newSchema, tableName, operationsNameMatcher);
            // A missing table arrives here as null; existingUniqueConstraint accepts null and
            // reports "No such unique constraint", so there is no separate missing-table message.
            UniqueConstraint constraint =
                    existingUniqueConstraint(table, constraintName, tableName, operationsNameMatcher);
            table.getUniqueConstraints().remove(constraint);

            // Runs after the constraint is removed. If the Oracle backing index is not on the
            // table, findIndex throws and no replaced model is returned.
            alsoDropIndexForOracle(schemaName, operationsNameMatcher, table, constraint);
            return replaceSchema(givenModel, catalogName, schemaName, newSchema);
        }
    }

    /**
     * Only Oracle drops the index named by forIndexName. On other dialects, or when the constraint
     * names no index, the table's indices are left as they are.
     */
    private static void alsoDropIndexForOracle(String schemaName,
                                               OperationsNameMatcher operationsNameMatcher, Table table,
                                               UniqueConstraint constraint) throws DbChangeException {
        String forIndexName = constraint.getForIndexName();
        if (forIndexName != null) {
            // the constraint names its backing index; for Oracle that index is dropped too
            if (operationsNameMatcher instanceof OracleOperationsNameMatcher) {
                String indexName = constraint.getForIndexName();
                Collection<Index> indicesList = table.getIndices();
                findAndRemoveIndex(indicesList, indexName, operationsNameMatcher);
            }
        }
    }

    /**
     * Splits on commas only. Whitespace around names is kept, and trailing empty entries are
     * dropped because the limit is 0: "ID, NAME," gives ["ID", " NAME"]. existingColumns trims
     * each name before looking it up.
     */
    public static List<String> createListOfColumnNames(String columnNames) {
        String[] parts = columnNames.split(",", 0);
        List<String> columnNamesList = Lists.newArrayList(parts);
        return columnNamesList;
    }

    /**
     * Removes the old column and appends a new one with the given type, so the renamed column
     * moves to the end of the list. The new name is checked first, so a duplicate fails before
     * anything is removed; removeColumn then fails if the old column is missing.
     */
    public static DbModel renameColumn(DbModel givenModel, String catalogName, String schemaName,
                                       String tableName, String oldColumnName,
                                       String newColumnName, String columnDataType)
            throws DbChangeException {
        if (columnExists(givenModel, catalogName, schemaName, tableName, newColumnName)) {
            throw new DbChangeException("Duplicate column '" + newColumnName + "' on table " + tableName);
        }
        DbModel model = removeColumn(givenModel, catalogName, schemaName, tableName, oldColumnName);
        // unlike modifyDataType, the pk and autoIncrement flags of the old column are not carried over
        ColumnImpl newColumn = new ColumnImpl(newColumnName, columnDataType, false, false);
        model = addColumn(model, catalogName, schemaName, tableName, newColumn);
        return model;
    }

    /**
     * Drops the old trigger, then adds a new TriggerImpl under the new name in the same catalog
     * and schema; only the name and location come from the call.
     */
    public static DbModel renameTrigger(DbModel givenModel, String catalogName, String schemaName,
                                        String oldTriggerName,
                                        String newTriggerName) throws DbChangeException {
        DbModel model = dropTrigger(givenModel, catalogName, schemaName, oldTriggerName);
        Trigger newTrigger = new TriggerImpl(newTriggerName, catalogName, schemaName, true);
        model = modelWithNewTrigger(model, catalogName, schemaName, newTrigger);
        return model;
    }

    /**
     * Keeps the column's name and its PK and auto-increment flags and swaps the type; because of
     * the remove/add pair the column ends up last in the list.
     */
    public static DbModel modifyDataType(DbModel givenModel, String catalogName, String schemaName,
                                         Table table,
                                         Column column, String newColumnDataType)
            throws DbChangeException {
        DbModel model = removeColumn(givenModel, catalogName, schemaName, table.getName(), column.getName());
        ColumnImpl newColumn = new ColumnImpl(column.getName(), newColumnDataType, column.isPk(), column.isAutoIncrement());
        model = addColumn(model, catalogName, schemaName, table.getName(), newColumn);
        return model;
    }

    /**
     * Resolves the table with existingTable under the matcher rules, then returns a new model
     * whose schema was rebuilt without that table object.
     */
    public static DbModel dropTable(DbModel givenModel, String catalogName,
                                    String schemaName,
                                    String tableName)
            throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Table tableToDelete = existingTable(givenModel, catalogName, schemaName, tableName);

            SchemaImpl newSchemaVersion =
                    new SchemaBuilder(schema).dropTable(tableToDelete).create();
            return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
        }
    }

    /**
     * Looks the sequence up ignoring case, unlike alterSequence and sequenceExists, so "seq_a"
     * finds "SEQ_A". The result is cast to SequenceImpl for SchemaBuilder.dropSequence.
     */
    public static DbModel dropSequence(DbModel givenModel, String catalogName,
                                       String schemaName,
                                       String sequenceName)
            throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            SequenceImpl sequenceToDelete = (SequenceImpl) BuilderUtil.sequenceExistsIgnoreCaseOrNull(givenModel, catalogName, schemaName, sequenceName);
            if (sequenceToDelete == null) {
                throw new DbChangeException("No such sequence '" + sequenceName + "'");
            }
            SchemaImpl newSchemaVersion =
                    new SchemaBuilder(schema).dropSequence(sequenceToDelete).create();
            return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
        }
    }

    /**
     * Validates the schema and the synonym, then rebuilds the schema without the synonym and swaps
     * it in via replaceSchema.
     */
    public static DbModel dropPrivateSynonym(DbModel givenModel, String catalogName,
                                             String schemaName,
                                             String synonymName)
            throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Synonym synonymToDelete = existingPrivateSynonym(givenModel, catalogName, schemaName, synonymName);

            SchemaImpl newSchemaVersion =
                    new SchemaBuilder(schema).dropSynonym(synonymToDelete).create();
            return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
        }
    }

    /**
     * Removes the synonym from the model's collection in place and returns the same model, whereas
     * the private variant returns a new model.
     */
    public static DbModel dropPublicSynonym(DbModel givenModel, String synonymName)
            throws DbChangeException {
        Synonym synonymToDelete = existingPublicSynonym(givenModel, synonymName);
        Collection<Synonym> synonyms = givenModel.getSynonyms();
        synonyms.remove(synonymToDelete);
        return givenModel;
    }

    /**
     * Each step raises its own error: missing table, missing column, or no not-null constraint on
     * that column. The constraint is found by column name, not by constraint name.
     */
    public static DbModel dropNotNullConstraint(DbModel givenModel, String catalogName,
                                                String schemaName,
                                                String tableName, String columnName)
            throws DbChangeException {
        Table table = existingTable(givenModel, catalogName, schemaName, tableName);
        existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
        NotNullConstraint constraint = existingNotNullConstraint(givenModel.getOperationsNameMatcher(), table, columnName);

        table.getNotNullConstraints().remove(constraint);
        return givenModel;
    }

    /**
     * Also serves as an existence probe: callers catch the exception to mean "no such FK".
     * Comparison goes through the matcher with the requested name first, and the first match wins.
     */
    public static FkConstraint existingForeignKeyConstraint(OperationsNameMatcher matcher, Table table, String constraintName)
            throws DbChangeException {
        Iterator<FkConstraint> iterator = table.getFkConstraints().iterator();

        while (iterator.hasNext()) {
            FkConstraint constraint = iterator.next();
            if (matcher.identifierEquals(constraintName, constraint.getName()))
                return constraint;
        }

        throw new DbChangeException("No such constraint '" + constraintName + "' on table " + table.getName());
    }

    /**
     * A null table is accepted and ends in the same exception as an unknown name; tableName is
     * used only in the message.
     */
    public static UniqueConstraint existingUniqueConstraint(Table table, String constraintName,
                                                            String tableName,
                                                            OperationsNameMatcher matcher) throws DbChangeException {
        if (table != null) {
            Iterator<? extends UniqueConstraint> iterator = table.getUniqueConstraints().iterator();

            while (iterator.hasNext()) {
                UniqueConstraint constraint = iterator.next();
                if (matcher.identifierEquals(constraintName, constraint.getName())) {
                    return constraint;
                }
            }
        }
        throw new DbChangeException("No such unique constraint '" + constraintName + "' on table '" + tableName + "'");
    }

    /**
     * Not-null constraints are identified by the column they cover; the first whose column name
     * the matcher accepts is returned.
     */
    public static NotNullConstraint existingNotNullConstraint(OperationsNameMatcher matcher, Table table, String columnName)
            throws DbChangeException {
        Iterator<NotNullConstraint> iterator = table.getNotNullConstraints().iterator();

        while (iterator.hasNext()) {
            NotNullConstraint constraint = iterator.next();
            if (matcher.identifierEquals(columnName, constraint.getColumnName()))
                return constraint;
        }

        throw new DbChangeException("No such not null constraint for column '" + columnName + "' on table '" + table.getName() + "'");
    }

    /**
     * Existence is keyed on the column, so a second not-null constraint on a column counts as a
     * duplicate whatever its name. On MySQL a duplicate is tolerated and the model comes back
     * unchanged; other dialects get "Duplicate constraint <column> on table <table>". The column
     * is validated only when a constraint is added.
     */
    public static DbModel addNotNullConstraint(DbModel givenModel, String catalogName, String schemaName,
                                               String tableName,
                                               String columnName, String constraintName)
            throws DbChangeException {
        Table table = existingTable(givenModel, catalogName, schemaName, tableName);
        try {
            existingNotNullConstraint(givenModel.getOperationsNameMatcher(), table, columnName);
        } catch (DbChangeException e) {
            //The constraint we are looking to create does not exist, continue
            existingColumn(givenModel, catalogName, schemaName, tableName, columnName);

            table.getNotNullConstraints().add(new NotNullConstraintImpl(constraintName, columnName));
            return givenModel;
        }
        if (givenModel.getOperationsNameMatcher() instanceof MySqlOperationsNameMatcher) {
            return givenModel;
        }
        throw new DbChangeException("Duplicate constraint " + columnName + " on table " + tableName);
    }

    /**
     * Drops an index from its table.
     * <p>
     * For MySQL and SQL Server the table is looked up by name; otherwise the table owning the
     * index is located and has to match the given table name.
     */
    public static DbModel dropIndex(DbModel givenModel, String catalogName, String schemaName,
                                    String tableName,
                                    String indexName) throws DbChangeException {
        Table table = null;
        OperationsNameMatcher matcher = givenModel.getOperationsNameMatcher();
        // For MySQL and SQL Server, existingTable throws on a missing table, so for those dialects
        // table is non-null after this branch.
        if (matcher instanceof MySqlOperationsNameMatcher || matcher instanceof SqlServerOperationsNameMatcher) {
            table = existingTable(givenModel, catalogName, schemaName, tableName);
        }
        if (table == null) {
            // For other dialects the owner of the index is found by index name ignoring case, and
            // its name must then match the requested table through the matcher; either failure
            // gives "No such index <index> on table <table>". The owner must be a TableImpl for
            // the cast.
            table = (TableImpl) findTableForIndexOrNull(givenModel, catalogName, schemaName, indexName);
            if (table == null || !matcher.identifierEquals(table.getName(), tableName)) {
                throw new DbChangeException("No such index " + indexName + " on table " + tableName);
            }
        }
        Collection<Index> indicesList = table.getIndices();
        // Removal edits the table's own index collection; the rebuilt table below is created from
        // that same, already reduced, collection.
        findAndRemoveIndex(indicesList, indexName, matcher);

        // The schema copy drops the old table object and adds the rebuilt one, so the returned
        // model holds a new table instance carrying the remaining indices.
        Table newTable = copyTable(table).indices(indicesList).create();
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            SchemaImpl newSchema =
                    copySchema(schema).dropTable(table).addTable(newTable).create();
            return replaceSchema(givenModel, catalogName, schemaName, newSchema);
        }
    }

    /**
     * findIndex throws "No such index" when nothing matches, so dropping an unknown index never
     * passes silently.
     */
    private static void findAndRemoveIndex(Collection<Index> indicesList, String indexName,
                                           OperationsNameMatcher matcher)
            throws DbChangeException {
        Index index = findIndex(indicesList, matcher, indexName);
        indicesList.remove(index);
    }

    /**
     * MySQL and SQL Server accept a plain case-insensitive name match before the matcher is
     * consulted, so there "idx_a" finds "IDX_A" whatever the matcher decides. Other dialects rely
     * on the matcher alone. The first match in iteration order wins.
     */
    private static Index findIndex(Collection<Index> indicesList, OperationsNameMatcher matcher,
                                   String indexName)
            throws DbChangeException {
        Iterator<Index> iterator = indicesList.iterator();
        while (iterator.hasNext()) {
            Index index = iterator.next();
            if ((matcher instanceof MySqlOperationsNameMatcher || matcher instanceof SqlServerOperationsNameMatcher)
                    && indexName.equalsIgnoreCase(index.getName())) return index;
            if (matcher.identifierEquals(index.getName(), indexName)) return index;
        }
        throw new DbChangeException("No such index " + indexName);
    }

    /**
     * Rebuilds the column with the same name, type, PK and auto-increment flags plus the new
     * default, then removes and re-adds it, which moves it to the end of the column list.
     */
    public static DbModel addDefaultValue(DbModel givenModel, String catalogName, String schemaName,
                                          String tableName,
                                          String columnName, DefaultValueImpl defaultValue)
            throws DbChangeException {
        Table t = existingTable(givenModel, catalogName, schemaName, tableName);
        Column column = findColumn(givenModel.getOperationsNameMatcher(), t.getColumns(), columnName);
        Column newColumn =
                new ColumnImpl(column.getName(), column.getType(), column.isPk(), column.isAutoIncrement(), defaultValue);
        DbModel model = removeColumn(givenModel, catalogName, schemaName, tableName, columnName);
        model = addColumn(model, catalogName, schemaName, tableName, newColumn);
        return model;
    }

    /**
     * Works on views as well as tables, and changes the relation's column list in place: the old
     * column is removed and a copy carrying the new remarks is appended. The same text fills both
     * Remarks fields. The relation must exist and be a RelationImpl.
     */
    public static DbModel addRemarksToColumn(DbModel givenModel,
                                             String catalogName, String schemaName, String tableOrViewName,
                                             String columnName, String remarks) throws DbChangeException {
        Relation r = existingRelationOrNull(givenModel, catalogName, schemaName, tableOrViewName);
        Column column = findColumn(givenModel.getOperationsNameMatcher(), r.getColumns(), columnName);
        Column newColumn =
                new ColumnImpl(column.getName(), column.getType(), column.isPk(), column.isAutoIncrement(), column.getDefaultValue(), new Remarks(remarks, remarks));
        RelationImpl relation = (RelationImpl) r;
        relation.columns.remove(column);
        relation.columns.add(newColumn);
        return givenModel;
    }

    /**
     * Same remove-and-append steps as addDefaultValue, with a null default.
     */
    public static DbModel dropDefaultValue(DbModel givenModel, String catalogName, String schemaName,
                                           String tableName,
                                           String columnName) throws DbChangeException {
        Table t = existingTable(givenModel, catalogName, schemaName, tableName);
        Column column = findColumn(givenModel.getOperationsNameMatcher(), t.getColumns(), columnName);
        Column newColumn =
                new ColumnImpl(column.getName(), column.getType(), column.isPk(), column.isAutoIncrement(), null);
        DbModel model = removeColumn(givenModel, catalogName, schemaName, tableName, columnName);
        model = addColumn(model, catalogName, schemaName, tableName, newColumn);
        return model;
    }

    /**
     * The first column the matcher accepts wins; when none does it throws "No such column 'X'"
     * rather than returning null.
     */
    public static Column findColumn(OperationsNameMatcher matcher, List<Column> columns, String columnName)
            throws DbChangeException {
        Iterator<Column> iterator = columns.iterator();
        while (iterator.hasNext()) {
            Column c = iterator.next();
            if (matcher.identifierEquals(columnName, c.getName())) return c;
        }
        throw new DbChangeException("No such column '" + columnName + "'");
    }

    /**
     * Keeps name, type, PK flag and default value and sets auto-increment to true; the remove/add
     * pair moves the column to the end of the list.
     */
    public static DbModel addAutoIncrement(DbModel givenModel, String catalogName, String schemaName,
                                           String tableName,
                                           String columnName) throws DbChangeException {
        Column oldColumn = existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
        Column newColumn =
                new ColumnImpl(oldColumn.getName(), oldColumn.getType(), oldColumn.isPk(), true, oldColumn.getDefaultValue());

        DbModel model = removeColumn(givenModel, catalogName, schemaName, tableName, columnName);
        model = addColumn(model, catalogName, schemaName, tableName, newColumn);
        return model;
    }

    /**
     * Turns any DbChangeException into false, so a missing schema or table also reads as "column
     * does not exist".
     */
    public static boolean columnExists(DbModel givenModel, String catalogName, String schemaName, String tableName,
                                       String columnName) {
        try {
            existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
            return true;
        } catch (DbChangeException e) {
            return false;
        }
    }

    public static Column existingColumn(DbModel givenModel, String catalogName, String schemaName, String tableName,
                                        String columnName) throws DbChangeException {
        Table table = existingTable(givenModel, catalogName, schemaName, tableName);
        return findColumn(givenModel.getOperationsNameMatcher(), table.getColumns(), columnName);
    }

    /**
     * Validation only: the model comes back unchanged when a sequence with exactly that name
     * (case-sensitive) exists, and otherwise the call throws. No sequence attribute is changed
     * here.
     */
    public static DbModel alterSequence(DbModel givenModel, String catalogName, String schemaName,
                                        String sequenceName)
            throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Collection<Sequence> sequences = schema.getSequences();
            Iterator<Sequence> iterator = sequences.iterator();
            while (iterator.hasNext()) {
                Sequence existingSeq = iterator.next();
                if (StringUtils.equals(sequenceName, existingSeq.getName())) {
                    return givenModel;
                }
            }
            throw new DbChangeException("No such sequence " + sequenceName);
        }
    }

    /**
     * Overload that supplies Remarks with both values null.
     */
    public static DbModel createView(DbModel givenModel, String catalogName,
                                     String schemaName,
                                     String viewName, String viewDef) throws DbChangeException {
        Remarks remarks = new Remarks(null, null);
        return createView(givenModel, catalogName, schemaName, viewName, viewDef, remarks);
    }

    /**
     * Appends a new view with an empty column list to the schema in place. Existing views or
     * tables with the same name are not checked, and catalogName is used only to find the schema.
     */
    public static DbModel createView(DbModel givenModel, String catalogName,
                                     String schemaName,
                                     String viewName, String viewDef, Remarks remarks) throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        ViewImpl newView;
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            newView = new ViewImpl(viewName, schemaName, viewDef, new ArrayList<>(), remarks);
            Collection<View> v = schema.getViews();
            v.add(newView);
            return givenModel;
        }
    }

    /**
     * Overload that passes an empty column list and null remarks.
     */
    public static DbModel createMaterializedView(DbModel givenModel, String catalogName,
                                                 String schemaName,
                                                 String materializeViewName, String materializedViewDef) throws DbChangeException {
        List<Column> columns = new ArrayList<>();
        return createMaterializedView(givenModel, catalogName, schemaName, materializeViewName, materializedViewDef, columns, null);
    }

    /**
     * Appends to the schema's materialized views in place, without checking for an existing name.
     */
    public static DbModel createMaterializedView(DbModel givenModel, String catalogName,
                                                 String schemaName,
                                                 String materializeViewName, String materializedViewDef, List<Column> columns, Remarks remarks) throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        MaterializedViewImpl newView;
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            newView = new MaterializedViewImpl(materializeViewName, schemaName, materializedViewDef, columns, remarks);
            Collection<MaterializedView> v = schema.getMaterializedViews();
            v.add(newView);
            return givenModel;
        }
    }

    /**
     * findViewByName throws for an unknown view, so removal happens only on a real match; the
     * schema is edited in place.
     */
    public static DbModel dropView(DbModel givenModel, String catalogName,
                                   String schemaName,
                                   String viewName)
            throws DbChangeException {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        ViewImpl view;
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            view = findViewByName(schema.getViews(), viewName, givenModel.getOperationsNameMatcher());
            schema.getViews().remove(view);
            return givenModel;
        }
    }

    /**
     * Throwing form of the view lookup. The match is cast to ViewImpl, so a view of another class
     * fails with ClassCastException.
     */
    public static ViewImpl findViewByName(Collection<View> views, String viewName, OperationsNameMatcher operations)
            throws DbChangeException {
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext()) {
            View v = iterator.next();
            if (compareWithStrategy(viewName, v.getName(), operations)) {
                return (ViewImpl) v;
            }
        }
        throw new DbChangeException("No such view '" + viewName + "'");
    }

    /**
     * Returns null where findViewByName throws; otherwise uses the same matcher rule and cast.
     */
    public static ViewImpl findViewByNameOrReturnNull(Collection<View> views, String viewName, OperationsNameMatcher operations) {
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext()) {
            View v = iterator.next();
            if (compareWithStrategy(viewName, v.getName(), operations)) {
                return (ViewImpl) v;
            }
        }
        return null;
    }

    /**
     * Matcher-based lookup over materialized views that returns null when none match; the hit is
     * cast to MaterializedViewImpl.
     */
    public static MaterializedViewImpl findMaterializedViewByNameOrReturnNull(Collection<MaterializedView> materializedViews, String materializeViewName, OperationsNameMatcher operations) {
        Iterator<MaterializedView> iterator = materializedViews.iterator();
        while (iterator.hasNext()) {
            MaterializedView v = iterator.next();
            if (compareWithStrategy(materializeViewName, v.getName(), operations)) {
                return (MaterializedViewImpl) v;
            }
        }
        return null;
    }

    /**
     * Uses plain case-insensitive equality and ignores the dialect matcher, as does the
     * materialized-view form below.
     */
    public static ViewImpl findViewByNameIgnoreCaseOrReturnNull(Collection<View> views, String viewName) {
        for (View v : views) {
            if (StringUtils.equalsIgnoreCase(viewName, v.getName())) {
                return (ViewImpl) v;
            }
        }
        return null;
    }

    public static MaterializedViewImpl findMaterializedViewByNameIgnoreCaseOrReturnNull(Collection<MaterializedView> materializedViews, String materializeViewName) {
        for (MaterializedView v : materializedViews) {
            if (StringUtils.equalsIgnoreCase(materializeViewName, v.getName())) {
                return (MaterializedViewImpl) v;
            }
        }
        return null;
    }

    /**
     * The old view must exist under the matcher. No view may already have the new name (exact-case
     * check through findViewByNameOrNull), and no table may have it (matcher check). The
     * replacement is built from name, schema and definition only, then appended after the old view
     * is removed in place.
     */
    public static DbModel renameView(DbModel givenModel, String catalogName,
                                     String schemaName,
                                     String oldViewName,
                                     String newViewName) throws DbChangeException {
        ViewImpl view;
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            view = findViewByName(schema.getViews(), oldViewName, givenModel.getOperationsNameMatcher());
            View match = findViewByNameOrNull(schema, newViewName);
            if (match != null) {
                throw new DbChangeException("Duplicate view '" + newViewName + "'");
            }
            Table table = findTableByNameOrNull(schema, newViewName, givenModel.getOperationsNameMatcher());
            if (table != null) {
                throw new DbChangeException("View '" + newViewName + "' matches an existing table schemaName");
            }
            ViewImpl newView = new ViewImpl(newViewName, schemaName, view.getDef());
            schema.getViews().remove(view);
            schema.getViews().add(newView);
            return givenModel;
        }
    }

    /**
     * The old table must exist and the new name must be free among tables. The table is copied
     * under the new name with TableBuilder, and a new model is returned through replaceSchema.
     */
    public static DbModel renameTable(DbModel givenModel, String catalogName, String schemaName,
                                      String oldTableName,
                                      String newTableName) throws DbChangeException {
        Schema s = givenModel.getSchema(catalogName, schemaName);
        if (s == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Table oldTable = findTableByNameOrNull(s,
                    oldTableName,
                    givenModel.getOperationsNameMatcher());
            if (oldTable == null) {
                throw new DbChangeException("Table '" + oldTableName + "' does not exist");
            }
            Table match = findTableByNameOrNull(s,
                    newTableName,
                    givenModel.getOperationsNameMatcher());
            if (match != null) {
                throw new DbChangeException("Duplicate table '" + newTableName + "'");
            }
            Table newTable = copyTable(oldTable).withName(newTableName).create();
            Schema newSchema = copySchema(s).dropTable(oldTable).addTable(newTable).create();
            return replaceSchema(givenModel, catalogName, schemaName, newSchema);
        }
    }

    /**
     * Compares names with case-sensitive String.equals; addIndex and renameView use it.
     */
    public static View findViewByNameOrNull(Schema schema, String viewName) {
        if (schema != null) {
            Collection<? extends View> views = schema.getViews();
            Iterator<? extends View> iterator = views.iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                if (viewName.equals(view.getName())) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Has three outcomes: null when the table has no check constraints at all, the first matcher
     * match when there is one, and an exception when constraints exist but none match. A table
     * without check constraints returns null for "CK_X", while a table holding only "CK_Y" throws
     * "No such checkConstraint 'CK_X'".
     */
    public static CheckConstraint findExistingCheckConstraint(Table oldTable, String constraintNameToFind,
                                                              OperationsNameMatcher matcher)
            throws DbChangeException {
        if (oldTable.getCheckConstraints().size() == 0) {
            return null;
        }
        Iterator<CheckConstraint> iterator = oldTable.getCheckConstraints().iterator();
        while (iterator.hasNext()) {
            CheckConstraint oldCC = iterator.next();
            if (matcher.identifierEquals(oldCC.getName(), constraintNameToFind)) {
                return oldCC;
            }
        }
        throw new DbChangeException("No such checkConstraint '" + constraintNameToFind + "'");
    }

    /**
     * Resolves schema and table, finds the FK through the matcher and removes it from the table in
     * place; an unknown FK name throws rather than being ignored.
     */
    public static DbModel removeFk(DbModel model, String catalogName,
                                   String schemaName,
                                   String tableName, String fkName) throws DbChangeException {
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema == null) {
            throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
        } else {
            Table table = findTableByNameOrNull(schema, tableName, model.getOperationsNameMatcher());
            if (table == null) {
                throw new DbChangeException("No such table '" + tableName + "'");
            }
            FkConstraint fk = findMatchingConstraintOrReturnNull(table.getFkConstraints(),
                    fkName,
                    model.getOperationsNameMatcher());
            if (fk != null) {
                table.getFkConstraints().remove(fk);
                return model;
            }
            throw new DbChangeException("No such foreign key constraint '" + fkName + "'");
        }
    }

    /**
     * Generic first-match search; a null collection gives null. Here the stored constraint name is
     * passed as the candidate and the requested name second, the reverse of most other lookups in
     * this class.
     */
    private static <T extends NamedConstraint> T findMatchingConstraintOrReturnNull(Collection<T> constraints,
                                                                                    String constraintName,
                                                                                    OperationsNameMatcher operationsNameMatcher) {
        if (constraints != null) {
            Iterator<? extends T> iterator = constraints.iterator();
            while (iterator.hasNext()) {
                T constraint = iterator.next();
                if (compareWithStrategy(constraint.getName(), constraintName, operationsNameMatcher)) {
                    return constraint;
                }
            }
        }
        return null;
    }

    /**
     * Builds a bare model with one schema named "testSchema" and no catalog, plus empty triggers,
     * synonyms, messages and change sets; contexts, dbms and resources path are null.
     */
    public static DbModel emptyModel(OperationsNameMatcher matcher) {
        List<Schema> schemas = Lists.newArrayList();
        schemas.add(new SchemaImpl(null, "testSchema"));
        List<DbSimMessage> noMessages = Collections.emptyList();
        Collection<Synonym> synonyms = Collections.emptyList();
        Collection<Trigger> triggers = Collections.emptyList();
        DbModel model = new DbModelImpl("empty", schemas, triggers, synonyms, noMessages, Lists.newArrayList(), matcher, null, null, null);
        return model;
    }

    /**
     * Same as emptyModel, but built around the given schema.
     */
    public static DbModel emptyModelForSchema(OperationsNameMatcher matcher, Schema schema) {
        List<Schema> schemaList = Lists.newArrayList();
        schemaList.add(schema);

        List<DbSimMessage> noMessages = Collections.emptyList();
        Collection<Synonym> synonyms = Collections.emptyList();
        Collection<Trigger> triggers = Collections.emptyList();
        DbModel model = new DbModelImpl("empty", schemaList, triggers, synonyms, noMessages, Lists.newArrayList(), matcher, null, null, null);
        return model;
    }

    /**
     * Returns a TableBuilder seeded from the template; callers adjust it and call create() for the
     * new table. copySchema below does the same for schemas.
     */
    public static TableBuilder copyTable(Table template) {
        return new TableBuilder(template);
    }

    public static SchemaBuilder copySchema(Schema template) {
        return new SchemaBuilder(template);
    }

    /**
     * The new message list holds the existing messages first, then one FAIL message per error
     * string; every other part of the model is passed through to the new DbModelImpl.
     */
    public static DbModel newModelWithMessages(DbModel givenModel, List<String> errors) {
        // build a new model with a new collection holding the existing messages plus the errors
        Collection<DbSimMessage> messages = Lists.newArrayList();
        messages.addAll(givenModel.getMessages());
        messages.addAll(buildErrorMessages(errors));

        DbModel newModel = new DbModelImpl(givenModel.getModelName(),
                                           givenModel.getSchemas(),
                                           givenModel.getTriggers(),
                                           givenModel.getSynonyms(),
                                           messages,
                                           givenModel.getModelChangeSets(),
                                           givenModel.getOperationsNameMatcher(),
                                           givenModel.getContexts(),
                                           givenModel.getDbms(),
                                           givenModel.getResourcesPath());
        return newModel;
    }

    /**
     * Keeps the order of the errors; each becomes a MessageImpl at FAIL level.
     */
    static Collection<? extends DbSimMessage> buildErrorMessages(List<String> errors) {
        List<DbSimMessage> messages = Lists.newArrayList();
        for (String errorString : errors) {
            messages.add(new MessageImpl(errorString, MessageLevel.FAIL));
        }

        return messages;
    }

    /**
     * Central step for changes that rebuild a schema: the schema list is rebuilt through replace,
     * and a new DbModelImpl receives it together with every other part of the given model.
     */
    public static DbModel replaceSchema(DbModel givenModel, String catalogName, String schemaName,
                                        Schema newSchemaVersion) {
        Collection<Schema> schemas = replace(givenModel.getSchemas(), catalogName, schemaName, newSchemaVersion);
        return new DbModelImpl(givenModel.getModelName(),
                               schemas,
                               givenModel.getTriggers(),
                               givenModel.getSynonyms(),
                               givenModel.getMessages(),
                               givenModel.getModelChangeSets(),
                               givenModel.getOperationsNameMatcher(),
                               givenModel.getContexts(),
                               givenModel.getDbms(),
                               givenModel.getResourcesPath());
    }

    /**
     * Every table whose name equals the new version's name (case-sensitive) is replaced. If none
     * matches, the new table is not added and the schema is rebuilt with its old tables.
     */
    public static Schema replaceTable(Schema oldSchema, Table newTableVersion) {
        Collection<? extends Table> oldTables = oldSchema.getTables();
        Collection<Table> newTables = Lists.newArrayList();

        for (Table t : oldTables) {
            if (StringUtils.equals(t.getName(), newTableVersion.getName())) {
                newTables.add(newTableVersion);
            } else {
                newTables.add(t);
            }
        }

        return new SchemaBuilder(oldSchema).withTheseTables(newTables).create();
    }

    /**
     * Rebuilds the named schema through SchemaBuilder and swaps it in; a missing schema is logged
     * and the model returned unchanged instead of throwing.
     */
    public static DbModel modelWithNewSchema(DbModel model, String catalogName, String schemaName) {
        Schema oldSchema = model.getSchema(catalogName, schemaName);
        if (oldSchema == null) {
            logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
            return model;
        } else {
            Schema newSchemaVersion = new SchemaBuilder(oldSchema).create();
            DbModel newModel = replaceSchema(model, catalogName, schemaName, newSchemaVersion);
            return newModel;
        }
    }

    /**
     * The match rule depends on the catalog. With a catalog, an existing schema must have that
     * catalog and schemaName. Without one, existing schemas are matched by name against
     * newSchemaVersion's name, and schemaName is not used. Every match is replaced, and when none
     * matches the new version is appended. With schemas [HR, SALES] and no catalog, a new SALES
     * gives [HR, SALES'], while a new OPS gives [HR, SALES, OPS].
     */
    public static Collection<Schema> replace(Collection<Schema> existingSchemas, String catalogName,
                                             String schemaName,
                                             Schema newSchemaVersion) {
        Collection<Schema> newCollection = Lists.newArrayList();
        boolean replaced = false;
        Iterator<Schema> iterator = existingSchemas.iterator();
        while (iterator.hasNext()) {
            Schema existing = iterator.next();
            boolean qualified = false;
            if (catalogName != null) {
                qualified = StringUtils.equals(catalogName, existing.getCatalogName())
                        && StringUtils.equals(schemaName, existing.getName()
                );
            } else {
                qualified = StringUtils.equals(existing.getName(), newSchemaVersion.getName());
            }
            if (qualified) {
                newCollection.add(newSchemaVersion);
                replaced = true;
            } else {
                newCollection.add(existing);
            }
        }
        // no matching schema was found: append the new version
        if (!replaced) {
            newCollection.add(newSchemaVersion);
        }
        return newCollection;
    }

    /**
     * Converts the XML check-constraint element into a CheckConstraintImpl. The body is the first
     * value of the element's mixed content, "<no contents>" when the map or that value is null,
     * and disabled defaults to true when the attribute is absent.
     */
    public static CheckConstraint createAddCheckConstraint(AddCheckConstraintType constraint) {
        String constraintName = constraint.getConstraintName();
        String tableName = constraint.getTableName();
        FeatureMap mixedMap = constraint.getMixed();

        String constraintContents = "<no contents>";
        if (mixedMap != null) {
            // Only the first mixed-content entry is read; later entries do not become part of the
            // constraint body.
            Object value = mixedMap.getValue(0);
            if (value != null) {
                constraintContents = value.toString();
            }
        }
        Boolean disabled = constraint.getDisabled() != null ? constraint.getDisabled() : true;
        CheckConstraint checkConstraint = new CheckConstraintImpl(constraintName, tableName, constraintContents, disabled);

        return checkConstraint;
    }

    /**
     * Database-level triggers (catalog but no schema) are added to the model's trigger list in
     * place and the same model is returned. Schema triggers go through SchemaBuilder and
     * replaceSchema, and a missing schema is only logged.
     */
    public static DbModel modelWithNewTrigger(DbModel model, String catalogName, String schemaName,
                                              Trigger newTrigger) {
        // database triggers are attached to the DbModel instead of the Schema
        // we can tell if a trigger is a database trigger based on if the model contains a catalogName but no schemaName
        if (catalogName != null && schemaName == null) {
            model.getTriggers().add(newTrigger);
            return model;
        }

        Schema oldSchema = model.getSchema(catalogName, schemaName);
        if (oldSchema == null) {
            logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
            return model;
        } else {
            Schema newSchemaVersion =
                    new SchemaBuilder(oldSchema).addTrigger(newTrigger).create();
            DbModel newModel = replaceSchema(model, catalogName, schemaName, newSchemaVersion);
            return newModel;
        }
    }

    /**
     * A missing schema is neither thrown nor logged here: the model simply comes back unchanged.
     */
    public static DbModel modelWithNewTable(DbModel model, String catalogName, String schemaName,
                                            Table newTable) {
        Schema oldSchema = model.getSchema(catalogName, schemaName);
        if (oldSchema == null) {
            return model;
        }
        Schema newSchemaVersion =
                new SchemaBuilder(oldSchema).addTable(newTable).create();
        DbModel newModel = replaceSchema(model, catalogName, schemaName, newSchemaVersion);
        return newModel;
    }

    /**
     * Rebuilds the schema with the existing synonym swapped for the new one and returns a new
     * model; a missing schema is logged and the model returned unchanged.
     */
    public static DbModel replaceExistingPrivateSynonym(DbModel model, String catalogName, String schemaName,
                                                        Synonym existingSynonym, Synonym newSynonym) {
        Schema oldSchema = model.getSchema(catalogName, schemaName);
        if (oldSchema == null) {
            logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
            return model;
        } else {
            Schema newSchemaVersion = new SchemaBuilder(oldSchema).replaceExistingSynonym(existingSynonym, newSynonym).create();
            DbModel newModel = replaceSchema(model, catalogName, schemaName, newSchemaVersion);
            return newModel;
        }
    }

    /**
     * Edits the model's synonym set in place; whether the remove finds existingSynonym depends on
     * Synonym's equality.
     */
    public static DbModel replaceExistingPublicSynonym(DbModel model, Synonym existingSynonym, Synonym newSynonym) {
        Set<Synonym> synonyms = model.getSynonyms();
        synonyms.remove(existingSynonym);
        synonyms.add(newSynonym);
        return model;
    }

    /**
     * Adds one private synonym to a rebuilt schema through SchemaBuilder; a missing schema is
     * logged and the model returned unchanged.
     */
    public static DbModel modelWithNewPrivateSynonym(DbModel model, String catalogName, String schemaName,
                                                     Synonym newSynonym) {
        Schema oldSchema = model.getSchema(catalogName, schemaName);
        if (oldSchema == null) {
            logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
            return model;
        } else {
            Schema newSchemaVersion =
                    new SchemaBuilder(oldSchema).addSynonyms(Lists.newArrayList(newSynonym)).create();
            DbModel newModel = replaceSchema(model, catalogName, schemaName, newSchemaVersion);
            return newModel;
        }
    }

    /**
     * Builds a new set in which any synonym with the same name (case-sensitive) is replaced by
     * newSynonym. newSynonym is added once more at the end, so it is present even when no name
     * matched; whether the set keeps one entry depends on Synonym's equals and hashCode. The set
     * goes into a new DbModelImpl.
     */
    public static DbModel modelWithNewPublicSynonym(DbModel model, Synonym newSynonym) {
        Collection<Synonym> oldSynonyms = model.getSynonyms();
        Collection<Synonym> newSynonyms = new HashSet<>();

        for (Synonym oldSynonym : oldSynonyms) {
            if (StringUtils.equals(oldSynonym.getSynonymName(), newSynonym.getSynonymName())) {
                newSynonyms.add(newSynonym);
            } else {
                newSynonyms.add(oldSynonym);
            }
        }

        newSynonyms.add(newSynonym);

        DbModel newModel = new DbModelImpl(model.getModelName(),
                                           model.getSchemas(),
                                           model.getTriggers(),
                                           newSynonyms,
                                           model.getMessages(),
                                           model.getModelChangeSets(),
                                           model.getOperationsNameMatcher(),
                                           model.getContexts(),
                                           model.getDbms(),
                                           model.getResourcesPath());
        return newModel;
    }

    /**
     * Collects the named constraints of every table in one schema, in a fixed order per table:
     * check, not-null, unique, foreign key, primary key. A missing schema gives an empty list.
     */
    public static List<NamedConstraint> existingNamedConstraints(DbModel model, String catalogName, String schemaName) {
        List<NamedConstraint> constraints = new ArrayList<>();
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema == null) {
            return constraints;
        }
        for (Table t : schema.getTables()) {
            addAllConstraintsWithName(constraints, t.getCheckConstraints());
            addAllConstraintsWithName(constraints, t.getNotNullConstraints());
            addAllConstraintsWithName(constraints, t.getUniqueConstraints());
            addAllConstraintsWithName(constraints, t.getFkConstraints());
            // The PK is wrapped as a single-element collection so the same filter applies; a table
            // without a PK yields a null element, which the filter drops.
            addAllConstraintsWithName(constraints, Collections.singleton(t.getPkConstraint()));
        }
        return constraints;
    }

    /**
     * Keeps only non-null constraints with a non-empty name, so unnamed constraints never take
     * part in name lookups.
     */
    private static <T extends NamedConstraint> void addAllConstraintsWithName(List<NamedConstraint> all,
                                                                              Collection<T> constraints) {
        for (T constraint : constraints) {
            if (constraint != null && StringUtils.isNotEmpty(constraint.getName())) {
                all.add(constraint);
            }
        }
    }

    /**
     * Returns the first constraint the matcher accepts, in existingNamedConstraints order, or null
     * when none does.
     */
    public static NamedConstraint findNamedConstraintByNameOrReturnNull(DbModel model, String catalogName, String schemaName,
                                                                        String constraintName) {
        List<NamedConstraint> existingConstraints = existingNamedConstraints(model, catalogName, schemaName);
        OperationsNameMatcher operationsNameMatcher = model.getOperationsNameMatcher();
        NamedConstraint constraint = findMatchingNamedConstraint(existingConstraints, constraintName, operationsNameMatcher);
        return constraint;
    }

    private static NamedConstraint findMatchingNamedConstraint(List<NamedConstraint> existingConstraints,
                                                               String constraintName,
                                                               OperationsNameMatcher operationsNameMatcher) {
        Iterator<NamedConstraint> iterator = existingConstraints.iterator();
        while (iterator.hasNext()) {
            NamedConstraint constraint = iterator.next();
            if (compareWithStrategy(constraint.getName(), constraintName, operationsNameMatcher)) {
                return constraint;
            }
        }
        return null;
    }

    /**
     * Finds a constraint of the given name on tables whose name matches referencedObjectName and
     * wraps it with a function that drops it. The PK is tried first, then check, not-null, unique
     * and foreign-key constraints. The first hit on the first matching table wins, and null comes
     * back when the schema, table or constraint is missing.
     */
    public static AmbiguousDropConstraint findAmbiguousDropConstraintByNameOrReturnNull(DbModel givenModel,
                                                                                        String catalogName,
                                                                                        String schemaName,
                                                                                        String constraintName,
                                                                                        String referencedObjectName) {
        Schema schema = givenModel.getSchema(catalogName, schemaName);
        if (schema == null) {
            return null;
        }

        OperationsNameMatcher operationsNameMatcher = givenModel.getOperationsNameMatcher();

        for (Table t : schema.getTables()) {
            if (!compareWithStrategy(referencedObjectName, t.getName(), operationsNameMatcher)) {
                continue;
            }

            if (t.getPkConstraint() != null) {
                PkConstraint primaryKeyConstraint = findMatchingConstraintOrReturnNull(Collections.singletonList(t.getPkConstraint()),
                                                                                       constraintName,
                                                                                       operationsNameMatcher);
                if (primaryKeyConstraint != null) {
                    AmbiguousDropConstraint ambiguousDropConstraint = new AmbiguousDropConstraint(givenModel, t, primaryKeyConstraint);
                    ambiguousDropConstraint.setDropConstraintFunction((model, table, constraint) -> {
                        // Drops through dropPkConstraint with the captured givenModel and the
                        // table's own name, so the PK's backing index is handled as in that
                        // method.
                        return dropPkConstraint(givenModel, catalogName, schemaName, table.getName());
                    });
                    return ambiguousDropConstraint;
                }
            }

            // order of searching does not matter as long as constraint names are unique across the root table.
            List<java.util.function.Function<Table, Collection<? extends NamedConstraint>>> lookUpFnForConstraint = Arrays.asList(Table::getCheckConstraints,
                                                                                                                                 Table::getNotNullConstraints,
                                                                                                                                 Table::getUniqueConstraints,
                                                                                                                                 Table::getFkConstraints);

            // The drop function captures this getter, so the later removal targets the same
            // collection the constraint was found in.
            for (java.util.function.Function<Table, Collection<? extends NamedConstraint>> getConstraintMethod : lookUpFnForConstraint) {
                NamedConstraint existingConstraint = findMatchingConstraintOrReturnNull(
                        getConstraintMethod.apply(t),
                        constraintName,
                        operationsNameMatcher);

                if (existingConstraint != null) {
                    AmbiguousDropConstraint ambiguousDropConstraint = new AmbiguousDropConstraint(givenModel, t, existingConstraint);
                    ambiguousDropConstraint.setDropConstraintFunction((model, table, constraint) -> {
                        // Removes from the table's live collection and returns the model passed to
                        // the function, so the change is made in place.
                        getConstraintMethod.apply(table).remove(constraint);
                        return model;
                    });
                    return ambiguousDropConstraint;
                }
            }
        }
        return null;
    }

}
