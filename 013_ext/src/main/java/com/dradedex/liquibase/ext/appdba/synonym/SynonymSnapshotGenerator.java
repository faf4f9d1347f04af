/*
 * Discovers database synonyms for a Liquibase snapshot on Oracle, DB2 and SQL Server. When a
 * Schema is snapshotted, addTo runs one catalog query for the platform. It turns each row into a
 * Synonym with target catalog, schema, name and type, drops Oracle system objects through
 * isSystemObject and attaches the rest to the schema. snapshotObject later re-reads one synonym by
 * name. On Oracle it returns the example unchanged when addTo has already marked it with the
 * snapshotComplete attribute. getPriority returns -1 unless a pro license is valid and the
 * database is one of the handled kinds.
 */
package com.dradedex.liquibase.ext.appdba.synonym;

import com.dradedex.liquibase.ext.license.LicenseCheckingSnapshotGenerator;
import com.dradedex.liquibase.ext.util.CachedQueryUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.core.AbstractDb2Database;
import liquibase.database.core.DB2Database;
import liquibase.database.core.Db2zDatabase;
import liquibase.database.core.MSSQLDatabase;
import liquibase.database.core.OracleDatabase;
import liquibase.exception.DatabaseException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.license.LicenseServiceUtils;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.statement.core.RawSqlStatement;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;
import liquibase.util.StringUtil;
import lombok.SneakyThrows;

public class SynonymSnapshotGenerator extends LicenseCheckingSnapshotGenerator {

    /**
     * Attribute key under which snapshotObject stores the resolved SQL Server target catalog,
     * whether it came from the base object name or from the fallback to the synonym's own catalog.
     */
    public static final String ACTUAL_OBJECT_CATALOG_NAME = "_actualObjectCatalogName";
    
    private final Pattern MSSQL_NAME_AND_SCHEMA_PATTERN = Pattern.compile("\\[(.*)\\]\\.\\[(.*)\\]");
    private final Pattern MSSQL_NAME_ONLY_PATTERN = Pattern.compile("\\[([^\\[\\]]*)\\]");

    /**
     * Oracle owners whose synonyms isSystemObject treats as system objects; the upper-cased target
     * schema is matched against this set, and the APEX_ and FLOWS_ prefixes are checked
     * separately.
     */
    private Set<String> oracleSystemSchemas = new HashSet<>(Arrays.asList("APPQOSSYS",
            "BI",
            "CTXSYS",
            "DBMS_PRIVILEGE_CAPTURE",
            "DBSNMP",
            "DIP",
            "DMSYS",
            "DVSYS",
            "EXFSYS",
            "FLOWS_FILES",
            "LBACSYS",
            "MDDATA",
            "MDSYS",
            "MGMT_VIEW",
            "ODM",
            "ODM_MTR",
            "OLAPSYS",
            "ORACLE_OCM",
            "ORDDATA",
            "ORDSYS",
            "OUTLN",
            "SYS",
            "SYSMAN",
            "SYSTEM",
            "WMSYS",
            "XDB"));

    /**
     * Synonym is the object type produced, and the Schema entry is why addTo receives Schema
     * objects to attach synonyms to.
     */
    public SynonymSnapshotGenerator() {
        super(Synonym.class, new Class[]{
            Schema.class
        });
    }

    @Override
    public int getPriority(Class<? extends DatabaseObject> dbObjClass, Database database) {
        // The license check comes first, so without a valid pro license the generator opts out on
        // every database.
        if (!LicenseServiceUtils.isProLicenseValid()) {
            return -1;
        }
        // Only Oracle, any AbstractDb2Database and SQL Server pass, because the branches in addTo
        // and snapshotObject build SQL for these families alone.
        if (!((database instanceof OracleDatabase)
                || (database instanceof AbstractDb2Database)
                || (database instanceof MSSQLDatabase))) {
            return -1;
        }

        return super.getPriority(dbObjClass, database);
    }

    @Override
    protected void addTo(DatabaseObject foundObject, DatabaseSnapshot snapshot) {
        // Only Schema objects contribute synonyms; any other found object is ignored.
        if (foundObject instanceof Schema) {
            Database database = snapshot.getDatabase();
            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);
            Schema source = (Schema) foundObject;
            // customize(database) applies the platform's defaults to the schema before it is
            // escaped and embedded in the quoted SQL literals below.
            String schemaName = source.toCatalogAndSchema().customize(database).getSchemaName();
            String escapedSchemaName = database.escapeStringForDatabase(schemaName);
            // Set only in the Oracle multi-owner branch; it is passed to CachedQueryUtil and also
            // makes the filter at the end of the loop drop rows that belong to other schemas.
            boolean useScratch = false;

            List<Map> rows;
            String sql;
            if (database instanceof OracleDatabase) {
                // Scratch data on the snapshot: when present it is inserted verbatim after the
                // current schema in the IN lists, so one query covers every listed owner.
                String allCatalogs = (String) snapshot.getScratchData("DatabaseSnapshot.allCatalogsString");
                String sqlPrefix;
                String columnPrefix = "";
                if (allCatalogs == null) {

                    sqlPrefix = "SELECT NULL AS SYNONYM_CATALOG_NAME, ALL_SYNONYMS.OWNER AS SYNONYM_SCHEMA_NAME, SYNONYM_NAME, NULL AS OBJECT_CATALOG_NAME, "
                            + "TABLE_OWNER AS OBJECT_SCHEMA_NAME, TABLE_NAME AS OBJECT_NAME, NULL AS " + columnPrefix + "OBJECT_TYPE FROM ALL_SYNONYMS ";
                    // Matches synonyms owned by the schema plus PUBLIC synonyms that point into
                    // it; PUBLIC rows later become non-private synonyms with no schema.
                    sql = sqlPrefix + "WHERE (ALL_SYNONYMS.OWNER='" + escapedSchemaName + "' OR (ALL_SYNONYMS.OWNER='PUBLIC' and ALL_SYNONYMS.TABLE_OWNER='" + escapedSchemaName + "'))";
                } else {
                    sqlPrefix = "SELECT NULL AS SYNONYM_CATALOG_NAME, ALL_SYNONYMS.OWNER AS SYNONYM_SCHEMA_NAME, SYNONYM_NAME, NULL AS OBJECT_CATALOG_NAME, "
                            + "TABLE_OWNER AS OBJECT_SCHEMA_NAME, TABLE_NAME AS OBJECT_NAME, NULL AS " + columnPrefix + "OBJECT_TYPE FROM ALL_SYNONYMS ";
                    // Same filter widened to every listed owner, giving one superset result stored
                    // under the cache key below and trimmed per schema in the loop.
                    sql = sqlPrefix + "WHERE (ALL_SYNONYMS.OWNER IN ('" + escapedSchemaName + "', " + allCatalogs + ") OR (ALL_SYNONYMS.OWNER='PUBLIC' "
                            + "and ALL_SYNONYMS.TABLE_OWNER IN ('" + escapedSchemaName + "', " + allCatalogs + ")))";
                    useScratch = true;
                }
            } else if (database instanceof DB2Database) {

                // DB2 LUW keeps these rows in syscat.tables with type A, q or u, which decode maps
                // to TABLE, SEQUENCE and MODULE. SYSPUBLIC rows are public ones, and SYSIBM-owned
                // rows are excluded. Both schema columns come from TABSCHEMA, so the reported
                // target schema is the synonym's own.
                sql = "select a.TABSCHEMA AS SYNONYM_SCHEMA_NAME, a.TABNAME as SYNONYM_NAME, a.BASE_TABNAME as OBJECT_NAME, a.TABSCHEMA AS OBJECT_SCHEMA_NAME, decode(a.type, 'A', 'TABLE', 'q', 'SEQUENCE', 'u', 'MODULE') as OBJECT_TYPE from syscat.tables a where a.type in ('A', 'q', 'u') and (a.TABSCHEMA='" + escapedSchemaName + "' OR a.TABSCHEMA='SYSPUBLIC') and (a.OWNER != 'SYSIBM' OR a.OWNER IS NULL)";

            } else if (database instanceof Db2zDatabase) {
                // DB2 for z/OS selects no catalog and no object type columns, so both read as null
                // in the loop.
                sql = "SELECT CREATOR AS SYNONYM_SCHEMA_NAME, NAME AS SYNONYM_NAME, TBNAME AS OBJECT_NAME, TBCREATOR AS OBJECT_SCHEMA_NAME FROM SYSIBM.SYSTABLES WHERE CREATOR ='" + escapedSchemaName + "'AND TYPE='A'";
            } else if (database instanceof MSSQLDatabase) {
                // PARSENAME splits the base object name into object, schema and catalog parts 1, 2
                // and 3, giving null for absent parts; IS_MS_SHIPPED='false' drops objects shipped
                // with the server.
                sql = "SELECT NULL AS SYNONYM_CATALOG_NAME, SCHEMA_NAME(SCHEMA_ID) as SYNONYM_SCHEMA_NAME, name as SYNONYM_NAME, NULL AS OBJECT_CATALOG_NAME, NULL AS OBJECT_SCHEMA_NAME, PARSENAME(BASE_OBJECT_NAME,1) AS OBJECT_NAME, PARSENAME(BASE_OBJECT_NAME,2) AS OBJECT_SCHEMA_NAME, PARSENAME(BASE_OBJECT_NAME,3) AS OBJECT_CATALOG_NAME FROM sys.synonyms WHERE SCHEMA_NAME(SCHEMA_ID)='" + escapedSchemaName + "' AND IS_MS_SHIPPED='false'";
            } else {
                throw new UnexpectedLiquibaseException("Unexpected database: " + database.getShortName());
            }

            rows = CachedQueryUtil.queryIfNotCached(useScratch, sql, "SynonymSnapshotGenerator.allRows", snapshot);
            for (Map row : rows) {
                String synonymSchema = (String) row.get("SYNONYM_SCHEMA_NAME");
                boolean isPrivate = true;
                // On Oracle and DB2 a PUBLIC or SYSPUBLIC owner marks a public synonym: its schema
                // is cleared and it is flagged non-private. On SQL Server every row stays private.
                if ((!(database instanceof MSSQLDatabase)) && (synonymSchema.equals("PUBLIC") || synonymSchema.equals("SYSPUBLIC"))) {
                    synonymSchema = null;
                    isPrivate = false;
                }

                String synonymCatalog = (String) row.get("SYNONYM_CATALOG_NAME");
                // The Oracle query selects a null catalog, so the owner doubles as catalog; for a
                // public synonym both stay null.
                if ((database instanceof OracleDatabase) && (synonymCatalog == null)) {
                    synonymCatalog = synonymSchema;
                }

                Synonym name = new Synonym(synonymCatalog, synonymSchema, (String) row.get("SYNONYM_NAME"));

                String objectCatalog = (String) row.get("OBJECT_CATALOG_NAME");
                String objectSchema = (String) row.get("OBJECT_SCHEMA_NAME");
                if (database instanceof MSSQLDatabase) {
                    //mssql allows null values which mean "the current" in sql, which can create issues when diffing catalogs and schemas,
                    // so fall back to the synonym's own catalog and schema
                    if (objectCatalog == null) {
                        objectCatalog = synonymCatalog;
                    }
                    if (objectSchema == null) {
                        objectSchema = synonymSchema;
                    }

                } else {
                    // Outside SQL Server the target schema doubles as catalog when none came back;
                    // an Oracle row with TABLE_OWNER HR yields object catalog and schema HR.
                    if ((objectCatalog == null) && (objectSchema != null)) {
                        objectCatalog = objectSchema;
                    }
                }
                name.setObjectSchema(objectCatalog, objectSchema);
                name.setObjectName((String) row.get("OBJECT_NAME"));
                name.setPrivate(isPrivate);
                name.setObjectType((String) row.get("OBJECT_TYPE"));
                // With a shared multi-owner result, a row is kept only if the synonym's catalog
                // equals this schema, or it is public and its target catalog equals it, ignoring
                // case. For schemaName HR, a private synonym owned by SCOTT is skipped, while a
                // PUBLIC synonym targeting HR is kept.
                if (!useScratch
                        || StringUtil.trimToEmpty(name.getSchema().getCatalogName()).equalsIgnoreCase(schemaName)
                        || (!isPrivate && StringUtil.trimToEmpty(objectCatalog).equalsIgnoreCase(schemaName))) {

                    if (!isSystemObject(name, database)) {
                        ((Schema) foundObject).addDatabaseObject(name);
                    }
                    // Tells snapshotObject that this synonym already holds everything its query
                    // would return, so that method can skip a second lookup.
                    if ((database instanceof OracleDatabase)) {
                        name.setAttribute("snapshotComplete", Boolean.TRUE);
                    }
                }
            }
        }
    }

    /**
     * Applies only on Oracle; other platforms always get false. A synonym with no target schema or
     * catalog is tagged missingSchema, and then only the name checks below can mark it as system.
     */
    protected boolean isSystemObject(Synonym name, Database database) {
        if (database instanceof OracleDatabase) {
            if ((name.getObjectSchema() == null) || ((name.getObjectSchema().getName() == null) && (name.getObjectSchema().getCatalogName() == null))) {
                name.setAttribute("missingSchema", Boolean.TRUE);
            } else {
                String normalizedObjectSchemaName;
                // The schema name is preferred, falling back to the catalog name, since Oracle
                // rows may carry the owner in either.
                if (name.getObjectSchema().getName() != null) {
                    normalizedObjectSchemaName = name.getObjectSchema().getName().toUpperCase();
                } else {
                    normalizedObjectSchemaName = name.getObjectSchema().getCatalogName().toUpperCase();
                }
                if (oracleSystemSchemas.contains(normalizedObjectSchemaName) || normalizedObjectSchemaName.startsWith("APEX_")
                        || normalizedObjectSchemaName.startsWith("FLOWS_")) {
                    return true;
                }
            }

            // Names beginning with a slash, and anything the database's own isSystemObject
            // reports, also count as system objects.
            if (name.getName().startsWith("/") || database.isSystemObject(name)) {
                return true;
            }
        }

        return false;
    }

    @Override
    @SneakyThrows
    protected DatabaseObject snapshotObject(DatabaseObject example, DatabaseSnapshot snapshot) {
        Database database = snapshot.getDatabase();
        Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

        String schemaName;
        // Public synonyms sit under a fixed owner per platform; a non-private SQL Server example
        // throws, since addTo marks every SQL Server synonym private.
        if (((Synonym) example).isPrivate()) {
            schemaName = example.getSchema().toCatalogAndSchema().customize(database).getSchemaName();
        } else if (database instanceof OracleDatabase) {
            schemaName = "PUBLIC";
        } else if (database instanceof AbstractDb2Database) {
            schemaName = "SYSPUBLIC";
        } else {
            throw new UnexpectedLiquibaseException("Unknown public synonym schema for " + database.getShortName());
        }
        String escapedSchemaName = database.escapeStringForDatabase(schemaName);
        String escapedSynonymName = database.escapeStringForDatabase(example.getName());
        String sql;
        if ((database instanceof OracleDatabase)) {
            // Consumes the mark set in addTo: the example is returned as is and the attribute
            // cleared, so a later call on the same object runs the query.
            if (example.getAttribute("snapshotComplete", Boolean.FALSE)) {
                example.setAttribute("snapshotComplete", null);
                return example;
            } else {
                // Unlike addTo, this query puts TABLE_OWNER in the object catalog and leaves the
                // object schema null.
                sql = "SELECT NULL AS SYNONYM_CATALOG_NAME, OWNER AS SYNONYM_SCHEMA_NAME, SYNONYM_NAME, TABLE_OWNER AS OBJECT_CATALOG_NAME, NULL AS OBJECT_SCHEMA_NAME, "
                        + "TABLE_NAME AS OBJECT_NAME, NULL AS OBJECT_TYPE FROM ALL_SYNONYMS WHERE OWNER='" + escapedSchemaName + "' AND SYNONYM_NAME='" + escapedSynonymName + "'";
            }
        } else if (database instanceof DB2Database) {
            // This DB2 LUW lookup checks only the resolved schema and omits the SYSIBM owner
            // filter used in addTo.
            sql = "select a.TABSCHEMA AS SYNONYM_SCHEMA_NAME, a.TABNAME as SYNONYM_NAME, a.BASE_TABNAME as OBJECT_NAME, a.TABSCHEMA AS OBJECT_SCHEMA_NAME, "
                    + "decode(a.type, 'A', 'TABLE', 'q', 'SEQUENCE', 'u', 'MODULE') as OBJECT_TYPE "
                    + "from syscat.tables a where a.type in ('A', 'q', 'u') and (a.TABSCHEMA='" + escapedSchemaName + "') and a.TABNAME='" + escapedSynonymName + "'";
        } else if (database instanceof Db2zDatabase) {
            sql = "SELECT CREATOR AS SYNONYM_SCHEMA_NAME, NAME AS SYNONYM_NAME, TBNAME AS OBJECT_NAME, TBCREATOR AS OBJECT_SCHEMA_NAME FROM SYSIBM.SYSTABLES WHERE CREATOR ='" + escapedSchemaName + "' AND NAME ='" + escapedSynonymName + "' AND TYPE='A'";
        } else if (database instanceof MSSQLDatabase) {
            sql = "SELECT NULL AS SYNONYM_CATALOG_NAME, SCHEMA_NAME(SCHEMA_ID) as SYNONYM_SCHEMA_NAME, name as SYNONYM_NAME, NULL AS OBJECT_CATALOG_NAME, NULL AS OBJECT_SCHEMA_NAME, PARSENAME(BASE_OBJECT_NAME,1) AS OBJECT_NAME, PARSENAME(BASE_OBJECT_NAME,2) AS OBJECT_SCHEMA_NAME, PARSENAME(BASE_OBJECT_NAME,3) AS OBJECT_CATALOG_NAME FROM SYS.SYNONYMS WHERE SCHEMA_NAME(SCHEMA_ID)='" + escapedSchemaName + "' AND name='" + escapedSynonymName + "' AND IS_MS_SHIPPED='false'";
        } else {
            throw new UnexpectedLiquibaseException("Unexpected database: " + database.getShortName());
        }

        // Runs directly on the executor, not through the cached query used in addTo.
        List rows = executor.queryForList(new RawSqlStatement(sql));

        // No row means the synonym is absent and yields null; more than one row throws, and
        // @SneakyThrows lets that checked DatabaseException escape this override.
        if (rows.size() == 0) {
            return null;
        } else if (rows.size() > 1) {
            throw new DatabaseException("Too many rows returned for " + example);
        }
        Map row = (Map) rows.get(0);

        String synonymSchema;
        // Public synonyms keep a null schema, as in addTo, instead of the PUBLIC or SYSPUBLIC
        // owner in the row.
        if (((Synonym) example).isPrivate()) {
            synonymSchema = (String) row.get("SYNONYM_SCHEMA_NAME");
        } else {
            synonymSchema = null;
        }

        String name = (String) row.get("SYNONYM_NAME");
        Synonym synonym = new Synonym((String) row.get("SYNONYM_CATALOG_NAME"), synonymSchema, name);
        
        // SQL Server synonyms are always private; elsewhere the example's visibility carries over.
        if(database instanceof MSSQLDatabase) {
            synonym.setPrivate(true);
        } else {
            synonym.setPrivate(((Synonym) example).isPrivate());
        }
        String objectName = (String) row.get("OBJECT_NAME");
        String objectSchema = (String) row.get("OBJECT_SCHEMA_NAME");
        synonym.setObjectName(objectName);
        String objectCatalog = (String) row.get("OBJECT_CATALOG_NAME");
        if (database instanceof MSSQLDatabase) {
            //mssql allows null values which mean "the current" in sql, which can create issues when diffing catalogs and schemas,
            // so fall back to the synonym's own catalog and schema
            if (objectCatalog == null) {
                // Same fallback as in addTo, using the row's synonym columns; the SQL Server query
                // selects a null synonym catalog, so the catalog stays null when the base name had
                // no catalog part.
                objectCatalog = (String) row.get("SYNONYM_CATALOG_NAME");
            }
            if (objectSchema == null) {
                objectSchema = (String) row.get("SYNONYM_SCHEMA_NAME");
            }
            synonym.setAttribute(ACTUAL_OBJECT_CATALOG_NAME, objectCatalog);
        }
        synonym.setObjectSchema(objectCatalog, objectSchema);
        // trimToNull turns a blank type into null; only the DB2 LUW query returns an OBJECT_TYPE
        // value.
        synonym.setObjectType(StringUtil.trimToNull((String) row.get("OBJECT_TYPE")));
        // Carries over the missingSchema flag that isSystemObject may have set on the example
        // during addTo.
        synonym.setAttribute("missingSchema", example.getAttribute("missingSchema", Boolean.class));

        return synonym;
    }
}
