/*
 * Builds Liquibase snapshot objects for stored database logic, such as procedures and functions,
 * by running catalog SQL and turning the result rows into objects whose bodies are recreatable
 * CREATE statements. Two paths share the work. addTo runs one schema-wide query built by
 * getAddToSql. On Oracle and SQL Server it groups the rows by name into full objects and flags
 * them liquibaseComplete, so snapshotObject returns them unchanged; on other databases it adds
 * name-only objects that snapshotObject later fills through performSnapshotAndBuildStoredObject
 * and getSnapshotObjectSql. On SQL Server, a row with no body falls back to getCLRBody, which
 * rebuilds an EXTERNAL NAME declaration from catalog views, and subclasses supply the object-type
 * string and the empty result object.
 */
package com.dradedex.liquibase.ext.storedlogic;

import com.dradedex.liquibase.ext.storedlogic.databasepackage.PackageBodySnapshotGenerator;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.PackageSnapshotGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.database.AbstractJdbcDatabase;
import liquibase.database.Database;
import liquibase.database.core.DB2Database;
import liquibase.database.core.MSSQLDatabase;
import liquibase.database.core.MySQLDatabase;
import liquibase.database.core.OracleDatabase;
import liquibase.database.core.PostgresDatabase;
import liquibase.datatype.DataTypeFactory;
import liquibase.datatype.DatabaseDataType;
import liquibase.exception.DatabaseException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.license.LicenseServiceUtils;
import liquibase.logging.Logger;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.jvm.JdbcSnapshotGenerator;
import liquibase.statement.core.RawSqlStatement;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.DataType;
import liquibase.structure.core.Schema;
import liquibase.structure.core.StoredDatabaseLogic;
import liquibase.util.StringUtil;
import lombok.SneakyThrows;

/**
 * Subclasses decide which kind of stored logic is read by supplying getObjectType, whose text goes
 * into the catalog filters, and createReturnObject, which gives the empty object that the rows are
 * copied into.
 */
public abstract class AbstractStoredDatabaseLogicSnapshotGenerator extends JdbcSnapshotGenerator {

    /**
     * Holds the object type passed to the constructor, next to the copy kept by the base class.
     */
    private Class<? extends DatabaseObject> localDefaultFor;

    /**
     * Keys used to read the result-row maps; the SQL aliases OBJECT_NAME, STATUS and OBJECT_BODY
     * in the queries below must match these exact upper-case names, or the lookups return null.
     */
    protected static final String OBJECT_NAME_FIELD = "OBJECT_NAME";
    protected static final String STATUS_FIELD = "STATUS";
    protected static final String OBJECT_BODY_FIELD = "OBJECT_BODY";
    protected static final String OBJECT_ARG_FIELD = "OBJECT_ARG";
    protected static final String ORDER_FIELD = "ORDER";
    protected static final String TYPE_FIELD = "TYPE";

    /**
     * Attribute key under which SQL Server's uses_quoted_identifier column is stored on each built
     * object, taken from the first row of that object.
     */
    public static final String USES_QUOTED_IDENTIFIER = "usesQuotedIdentifier";

    /**
     * definedFor is the snapshot type this generator serves and stillReplaces lists the generators
     * it overrides; both are passed on to the base class unchanged.
     */
    public AbstractStoredDatabaseLogicSnapshotGenerator(Class<? extends DatabaseObject> definedFor, Class<? extends DatabaseObject>[] stillReplaces) {
        super(definedFor, stillReplaces);
        localDefaultFor = definedFor;
    }

    /**
     * Only Oracle, SQL Server, DB2 and PostgreSQL can get the base priority, and only when the
     * license check passes; every other case returns PRIORITY_NONE, so Liquibase picks another
     * generator or none.
     */
    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, Database database) {
        if ((database instanceof OracleDatabase) || (database instanceof MSSQLDatabase) || (database instanceof DB2Database) || (database instanceof PostgresDatabase)) {
            if (LicenseServiceUtils.isProLicenseValid()) {
                return super.getPriority(objectType, database);
            }

            return PRIORITY_NONE;
        }

        return PRIORITY_NONE;
    }

    /**
     * Called for each object to be snapshotted; it either hands back an object that addTo already
     * built completely or runs a per-object query to build it.
     */
    @Override
    protected DatabaseObject snapshotObject(DatabaseObject example, DatabaseSnapshot snapshot) {
        Database database = snapshot.getDatabase();

        // The filter runs before any SQL, so an excluded name costs no query and yields null,
        // which leaves the object out of the snapshot.
        if (!shouldInclude((StoredDatabaseLogic) example, database)) {
            return null;
        }

        // addTo sets this flag only on Oracle or SQL Server objects that already have a non-blank
        // body; the flag is cleared before returning so it does not stay on the object in the
        // snapshot.
        if (example.getAttribute("liquibaseComplete", Boolean.FALSE)) {
            // Proxy to the workhorse method done in addTo
            example.setAttribute("liquibaseComplete", null);

            return example;
        } else {
            return performSnapshotAndBuildStoredObject(database, (StoredDatabaseLogic<?>) example);
        }
    }

    @SneakyThrows
    protected StoredDatabaseLogic performSnapshotAndBuildStoredObject(Database database, StoredDatabaseLogic<?> example) {
        // One query returns either one row per source line (Oracle, ordered by line) or one row
        // holding the whole definition (SQL Server, MySQL); the loop below joins whatever comes
        // back into a single body.
        List<Map<String, ?>> rows = castToListOfMaps((Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database)).queryForList(new RawSqlStatement(getSnapshotObjectSql(example, database))));
        StringBuilder bodyWorkerStringBuilder = new StringBuilder();

        // Name and validity are both taken from the first row only; later rows just add body text.
        String schemaNameFound = null;
        Boolean validFound = null;
        // Iterate over each row to build just the body of the logic
        for (Map row : rows) {
            String name = (String) row.get(OBJECT_NAME_FIELD);
            // The MySQL and SQL Server queries return the literal 'VALID', so on those databases
            // this is true for every row.
            Boolean statusOfBody = "VALID".equals(row.get(STATUS_FIELD));

            if (schemaNameFound == null) {
                schemaNameFound = name;
            }
            if (validFound == null) {
                validFound = statusOfBody;
            }

            String text = (String) row.get(OBJECT_BODY_FIELD);

            // On SQL Server the LEFT OUTER JOIN to sys.sql_modules gives a null body for a module
            // without a T-SQL definition, such as one backed by an assembly, so the declaration is
            // rebuilt from the catalog instead.
            if (text == null) {
                text = getCLRBody(example, database);
            }

            if (text != null) {
                // Removes one trailing line break, CRLF or LF, before adding a single LF, so each
                // row ends with exactly one newline; for example "BEGIN\r\n" becomes "BEGIN\n".
                bodyWorkerStringBuilder.append(text.replaceFirst("\\r?\\n$", "")).append("\n");
            } else {
                // not CLR object and returned body is null: ignore object
                return null;
            }
        }

        // Line endings are made uniform (CRLF, then lone CR, both to LF) and the text is trimmed;
        // with no rows at all the body is an empty string, and the name and validity stay null.
        StringBuilder bodyResult = new StringBuilder(StringUtil.
                trimToEmpty(StringUtil.trimToEmpty(bodyWorkerStringBuilder.toString().replaceAll("\r\n", "\n").replaceAll("\r", "\n"))));
        // If this is SQLServer, we need to ensure the CREATE keyword is in place
        if (database instanceof MSSQLDatabase) {
            // The comment-stripped, upper-cased copy is used only for the test, so a leading
            // comment header or lower-case create does not cause a second CREATE to be added; the
            // kept body keeps its comments and case.
            bodyResult = new StringBuilder(StringUtil.trimToEmpty(StringUtil.trimToEmpty(bodyResult.toString())));
            String workerString = bodyResult.toString();
            workerString = StringUtil.stripComments(workerString);
            workerString = workerString.trim().toUpperCase();
            if (!workerString.startsWith("CREATE")) {
                bodyResult.insert(0, "CREATE ");
            }
        }

        // If this is Oracle, we need to ensure the CREATE OR REPLACE is in place
        if (database instanceof OracleDatabase) {
            // Oracle source text from ALL_SOURCE starts at the object kind, for example "PROCEDURE
            // p ...", so the prefix is always added here.
            bodyResult.insert(0, "CREATE OR REPLACE ");
        }

        // The schema comes from the example and the name from the OBJECT_NAME of the first row, so
        // the result carries the name as the catalog stores it.
        StoredDatabaseLogic retVal = createReturnObject().setSchema(example.getSchema()).setName(schemaNameFound).setValid(validFound).setBody(bodyResult.toString());
        // Reads the flag from the first row only; the isEmpty guard avoids an
        // IndexOutOfBoundsException when the query found nothing.
        if (!rows.isEmpty() && database instanceof MSSQLDatabase) {
            retVal.setAttribute(USES_QUOTED_IDENTIFIER, rows.get(0).get("USES_QUOTED_IDENTIFIER"));
        }

        return retVal;
    }

    protected boolean shouldInclude(StoredDatabaseLogic example, Database database) {
        // Objects named dradedex_compress, in any letter case, are never snapshotted.
        if (example.getName().equalsIgnoreCase("dradedex_compress")) return false;

        return true;
    }

    /**
     * Rebuilds a CREATE FUNCTION or CREATE PROCEDURE ... AS EXTERNAL NAME statement for a SQL
     * Server module from sys views, or returns null when the object is missing, is a plain T-SQL
     * procedure, or has an unknown type.
     */
    @SneakyThrows
    protected String getCLRBody(StoredDatabaseLogic<?> example, Database database) {
        //
        // Creates CLR declare statement for SQL Server CLR procedures, functions, etc.
        //
        Logger log = Scope.getCurrentScope().getLog(getClass());

        // object_id() in the query needs the schema-qualified name, for example "dbo.MyProc", to
        // find objects outside the default schema.
        String exampleName = example.getName();
        if (example.getSchema() != null) {
            exampleName = example.getSchema().getName() + "." + exampleName;
        }

        List<Map<String, ?>> returnTableColumns = null;
        // Because of the LEFT OUTER JOIN to sys.all_parameters there is one row per parameter; a
        // function's return value comes as a row with an empty parameter name, and the object
        // columns repeat on every row, which is why only the first row is used for them.
        List<Map<String, ?>> rows = (Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database)).queryForList(
                new RawSqlStatement("SELECT " +
                        "sp.name AS [sp_name], " +
                        "schema_name(sp.schema_id) as schema_name, " +
                        "sp.type as object_type, " +
                        "case when amsp.object_id is null then N''''" +
                        " else asmblsp.name " +
                        "end AS [AssemblyName], " +
                        "case when amsp.object_id is null then N''''" +
                        " else amsp.assembly_class " +
                        "end AS [ClassName], " +
                        "case when amsp.object_id is null then N''''" +
                        " else amsp.assembly_method " +
                        "end AS [MethodName], " +
                        "param.name AS [name]" +
                        ", param.parameter_id AS [param_id]" +
                        ", sp.object_id AS [object_id]" +
                        ", usrt.name AS [data_type]" +
                        ", sparam.name AS [data_type_schema]" +
                        ", ISNULL(baset.name, N'''') AS [system_type]" +
                        ", CAST(CASE WHEN baset.name IN (N'nchar', N'nvarchar') AND param.max_length <> -1 " +
                        "THEN param.max_length/2 ELSE param.max_length END AS int) " +
                        "AS [length]" +
                        ", CAST(param.precision AS int) AS [numeric_precision]" +
                        ", CAST(param.scale AS int) AS [numeric_scale]" +
                        ", param.is_output as [is_output]" +
                        " FROM sys.all_objects AS sp" +
                        " LEFT OUTER JOIN sys.all_parameters AS param ON param.object_id=sp.object_id" +
                        " LEFT OUTER JOIN sys.assembly_modules AS amsp ON amsp.object_id = sp.object_id" +
                        " LEFT OUTER JOIN sys.assemblies AS asmblsp ON asmblsp.assembly_id = amsp.assembly_id" +
                        " LEFT OUTER JOIN sys.procedures AS spp ON spp.object_id = sp.object_id" +
                        " LEFT OUTER JOIN sys.types AS usrt ON usrt.user_type_id = param.user_type_id" +
                        " LEFT OUTER JOIN sys.schemas AS sparam ON sparam.schema_id = usrt.schema_id" +
                        " LEFT OUTER JOIN sys.types AS baset ON (baset.user_type_id = param.system_type_id and baset.user_type_id = baset.system_type_id)" +
                        " WHERE sp.object_id=object_id('" + database.escapeStringForDatabase(exampleName) + "')"));

        // No rows means object_id() matched nothing, which the log message below attributes to
        // missing permission as well as absence.
        if (rows.size() > 0) {
            String objectType;
            Map firstRow = rows.get(0);
            String body = "CREATE ";
            String param;
            // SQL Server type codes: AF, FS and FT are assembly aggregate, scalar and table-valued
            // functions, and IF is an inline table-valued function; all four produce CREATE
            // FUNCTION.
            if ((objectType = ((String) firstRow.get("OBJECT_TYPE")).trim()).equals("AF") || objectType.equals("FS") || objectType.equals("FT") || objectType.equals("IF")) {
                body += "FUNCTION ";
                if (objectType.equals("FT")) {
                    // A table-valued assembly function has no return-type row, so its result
                    // columns are read from INFORMATION_SCHEMA.ROUTINE_COLUMNS, narrowed to the
                    // schema when one is known.
                    String sql = "SELECT COLUMN_NAME, IS_NULLABLE, DATA_TYPE, CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION " +
                            "FROM INFORMATION_SCHEMA.ROUTINE_COLUMNS " +
                            "WHERE TABLE_NAME = '" + database.escapeStringForDatabase(example.getName()) + "'";

                    if (example.getSchema() != null && example.getSchema().getName() != null) {
                        sql += " AND TABLE_SCHEMA='" + database.escapeStringForDatabase(example.getSchema().getName()) + "'";
                    }
                    returnTableColumns = (Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database)).queryForList(new RawSqlStatement(sql));
                }
            } else if (objectType.equals("PC")) {
                body += "PROCEDURE ";
            } else if (objectType.equals("P")) {
                // Type P is a T-SQL procedure; it gets here only because its definition came back
                // null, and the code treats that as an encrypted procedure and gives up.
                body = null; // Procedure is encrypted, body not retrievable.
                log.warning("Cannot read encrypted procedure body for '" + example.getName() + "'");
                return body;
            } else {
                body = null; // Unknown CLR Assembly Modules Type
                log.warning("Unknown CLR procedure type: " + objectType);
                return body;
            }

            // Starts the header, for example CREATE PROCEDURE followed by the quoted schema and
            // name and an opening parenthesis; the catalog slot is null, so no database prefix is
            // added.
            String newTypedParameterString = body + alwaysQuoteDatabaseObject(null, (String) firstRow.get("SCHEMA_NAME"), (String) firstRow.get("SP_NAME"), StoredDatabaseLogic.class, database) + " (";
            String parameterString = newTypedParameterString;
            Map returnParameter = null;
            List<Map<String, ?>> paramRows = new ArrayList<Map<String, ?>>();
            Iterator rowIterator = rows.iterator();

            //
            // Let Liquibase's data type classes build the SQL type of each parameter.
            // The unnamed parameter row holds the return type.
            //
            Map row;
            // Splits rows into named parameters and the one unnamed return row, and writes the SQL
            // type text of each into the row as FINAL_DATA_TYPE, so the row maps must be mutable.
            while (rowIterator.hasNext()) {
                row = (Map) rowIterator.next();
                param = StringUtil.trimToNull((String) row.get("NAME"));
                if (param == null) {
                    returnParameter = row;
                } else {
                    paramRows.add(row);
                }

                DataType newType = new DataType((String) row.get("DATA_TYPE"));
                newType.setColumnSize((Integer) row.get("LENGTH"));
                newType.setDecimalDigits((Integer) row.get("SCALE"));
                // The Liquibase type factory turns the catalog type name and size into the SQL
                // Server type text, for example nvarchar with LENGTH 50 into NVARCHAR(50).
                DatabaseDataType databaseDataType = DataTypeFactory.getInstance().from(newType, database).toDatabaseDataType(database);
                String databaseDataTypeSql = databaseDataType.toSql();
                // max_length is -1 for MAX types and the query keeps -1 for nchar and nvarchar, so
                // nvarchar(max) renders as NVARCHAR(-1) and is rewritten here.
                if (databaseDataTypeSql.equalsIgnoreCase("NVARCHAR(-1)")) {
                    databaseDataTypeSql = "NVARCHAR(MAX)";
                }

                row.put("FINAL_DATA_TYPE", databaseDataTypeSql);
            }

            // Each parameter row is rendered to text by the closure and the pieces are joined with
            // ", "; with no named parameters the list stays empty and the header ends in "()".
            parameterString += StringUtil.join(paramRows, ", ", new AbstractStoredDatabaseLogicSnapshotGeneratorClosure(this));
            parameterString = parameterString + ")";

            // The return clause uses the raw DATA_TYPE name from the return row, not the
            // FINAL_DATA_TYPE text computed above.
            if (returnParameter != null) {
                parameterString = parameterString + " RETURNS " + returnParameter.get("DATA_TYPE");
            } else if (returnTableColumns != null) {
                Iterator columnIterator = returnTableColumns.iterator();

                while (columnIterator.hasNext()) {
                    Map column = (Map) columnIterator.next();
                    DataType newType = new DataType(database.escapeDataTypeName((String) column.get("DATA_TYPE")));
                    newType.setColumnSize((Integer) column.get("CHARACTER_MAXIMUM_LENGTH"));
                    // The numeric precision is set as the decimal-digit count of the type, and
                    // only when the catalog gives a value.
                    Number precision = (Number) column.get("NUMERIC_PRECISION");
                    if (precision != null) {
                        newType.setDecimalDigits(precision.intValue());
                    }
                    DatabaseDataType databaseDataType = DataTypeFactory.getInstance().from(newType, database).toDatabaseDataType(database);
                    String databaseDataTypeSql = databaseDataType.toSql();
                    if (databaseDataTypeSql.equalsIgnoreCase("NVARCHAR(-1)")) {
                        databaseDataTypeSql = "NVARCHAR(MAX)";
                    }

                    column.put("FINAL_DATA_TYPE", databaseDataTypeSql);
                }

                // The second closure, which is given the database, renders each column row, and
                // the rendered columns are joined with ", " inside the parentheses.
                parameterString = parameterString + " RETURNS TABLE (" + StringUtil.join(returnTableColumns, ", ", new AbstractStoredDatabaseLogicSnapshotGeneratorClosure2(this, database)) + ")";
            }

            // The assembly, class and method names fill the catalog, schema and object slots, so
            // the result reads quoted assembly, dot, quoted class, dot, quoted method, as EXTERNAL
            // NAME expects.
            body = parameterString + " AS EXTERNAL NAME " + alwaysQuoteDatabaseObject((String) firstRow.get("ASSEMBLYNAME"), (String) firstRow.get("CLASSNAME"), (String) firstRow.get("METHODNAME"), StoredDatabaseLogic.class, database);
            return body;
        } else {
            // Returning null here makes performSnapshotAndBuildStoredObject drop the whole object.
            log.severe("Omitting " + getObjectType(database).toLowerCase() + " '" + example.getName() + "': OBJECT_BODY is null. Null OBJECT_BODY values are often due to permission issues");
            return null;
        }
    }


    /**
     * Unchecked cast of the executor's list result; no element is checked, so a wrong element type
     * fails later where a row is read.
     */
    protected List<Map<String, ?>> castToListOfMaps(Object object) {
        return (List<Map<String, ?>>)object;
    }

    /**
     * Builds the per-object query that performSnapshotAndBuildStoredObject runs; each branch's
     * columns must match the OBJECT_NAME, STATUS and OBJECT_BODY keys read there.
     */
    protected String getSnapshotObjectSql(StoredDatabaseLogic<?> example, Database database) throws DatabaseException {
        // If the version cannot be read it stays 0, so DB2 falls through to the syscat.routines
        // query below.
        int majorVersion = 0;
        try {
            majorVersion = database.getDatabaseMajorVersion();
        } catch (DatabaseException e1) {
            // Ignored, assume MajorVersion is 0
        }

        // ALL_OBJECTS gives name and status and ALL_SOURCE gives one row per source line; the join
        // column names differ between Oracle (owner) and DB2 (schema, object_schema), and the
        // owner filter uses the schema's catalog name.
        if ((database instanceof OracleDatabase) || (majorVersion >= 10 && (database instanceof DB2Database))) {
            String sql = "select OBJECT_NAME, STATUS, TEXT AS OBJECT_BODY " +
                    "from ALL_OBJECTS left outer join ALL_SOURCE on object_name=name and object_type=type and all_source." + (database instanceof DB2Database ? "schema" : "owner") + "=all_objects." + (database instanceof OracleDatabase ? "owner " : "object_schema ") +
                    "where object_type='" + getObjectType(database) + "' " +
                    "and object_name='" + database.escapeStringForDatabase(database.correctObjectName(example.getName(), StoredDatabaseLogic.class)) + "' " +
                    "and all_objects." + (database instanceof DB2Database ? "object_schema" : "owner") + "='" + database.escapeStringForDatabase(database.correctObjectName(example.getSchema().getCatalogName(), Catalog.class)) + "'";

            if (database instanceof OracleDatabase) {
                // Sorting by LINE is what lets the lines be concatenated in source order.
                sql += " order by ALL_SOURCE.LINE";
            }

            return sql;
        } else if (database instanceof DB2Database) {
            // The lower-cased object type must be function or procedure to map onto the one-letter
            // routinetype code; anything else throws.
            String objectSubTypeString = getObjectType(database).toLowerCase();

            String db2TypeCharacter = "";

            if (objectSubTypeString.equals("function")) {
                db2TypeCharacter = "F";
            } else if (objectSubTypeString.equals("procedure")) {
                db2TypeCharacter = "P";
            } else {
                throw new UnexpectedLiquibaseException("Unknown type: " + objectSubTypeString);
            }

            /**
             * Routines from syscat ['F' - function, 'P' - procedure]:<br>
             * select routinename from syscat.routines
             *   where routinetype = '[F|P]'
             *     and routineschema='[schema]'
             */
            return "select routinename from syscat.routines where routinetype = '"
                    + db2TypeCharacter
                    + "' and routineschema='"
                    + database.escapeStringForDatabase(database.correctObjectName(example.getSchema().getCatalogName(), Catalog.class)) + "'";
        } else if (database instanceof MySQLDatabase) {
            /**
             * SELECT ROUTINE_CATALOG AS OBJECT_CATALOG, ROUTINE_SCHEMA AS OBJECT_SCHEMA, ROUTINE_NAME AS OBJECT_NAME, ROUTINE_DEFINITION AS OBJECT_BODY, 'VALID' as STATUS<br>
             * FROM information_schema.routines<br>
             * WHERE routine_type = '[PROCEDURE|FUNCTION]'<br>
             * AND ROUTINE_SCHEMA='[catalog]'<br>
             * AND ROUTINE_NAME='[function_name|procedure_name]'
             */
            return "select ROUTINE_CATALOG AS OBJECT_CATALOG, ROUTINE_SCHEMA AS OBJECT_SCHEMA, ROUTINE_NAME AS OBJECT_NAME, ROUTINE_DEFINITION AS OBJECT_BODY, 'VALID' as STATUS" +
                    " FROM information_schema.routines where routine_type = '" + getObjectType(database) + "'" +
                    " AND ROUTINE_SCHEMA='" + database.escapeStringForDatabase(example.getSchema().getCatalogName()) + "'" +
                    " AND ROUTINE_NAME='" + database.escapeStringForDatabase(example.getName()) + "' ";
        } else if (database instanceof MSSQLDatabase) {
            // Qualifies the name with the schema for the object_id() lookup in the sys.sql_modules
            // join, as getCLRBody does.
            String exampleName = ((StoredDatabaseLogic<?>) example).getName();
            if (example.getSchema() != null) {
                exampleName = example.getSchema().getName() + "." + exampleName;
            }

            /**
             * SELECT ROUTINE_CATALOG AS OBJECT_CATALOG, ROUTINE_SCHEMA AS OBJECT_SCHEMA, ROUTINE_NAME AS OBJECT_NAME, sql_modules.definition AS OBJECT_BODY, 'VALID' as STATUS, uses_quoted_identifier<br>
             * FROM [catalog].information_schema.routines<br>
             * LEFT OUTER JOIN sys.sql_modules on object_id=object_id('[schema].[name]')<br>
             * WHERE routine_type = '[PROCEDURE|FUNCTION]'<br>
             * AND ROUTINE_SCHEMA='[schema]'<br>
             * AND ROUTINE_NAME='[function_name|procedure_name]'
             */
            return "select ROUTINE_CATALOG AS OBJECT_CATALOG, ROUTINE_SCHEMA AS OBJECT_SCHEMA, ROUTINE_NAME AS OBJECT_NAME, sql_modules.definition AS OBJECT_BODY, 'VALID' as STATUS, uses_quoted_identifier" +
                    " FROM " + database.escapeTableName(example.getSchema().getCatalogName(), "information_schema", "routines") + " LEFT OUTER JOIN sys.sql_modules on object_id=object_id('" + database.escapeStringForDatabase(exampleName) + "')" +
                    " where routine_type = '" + getObjectType(database) + "'" +
                    " AND ROUTINE_SCHEMA='" + database.escapeStringForDatabase(example.getSchema().getName()) + "'" +
                    " AND ROUTINE_NAME='" + database.escapeStringForDatabase(example.getName()) + "' ";
        } else {
            // Reached for PostgreSQL and any other database, ending the per-object snapshot with
            // an exception.
            throw new UnexpectedLiquibaseException("Unsupported database type: " + database.getShortName());
        }
    }

    /**
     * Builds the schema-wide query used by addTo; here the example is the schema itself, so its
     * name and catalog name drive the filters.
     */
    protected String getAddToSql(Schema example, Database database) throws DatabaseException {
        if (database instanceof OracleDatabase) {
            // Same ALL_OBJECTS and ALL_SOURCE join as the per-object query but without a name
            // filter, ordered by line so that addTo appends the lines of each object in source
            // order.
            return "select OBJECT_NAME, STATUS, TEXT AS OBJECT_BODY from ALL_OBJECTS left outer join ALL_SOURCE on object_name=name and object_type=type and all_source.owner=all_objects.owner where object_type='" + getObjectType(database) + "' and all_objects.owner='" + database.escapeStringForDatabase(database.correctObjectName(example.getCatalogName(), Catalog.class)) + "' order by ALL_SOURCE.LINE";
        } else if (database instanceof DB2Database) {
            // DB2 10 and later read all_objects; if the version cannot be read, or is older, the
            // code uses the syscat.routines query below.
            try {
                if (database.getDatabaseMajorVersion() >= 10) {
                    return "select object_name from all_objects where object_type='" + getObjectType(database) + "' and object_schema='" + database.escapeStringForDatabase(database.correctObjectName(example.getCatalogName(), Catalog.class)) + "'";
                }
            } catch (DatabaseException e) {
                // Fall back to the syscat query below
            }

            // Maps the object type to the routinetype letter F or P as the per-object query does;
            // any other type throws.
            String objectSubTypeString = getObjectType(database).toLowerCase();

            String db2TypeCharacter = "";

            if (objectSubTypeString.equals("function")) {
                db2TypeCharacter = "F";
            } else if (objectSubTypeString.equals("procedure")) {
                db2TypeCharacter = "P";
            } else {
                throw new UnexpectedLiquibaseException("Unknown type: " + objectSubTypeString);
            }

            /**
             * Routines from syscat ['F' - function, 'P' - procedure]:<br>
             * select routinename from syscat.routines
             *   where routinetype = '[F|P]'
             *     and routine_schema='[schema]'
             */
            return "select routinename from syscat.routines where routinetype = '"
                    + db2TypeCharacter
                    + "' and routine_schema='"
                    + database.escapeStringForDatabase(database.correctObjectName(example.getCatalogName(), Catalog.class)) + "'";
        } else if (database instanceof MySQLDatabase) {
            /**
             * SELECT ROUTINE_NAME AS OBJECT_NAME<br>
             * FROM information_schema.routines<br>
             * WHERE routine_type = '[PROCEDURE|FUNCTION]'<br>
             * AND ROUTINE_SCHEMA='[catalog]'
             */
            return "select ROUTINE_NAME AS OBJECT_NAME"
                    + " FROM information_schema.routines where routine_type = '"
                    + getObjectType(database) + "' AND ROUTINE_SCHEMA='"
                    + database.escapeStringForDatabase(example.getCatalogName()) + "' ";
        } else if (database instanceof MSSQLDatabase) {
            /**
             * select<br>
             * ROUTINE_CATALOG AS OBJECT_CATALOG, ROUTINE_SCHEMA AS OBJECT_SCHEMA, ROUTINE_NAME AS OBJECT_NAME, sql_modules.definition AS OBJECT_BODY, 'VALID' as STATUS, uses_quoted_identifier<br>
             * from [catalog].INFORMATION_SCHEMA.ROUTINES<br>
             * LEFT OUTER JOIN sys.sql_modules on object_name(object_id)=SPECIFIC_NAME AND object_schema_name(object_id)=SPECIFIC_SCHEMA<br>
             * where routine_type = '[PROCEDURE|FUNCTION]'<br>
             * AND ROUTINE_SCHEMA='[schema]'
             */
            return "select ROUTINE_CATALOG AS OBJECT_CATALOG, ROUTINE_SCHEMA AS OBJECT_SCHEMA, ROUTINE_NAME AS OBJECT_NAME, sql_modules.definition AS OBJECT_BODY, 'VALID' as STATUS, uses_quoted_identifier" +
                    " FROM " + database.escapeTableName(example.getCatalogName(), "INFORMATION_SCHEMA", "ROUTINES") + " LEFT OUTER JOIN sys.sql_modules on object_name(object_id)=SPECIFIC_NAME AND object_schema_name(object_id)=SPECIFIC_SCHEMA" +
                    " where routine_type = '" + getObjectType(database) + "'" +
                    " AND ROUTINE_SCHEMA='" + database.escapeStringForDatabase(example.getName()) + "'";
        } else {
            // The class name in the message shows which subclass asked, since each subclass has
            // its own object type.
            throw new UnexpectedLiquibaseException("Unsupported database type: " + database.getShortName() + " for " + getClass().getName());
        }
    }

    /**
     * Returns the object kind written into the SQL filters and log text, for example PROCEDURE;
     * for DB2 its lower-case form must be function or procedure.
     */
    protected abstract String getObjectType(Database database);

    /**
     * Must return a new, empty object each call, since every call result becomes a separate
     * snapshot object.
     */
    protected abstract StoredDatabaseLogic<?> createReturnObject();

    /**
     * Called with each container found during the snapshot; only a Schema is handled and any other
     * object is ignored.
     */
    @Override
    protected void addTo(DatabaseObject foundObject, DatabaseSnapshot snapshot) throws DatabaseException {

        if (foundObject instanceof Schema) {
            Schema schema = (Schema) foundObject;
            Database database = snapshot.getDatabase();

            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

            // May be an empty list instead of an exception when DB2 rejects package queries, in
            // which case nothing is added.
            List<Map<String, ?>> rows = queryForList(snapshot, schema, executor);

            // Only these two databases get complete objects from the schema query; the rest get
            // name-only objects that snapshotObject completes one at a time.
            if ((database instanceof OracleDatabase) || (database instanceof MSSQLDatabase)) {

                // Index the stored logic objects being built by object name
                Map<String, StoredDatabaseLogic> foundLogicByName = new HashMap<String, StoredDatabaseLogic>();

                // Set once, from the first row of the whole result, and then given to every object
                // created in this loop.
                Boolean statusOfBody = null;
                for (Map row : rows) {
                    String name = (String) row.get("OBJECT_NAME");
                    if (statusOfBody == null) {
                        statusOfBody = row.get("STATUS").equals("VALID");
                    }

                    String text = (String) row.get("OBJECT_BODY");

                    // Oracle returns one row per source line, so rows with a name already seen add
                    // to that object's body; SQL Server returns one row per routine.
                    StoredDatabaseLogic<?> storedDatabaseLogic = foundLogicByName.get(name);
                    if (storedDatabaseLogic == null) {
                        StoredDatabaseLogic<?> newStoredDatabaseLogicObject;
                        newStoredDatabaseLogicObject = (StoredDatabaseLogic<?>) createReturnObject()
                                .setSchema(schema)
                                .setName(name)
                                .setValid(statusOfBody)
                                .setBody(text);
                        if (database instanceof MSSQLDatabase) {
                            newStoredDatabaseLogicObject.setAttribute(USES_QUOTED_IDENTIFIER,
                                    ((Map<String, Object>) row).get("USES_QUOTED_IDENTIFIER"));
                        }
                        foundLogicByName.put(name, newStoredDatabaseLogicObject);
                    } else {
                        // Append body to existing object
                        storedDatabaseLogic.setBody(storedDatabaseLogic.getBody()
                                + text.replaceFirst("\\r?\\n$", "")
                                + "\n");
                    }
                }
                // We now have the source text for each stored logic.
                // We need to iterate across the found logic by name collection and add them to the resulting schema
                for (StoredDatabaseLogic<?> storedLogic : foundLogicByName.values()) {

                    // If we have found any body text, then we add 'CREATE'
                    if (StringUtil.trimToNull(storedLogic.getBody()) != null) {
                        // Line endings are normalised and the prefix added only here, once all
                        // lines of the object have been joined.
                        if (database instanceof OracleDatabase) {
                            storedLogic.setBody("CREATE OR REPLACE "
                                    + StringUtil.trimToEmpty(StringUtil.trimToEmpty(storedLogic.getBody().replaceAll("\r\n", "\n").replaceAll("\r", "\n"))));
                        } else if (database instanceof MSSQLDatabase) {
                            // If this is SQLServer, we need to ensure the CREATE keyword is in place
                            String workerString = storedLogic.getBody();
                            workerString = StringUtil.stripComments(workerString);
                            workerString = workerString.trim().toUpperCase();
                            if (!workerString.startsWith("CREATE")) {
                                storedLogic.setBody("CREATE " + StringUtil.trimToEmpty(storedLogic.getBody()));
                            }
                        }
                        // Tell snapshotObject that this object is already complete.
                        storedLogic.setAttribute("liquibaseComplete", Boolean.TRUE);
                    }
                    // Every grouped object is added, whether or not its body was filled.
                    schema.addDatabaseObject(storedLogic);
                }
            } else {
                // Other databases only list names here; isSystemObject removes system routines,
                // and snapshotObject later runs the per-object query for each remaining name.
                for (Map row : rows) {
                    StoredDatabaseLogic storedDatabaseLogic = createReturnObject().setName((String) row.get(OBJECT_NAME_FIELD)).setSchema(schema);
                    if (!database.isSystemObject(storedDatabaseLogic)) {
                        schema.addDatabaseObject(storedDatabaseLogic);
                    }
                }
            }

        }
    }

    /**
     * Runs the getAddToSql query; on DB2 a failure for the package or package-body subclasses is
     * logged and turned into an empty list, and every other failure is rethrown.
     */
    @SneakyThrows
    protected List<Map<String, ?>> queryForList(DatabaseSnapshot snapshot, Schema schema, Executor executor) {
        List<Map<String, ?>> rows;
        try {
            rows = executor.queryForList(new RawSqlStatement(getAddToSql(schema, snapshot.getDatabase())));
        } catch (DatabaseException e) {
            if ((snapshot.getDatabase() instanceof DB2Database) && (this instanceof PackageSnapshotGenerator || this instanceof PackageBodySnapshotGenerator)) {
                Scope.getCurrentScope().getLog(getClass()).info("Error querying PACKAGE and/or PACKAGE BODY. Assuming Oracle compatibility not enabled: " + e.getMessage());
                rows = new ArrayList<Map<String, ?>>(); // EMPTY LIST
            } else {
                throw e;
            }
        }
        return rows;
    }

    /**
     * Quotes each non-null part on its own and joins them with dots; for example catalog null,
     * schema dbo, name fn gives the quoted dbo, a dot and the quoted fn, and a null name gives
     * null.
     */
    protected String alwaysQuoteDatabaseObject(String catalog, String schema, String objectName, Class<? extends DatabaseObject> dbObjectType, Database database) {

        // Is the object still null?
        if (objectName == null) {
            return null;
        }

        // For a database that is not JDBC-based, quoting is left to escapeObjectName, which may
        // quote differently from the quoteObject calls below.
        if (!(database instanceof AbstractJdbcDatabase)) {
            return database.escapeObjectName(catalog, schema, objectName, dbObjectType);
        }

        AbstractJdbcDatabase jdbcDatabase = (AbstractJdbcDatabase) database;

        // Object quoted
        String quotedObjectName = jdbcDatabase.quoteObject(objectName, dbObjectType);

        // Schema quoted
        String quotedObjectNameWithSchema;
        if (schema == null) {
            quotedObjectNameWithSchema = quotedObjectName;
        } else {
            quotedObjectNameWithSchema = jdbcDatabase.quoteObject(schema, Schema.class) + "." + quotedObjectName;
        }

        // Catalog quoted
        String quotedObjectNameWithSchemaAndCatalog;
        if (catalog == null) {
            quotedObjectNameWithSchemaAndCatalog = quotedObjectNameWithSchema;
        } else {
            quotedObjectNameWithSchemaAndCatalog = jdbcDatabase.quoteObject(catalog, Catalog.class) + "." + quotedObjectNameWithSchema;
        }

        // Return final string object name
        return quotedObjectNameWithSchemaAndCatalog;
    }
}
