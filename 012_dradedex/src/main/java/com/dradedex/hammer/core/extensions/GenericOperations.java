/*
 * Fallback DBOperations for databases without a specific dialect. Nearly every lookup returns an
 * empty list, every drop-all method and the foreign-key toggle do nothing, and stored-logic
 * compilation reports success without running anything. The only SQL it builds is DROP TABLE and
 * DROP view, and names go through quoteKeyword unchanged. Name matching is delegated to a
 * GenericOperationsNameMatcher built with the LEGACY strategy, so identifiers compare without
 * regard to case.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class GenericOperations extends AbstractDbOperations implements DBOperations {
    /**
     * Empty, and also what getSetSchemaSQL returns, so no schema-switch statement is produced.
     */
    public static final String QUOTE_STRING = "";
    /**
     * Fixed at LEGACY; nothing in this class changes it.
     */
    private ObjectQuotingStrategy strategy = ObjectQuotingStrategy.LEGACY;

    @Override
    public String getDbIdString() {
        return "generic";
    }

    @Override
    public String getDbDisplayName() {
        return "Generic";
    }

    /**
     * Field initializers run in textual order, so strategy is already LEGACY here. If this line
     * moved above the strategy field, the matcher would get null and its comparisons would throw
     * NullPointerException.
     */
    private OperationsNameMatcher operationsNameMatcher = new GenericOperationsNameMatcher(strategy);

    @Override
    public boolean filterTable(String name) {
        return false;
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection connection, List<String> schemaNames) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection, List<String> schemaNames, List<String> referencedEntityNames) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public boolean compileStoredLogic(Connection connection, String adapterObjectName, String adapterObjectType, String owner) throws SQLException {
        return true;
    }

    @Override
    public List<String> getCompilationErrors(Connection connection, String adapterObjectName, String adapterObjectType, List<String> schemaNames) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public List<String> getSchemaNames(Connection connection) {
        return Lists.newArrayList();
    }

    @Override
    public boolean supportsFunctions() {
        return true;
    }

    @Override
    public boolean supportsPackages(Connection connection) throws SQLException {
        return false;
    }

    @Override
    public List<Synonym> getPrivateSynonyms(Connection connection, String schemaName) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaPattern, String tableName) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public List<Trigger> getTriggers(Connection connection, String schemaName) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName, String tableName) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException {
        return new ArrayList<String>();
    }

    @Override
    public Collection<? extends Index> getIndices(Connection connection, String aCatalog, String aSchema, String aTable, Collection<String> aIndixes) throws SQLException {

        return new ArrayList<Index>();

    }

    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return operationsNameMatcher;
    }

    @Override
    public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean on) throws SQLException {
    }

    @Override
    public String getStorageOptions(Connection connection,
            String schema,
            String objectTypeName,
            String objectName) throws SQLException {
        return null;
    }

    @Override
    public String dropTableArguments() {
        // Null makes dropTableSQL add nothing after the table name.
        return null;
    }

    @Override
    public String dropTableSQL(String schemaName, String tableName) {
        String arguments = dropTableArguments();
        String sqlTemplate = "DROP TABLE %s " + (arguments == null ? "" : arguments);
        String sql = String.format(sqlTemplate, tableName);
        return sql;
    }

    @Override
    public String dropViewSQL(String schemaName, String viewName) {
        return "DROP view " + quoteKeyword(viewName);
    }

    @Override
    public void dropAllTriggers(Connection conn, String schemaName) throws SQLException {
    }

    @Override
    public void dropAllFunctions(Connection conn, String schemaName) throws SQLException {
    }

    @Override
    public void dropAllProcedures(Connection conn, String schemaName) throws SQLException {
    }

    @Override
    public List<Sequence> getSequences(Connection connection, String schemaName) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public void dropAllSequences(Connection conn, String schemaName) throws SQLException {
    }

    @Override
    public void dropAllPackages(Connection conn, String schemaName) throws SQLException {
    }

    @Override
    public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName, Collection<String> ucNames) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public String getDatabaseName(DatabaseDef dbDef) {
        // No database name is derived from the definition.
        return null;
    }

    @Override
    public String quoteKeyword(String keyword) {
        // String.valueOf turns a null keyword into the text "null"; any other name comes back
        // unchanged.
        return String.valueOf(keyword);
    }

    @Override
    public void dropAllSynonyms(Connection conn, String schemaName) throws SQLException {
    }

    @Override
    public String getSetSchemaSQL(String schemaName) {
        return QUOTE_STRING;
    }

    @Override
    public void setDriverProperties(Properties driverProperties) {

    }

    @Override
    public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
        return Lists.newArrayList();
    }
}
