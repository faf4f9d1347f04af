/*
 * DBOperations for H2. It reports no stored logic, synonyms, sequences, triggers or constraints,
 * and its drop-all methods do nothing. It does look up indices through JDBC metadata, switch
 * referential integrity per table, drop tables with CASCADE, and wrap names in a quote string
 * given at construction. Both constructor arguments matter: the strategy decides how the name
 * matcher compares identifiers, and the quote string is used by quoteKeyword and so by
 * dropViewSQL.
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
import com.dradedex.db.project.H2DbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.commons.dbutils.QueryRunner;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class H2Operations extends AbstractDbOperations implements DBOperations {

    // H2 can behave like different databases (MySQL, Oracle, etc) so we ask what it's quoted keywords are
    private String quoteKeyword;

    /**
     * The matcher field has no initializer, so this assignment is its only value.
     */
    public H2Operations(ObjectQuotingStrategy strategy, String quoteKeyword) {
        this.operationsNameMatcher = new H2OperationsNameMatcher(strategy);
        this.quoteKeyword = quoteKeyword;
    }

    @Override
    public String getDbIdString() {
        return "h2";
    }

    @Override
    public String getDbDisplayName() {
        return "H2";
    }

    /**
     * Set only by the constructor.
     */
    private OperationsNameMatcher operationsNameMatcher;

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
        return false;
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
        return new ArrayList<String>();
    }

    @Override
    public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
        return new ArrayList<String>();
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
    public String getStorageOptions(Connection connection,
            String schema,
            String objectTypeName,
            String objectName) throws SQLException {
        return null;
    }

    @Override
    public Collection<? extends Index> getIndices(Connection connection, String aCatalog, String aSchema, String aTable, Collection<String> aIndixes) throws SQLException {
        ResultSet indicesRs = null;
        try {
            DatabaseMetaData meta = connection.getMetaData();

            return DbMetadataHelper.getIndices(meta, aCatalog, aSchema, aTable);
        } finally {
            if (indicesRs != null) {
                indicesRs.close();
            }
        }
    }

    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return this.operationsNameMatcher;
    }

    @Override
    public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean on) throws SQLException {

        QueryRunner runner = new QueryRunner();

        String sqlTemplate = null;
        if (on) {
            sqlTemplate = String.format("ALTER TABLE %s SET REFERENTIAL_INTEGRITY TRUE", tableName);
        } else {
            sqlTemplate = String.format("ALTER TABLE %s SET REFERENTIAL_INTEGRITY FALSE", tableName);
        }
        runner.update(connection, sqlTemplate);

    }

    @Override
    public String dropTableArguments() {
        return "CASCADE";
    }

    @Override
    public String dropTableSQL(String schemaName, String tableName) {
        String sqlTemplate = "DROP TABLE %s " + dropTableArguments();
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
    public void dropAllSynonyms(Connection conn, String schemaName) throws SQLException {
    }

    @Override
    public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName, Collection<String> ucNames) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public String getDatabaseName(DatabaseDef dbDef) {
        // Throws ClassCastException if the definition is not an H2DbDef.
        H2DbDef h2DbDef = (H2DbDef) dbDef;
        return h2DbDef.getDatabase();
    }

    @Override
    public String quoteKeyword(String keyword) {
        // Wraps the name on both sides with the same string; with a double quote, ORDERS becomes
        // "ORDERS".
        return quoteKeyword + keyword + quoteKeyword;
    }

    @Override
    public String getSetSchemaSQL(String schemaName) {
        // No schema-switch statement is produced.
        return "";
    }

    @Override
    public void setDriverProperties(Properties driverProperties) {
    }

    @Override
    public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
        return Lists.newArrayList();
    }
}
