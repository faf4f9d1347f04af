package liquibase.diff.output.changelog;

import com.dradedex.liquibase.ext.appdba.synonym.Synonym;
import com.dradedex.liquibase.ext.storedlogic.trigger.Trigger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.core.MSSQLDatabase;
import liquibase.exception.DatabaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.license.LicenseServiceUtils;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.statement.core.RawParameterizedSqlStatement;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.ForeignKey;
import liquibase.structure.core.Index;
import liquibase.structure.core.PrimaryKey;
import liquibase.structure.core.Sequence;
import liquibase.structure.core.StoredDatabaseLogic;
import liquibase.structure.core.Table;
import liquibase.structure.core.UniqueConstraint;
import liquibase.structure.core.View;
import liquibase.util.DependencyUtil;
import liquibase.util.StringUtil;

/**
 * SQL Server specific implementation of DatabaseDependencyParser.
 * <p>
 * Reads SQL Server system catalog dependency information from sys.sql_expression_dependencies,
 * sys.objects and sys.foreign_keys.
 * <p>
 * Requires Liquibase Pro license for activation.
 */
public class MssqlDatabaseDependencyParser implements DatabaseDependencyParser {

    /** Cache of functions that are referenced by tables (computed columns, DEFAULT, CHECK) */
    private final Set<String> functionsReferencedByTables = new HashSet<>();

    @Override
    public boolean supports(Database database) {
        // Must have Pro license to work
        if (!LicenseServiceUtils.isProLicenseValid()) {
            // The license check comes first, so without a valid Pro license this parser is never
            // used, even on SQL Server.
            return false;
        }
        // Only SQL Server databases are handled.
        return database instanceof MSSQLDatabase;
    }

    @Override
    public int getTypeRank(DatabaseObject obj) {
        if (obj == null) {
            // Null sorts after every real object type.
            return 99;
        }

        // Ranks:
        // 20: Sequences
        // 25: Functions used by tables (DEFAULT/CHECK/computed columns) - MUST be before tables!
        // 30: Tables
        // 33: PrimaryKeys
        // 34: UniqueConstraints
        // 35: Indexes (non-view)
        // 40: ForeignKeys
        // 45: Stored Procedures and other Functions (NOT used by tables)
        // 50: Generic/Unsupported objects
        // 80: Views
        // 82: View Indexes
        // 85: Synonyms
        // 90: Triggers
        // 99: NULL objects

        if (obj instanceof Sequence) {
            // Sequences rank lowest so they exist before tables whose defaults may use them.
            return 20;
        } else if (obj instanceof Table) {
            // Tables at 30 sit after table-referenced functions at 25, which is why that cache
            // must be filled before ranking.
            return 30;
        } else if (obj instanceof PrimaryKey) {
            return 33;
        } else if (obj instanceof UniqueConstraint) {
            return 34;
        } else if (obj instanceof Index) {
            // View indexes must come after views (82), regular indexes at 35
            return ((Index) obj).getRelation() instanceof View ? 82 : 35;
        } else if (obj instanceof ForeignKey) {
            // Foreign keys come after all tables, primary keys and unique constraints, which they
            // may point to.
            return 40;
        } else if (obj instanceof Trigger) {
            // Triggers must be created after all tables and views they reference
            return 90;
        } else if (obj instanceof StoredDatabaseLogic storedLogic) {
            // Functions used by tables (DEFAULT/CHECK/computed columns) at 25
            // All other stored procedures and functions at 45
            return isFunctionReferencedByTable(storedLogic) ? 25 : 45;
        } else if (obj instanceof View) {
            // Views come after constraints but before triggers
            return 80;
        } else if (obj instanceof Synonym) {
            // Synonyms come after views but before triggers
            return 85;
        }

        // Unrecognised objects fall between routines at 45 and views at 80.
        return 50;  // Other objects
    }

    @Override
    public void addSystemCatalogDependencies(DependencyUtil.DependencyGraph graph, List<String> schemas) {
        Scope.getCurrentScope().getLog(getClass()).fine("Querying SQL Server system catalogs for dependencies");

        try {
            // The snapshot is read from the current Scope under the key "referenceSnapshot". If it
            // is absent, no edges are added and the function cache stays empty.
            DatabaseSnapshot referenceSnapshot = Scope.getCurrentScope().get("referenceSnapshot", DatabaseSnapshot.class);
            if (referenceSnapshot == null) {
                Scope.getCurrentScope().getLog(getClass()).warning("No reference snapshot available for SQL Server dependency detection");
                return;
            }

            Database database = referenceSnapshot.getDatabase();
            if (!(database instanceof MSSQLDatabase)) {
                Scope.getCurrentScope().getLog(getClass()).warning("Database is not SQL Server for dependency detection");
                return;
            }

            // Queries run through the "jdbc" executor for the snapshot's database, not a logging
            // executor, because the results are needed here.
            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

            // Query system catalog for all dependencies
            List<Map<String, ?>> systemDependencies = queryForSystemCatalogDependencies(executor, schemas);

            // Add each dependency to the dependency graph
            addDependencyEdges(graph, systemDependencies, "dependency");

            // Also populate function cache
            populateFunctionsReferencedByTables(executor, schemas);

        } catch (Exception e) {
            // Any failure is logged and swallowed. Because the function cache is populated after
            // the edge query, an exception in that query also leaves the cache empty, so all
            // routines then rank 45.
            Scope.getCurrentScope().getLog(getClass()).warning(
                "Error querying SQL Server system catalog dependencies: " + e.getMessage()
            );
            // Continue without system catalog dependencies - ordering will fall back to type ranking
        }
    }

    @Override
    public void addViewDependencies(DependencyUtil.DependencyGraph graph, List<String> schemas) {
        Scope.getCurrentScope().getLog(getClass()).fine("Querying SQL Server system catalogs for view dependencies");

        try {
            // Without a reference snapshot in Scope, no view edges are added.
            DatabaseSnapshot referenceSnapshot = Scope.getCurrentScope().get("referenceSnapshot", DatabaseSnapshot.class);
            if (referenceSnapshot == null) {
                Scope.getCurrentScope().getLog(getClass()).warning("No reference snapshot available for SQL Server view dependency detection");
                return;
            }

            Database database = referenceSnapshot.getDatabase();
            if (!(database instanceof MSSQLDatabase)) {
                Scope.getCurrentScope().getLog(getClass()).warning("Database is not SQL Server for view dependency detection");
                return;
            }

            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

            // Query system catalog for view-specific dependencies
            List<Map<String, ?>> viewDependencies = queryForViewDependencies(executor, schemas);

            // Add each view dependency to the dependency graph
            addDependencyEdges(graph, viewDependencies, "view dependency");

        } catch (Exception e) {
            // Failures are logged only, and any edges added before the error remain in the graph.
            Scope.getCurrentScope().getLog(getClass()).warning(
                "Error querying SQL Server view dependencies: " + e.getMessage()
            );
            // Continue without view dependencies
        }
    }

    @Override
    public void addStoredProcedureDependencies(DependencyUtil.DependencyGraph graph, List<String> schemas) {
        Scope.getCurrentScope().getLog(getClass()).fine("Querying SQL Server system catalogs for stored procedure dependencies");

        try {
            // Without a reference snapshot in Scope, no procedure edges are added.
            DatabaseSnapshot referenceSnapshot = Scope.getCurrentScope().get("referenceSnapshot", DatabaseSnapshot.class);
            if (referenceSnapshot == null) {
                Scope.getCurrentScope().getLog(getClass()).warning("No reference snapshot available for SQL Server procedure dependency detection");
                return;
            }

            Database database = referenceSnapshot.getDatabase();
            if (!(database instanceof MSSQLDatabase)) {
                Scope.getCurrentScope().getLog(getClass()).warning("Database is not SQL Server for procedure dependency detection");
                return;
            }

            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

            // Query system catalog for stored procedure-specific dependencies
            List<Map<String, ?>> procedureDependencies = queryForProcedureDependencies(executor, schemas);

            // Add each procedure dependency to the dependency graph
            addDependencyEdges(graph, procedureDependencies, "procedure dependency");

        } catch (Exception e) {
            // Failures are logged only, and any edges added before the error remain in the graph.
            Scope.getCurrentScope().getLog(getClass()).warning(
                "Error querying SQL Server stored procedure dependencies: " + e.getMessage()
            );
            // Continue without procedure dependencies
        }
    }

    /**
     * This is deliberately a no-op. Ordering for SQL Server comes from getTypeRank together with
     * the graph edges added above.
     */
    @Override
    public void calculateDependencyLevels(DependencyUtil.DependencyGraph graph, List<String> schemas) {
        // SQL Server uses type ranking for level calculation, not graph topology
        Scope.getCurrentScope().getLog(getClass()).fine("SQL Server dependency levels calculated via type ranking system");
    }

    /**
     * Helper method to add dependency edges to the dependency graph.
     */
    private void addDependencyEdges(DependencyUtil.DependencyGraph graph,
                                  List<Map<String, ?>> dependencies,
                                  String dependencyType) {
        // Each row is expected to carry the referencing and referenced schema and name columns
        // produced by the catalog queries.
        for (Map<String, ?> dep : dependencies) {
            String referencingFqn = buildObjectName(dep, "referencing_schema_name", "referencing_name");
            String referencedFqn = buildObjectName(dep, "referenced_schema_name", "referenced_name");

            // Self-references are dropped so that no object gets an edge to itself. Rows missing a
            // name on either side are skipped as well.
            if (referencingFqn != null && referencedFqn != null && !referencingFqn.equals(referencedFqn)) {
                // The edge runs from the referenced object to the referencing one, so the object
                // being used is placed before its user. Reversing the arguments would invert the
                // creation order.
                graph.add(referencedFqn, referencingFqn);
                Scope.getCurrentScope().getLog(getClass()).fine(
                    String.format("Added SQL Server %s: %s -> %s", dependencyType, referencedFqn, referencingFqn)
                );
            }
        }
    }

    /**
     * Checks if a stored procedure or function is referenced by any table
     * (used in computed columns, DEFAULT constraints, or CHECK constraints).
     * These functions need to be created before the tables use them.
     *
     * @param storedLogic The stored procedure or function to check
     * @return true if this object should be ranked at 25 (created with tables), false otherwise (rank 45)
     */
    private boolean isFunctionReferencedByTable(StoredDatabaseLogic storedLogic) {
        // The cache is filled only by addSystemCatalogDependencies. Until that has run, every
        // stored procedure and function ranks 45. The cache is never cleared, so names accumulate
        // across calls on the same instance.
        if (functionsReferencedByTables.isEmpty()) {
            return false;
        }

        // Matching uses the bare name without its schema, so a function referenced by a table in
        // one schema also lifts a same-named routine in another schema to rank 25. Cache entries
        // are trimmed and upper-cased, but here the name is only upper-cased.
        String functionName = storedLogic.getName();
        if (functionName == null) {
            return false;
        }

        // Check if this function is in our cache
        return functionsReferencedByTables.contains(functionName.toUpperCase());
    }

    /**
     * Populates the cache of functions that are referenced by tables
     * in computed columns, DEFAULT constraints, or CHECK constraints.
     */
    private void populateFunctionsReferencedByTables(Executor executor, List<String> schemas) {
        try {
            String schemaPlaceholders = buildSchemaPlaceholders(schemas);

            // First part: tables depending directly on functions (computed columns, inline CHECK)
            // Second part: DEFAULT/CHECK constraints owned by a table that reference functions
            String functionsReferencedByTablesQuery = "SELECT DISTINCT     OBJECT_NAME(d.referenced_id) AS function_name FROM sys.sql_expression_dependencies d JOIN sys.objects referencing_obj ON d.referencing_id = referencing_obj.object_id JOIN sys.objects referenced_obj ON d.referenced_id = referenced_obj.object_id WHERE referencing_obj.type = 'U'     AND referenced_obj.type IN ('FN', 'IF', 'TF')     AND OBJECT_SCHEMA_NAME(d.referencing_id) IN ("
                    + schemaPlaceholders + ")     AND OBJECT_SCHEMA_NAME(d.referenced_id) IN (" + schemaPlaceholders
                    + ") UNION SELECT DISTINCT     OBJECT_NAME(d.referenced_id) AS function_name FROM sys.sql_expression_dependencies d JOIN sys.objects referencing_obj ON d.referencing_id = referencing_obj.object_id JOIN sys.objects referenced_obj ON d.referenced_id = referenced_obj.object_id WHERE referencing_obj.type IN ('D', 'C')     AND referencing_obj.parent_object_id > 0     AND referenced_obj.type IN ('FN', 'IF', 'TF')     AND OBJECT_SCHEMA_NAME(referencing_obj.parent_object_id) IN ("
                    + schemaPlaceholders + ")     AND OBJECT_SCHEMA_NAME(d.referenced_id) IN (" + schemaPlaceholders + ")";

            // The query text holds four groups of schema placeholders: two in the table branch and
            // two in the DEFAULT/CHECK branch. The parameters must be the schema list repeated
            // four times, in the same order. For example, schemas [dbo, sales] give "?, ?" in each
            // IN list and 8 parameters in total. Adding or removing an IN list in the query means
            // changing this count to match.
            List<String> allParams = repeatSchemas(schemas, 4);
            List<Map<String, ?>> results = executor.queryForList(
                new RawParameterizedSqlStatement(
                    functionsReferencedByTablesQuery,
                    allParams.toArray()
                )
            );

            for (Map<String, ?> row : results) {
                String functionName = (String) row.get("function_name");
                // This falls back to the upper-case column label in case the driver returns labels
                // in upper case.
                if (functionName == null) {
                    functionName = (String) row.get("FUNCTION_NAME");
                }
                if (functionName != null) {
                    // Entries are stored trimmed and upper-cased so that the lookup in
                    // isFunctionReferencedByTable is case-insensitive.
                    functionsReferencedByTables.add(functionName.trim().toUpperCase());

                    Scope.getCurrentScope().getLog(getClass()).fine(
                        "Function referenced by table (computed column/DEFAULT/CHECK): " + functionName
                    );
                }
            }

        } catch (Exception e) {
            Scope.getCurrentScope().getLog(getClass()).warning(
                "Error querying functions referenced by tables: " + e.getMessage()
            );
        }
    }

    /**
     * Queries the SQL Server system catalogs for all dependencies:
     * expression dependencies from sys.sql_expression_dependencies,
     * child objects from sys.objects and foreign keys from sys.foreign_keys.
     */
    private List<Map<String, ?>> queryForSystemCatalogDependencies(Executor executor, List<String> schemas) throws DatabaseException {
        String schemaPlaceholders = buildSchemaPlaceholders(schemas);

        String systemCatalogDependenciesQuery = "SELECT     OBJECT_SCHEMA_NAME(d.referencing_id) AS referencing_schema_name,     OBJECT_NAME(d.referencing_id) AS referencing_name,     OBJECT_NAME(d.referenced_id) AS referenced_name,     OBJECT_SCHEMA_NAME(d.referenced_id) AS referenced_schema_name FROM sys.sql_expression_dependencies d WHERE OBJECT_SCHEMA_NAME(d.referenced_id) IN ("
                + schemaPlaceholders + ")     AND OBJECT_SCHEMA_NAME(d.referencing_id) IN (" + schemaPlaceholders
                + ")     AND d.referencing_id IS NOT NULL     AND d.referenced_id IS NOT NULL UNION SELECT     OBJECT_SCHEMA_NAME(object_id) AS referencing_schema_name,     OBJECT_NAME(object_id) AS referencing_name,     OBJECT_NAME(parent_object_id) AS referenced_name,     OBJECT_SCHEMA_NAME(parent_object_id) AS referenced_schema_name FROM sys.objects WHERE parent_object_id > 0     AND is_ms_shipped = 0     AND OBJECT_SCHEMA_NAME(object_id) IN ("
                + schemaPlaceholders
                + ") UNION SELECT     OBJECT_SCHEMA_NAME(fk.object_id) AS referencing_schema_name,     fk.name AS referencing_name,     OBJECT_NAME(fk.referenced_object_id) AS referenced_name,     OBJECT_SCHEMA_NAME(fk.referenced_object_id) AS referenced_schema_name FROM sys.foreign_keys fk WHERE fk.is_ms_shipped = 0     AND OBJECT_SCHEMA_NAME(fk.object_id) IN ("
                + schemaPlaceholders + ")";

        // There are four placeholder groups here: referenced and referencing schema in the
        // expression branch, one in the sys.objects branch and one in the foreign key branch. Keep
        // this count in step with the number of IN lists in the query.
        List<String> allParams = repeatSchemas(schemas, 4);
        return executor.queryForList(
            new RawParameterizedSqlStatement(
                systemCatalogDependenciesQuery,
                allParams.toArray()
            )
        );
    }


    /**
     * Queries the SQL Server system catalogs for view-specific dependencies.
     */
    private List<Map<String, ?>> queryForViewDependencies(Executor executor, List<String> schemas) throws DatabaseException {
        String schemaPlaceholders = buildSchemaPlaceholders(schemas);

        String viewDependenciesQuery = "SELECT     OBJECT_SCHEMA_NAME(d.referencing_id) AS referencing_schema_name,     OBJECT_NAME(d.referencing_id) AS referencing_name,     OBJECT_NAME(d.referenced_id) AS referenced_name,     OBJECT_SCHEMA_NAME(d.referenced_id) AS referenced_schema_name FROM sys.sql_expression_dependencies d JOIN sys.objects o ON d.referencing_id = o.object_id WHERE o.type = 'V'     AND OBJECT_SCHEMA_NAME(d.referenced_id) IN ("
                + schemaPlaceholders + ")     AND OBJECT_SCHEMA_NAME(d.referencing_id) IN (" + schemaPlaceholders + ")";

        // There are two placeholder groups, for the referenced and the referencing schema, so the
        // schema list is repeated twice.
        List<String> allParams = repeatSchemas(schemas, 2);
        return executor.queryForList(
            new RawParameterizedSqlStatement(
                viewDependenciesQuery,
                allParams.toArray()
            )
        );
    }

    /**
     * Queries the SQL Server system catalogs for stored procedure-specific dependencies.
     */
    private List<Map<String, ?>> queryForProcedureDependencies(Executor executor, List<String> schemas) throws DatabaseException {
        String schemaPlaceholders = buildSchemaPlaceholders(schemas);

        String procedureDependenciesQuery = "SELECT     OBJECT_SCHEMA_NAME(d.referencing_id) AS referencing_schema_name,     OBJECT_NAME(d.referencing_id) AS referencing_name,     OBJECT_NAME(d.referenced_id) AS referenced_name,     OBJECT_SCHEMA_NAME(d.referenced_id) AS referenced_schema_name FROM sys.sql_expression_dependencies d JOIN sys.objects o ON d.referencing_id = o.object_id WHERE o.type IN ('P', 'FN', 'IF', 'TF')     AND OBJECT_SCHEMA_NAME(d.referenced_id) IN ("
                + schemaPlaceholders + ")     AND OBJECT_SCHEMA_NAME(d.referencing_id) IN (" + schemaPlaceholders + ")";

        // There are two placeholder groups, for the referenced and the referencing schema, so the
        // schema list is repeated twice.
        List<String> allParams = repeatSchemas(schemas, 2);
        return executor.queryForList(
            new RawParameterizedSqlStatement(
                procedureDependenciesQuery,
                allParams.toArray()
            )
        );
    }

    /**
     * Builds SQL parameter placeholders (?, ?, ?...) for a list of schemas.
     */
    private String buildSchemaPlaceholders(List<String> schemas) {
        // This produces one "?" per schema, for example "?, ?, ?" for three schemas. It must be
        // paired with repeatSchemas so the parameter count matches.
        return StringUtil.join(schemas, ", ", obj -> "?");
    }

    /**
     * Repeats the schema list N times and returns it as a flat list of params for SQL queries.
     */
    private List<String> repeatSchemas(List<String> schemas, int times) {
        // The capacity equals the final size, schemas times repetitions.
        List<String> allParams = new ArrayList<>(schemas.size() * times);
        for (int i = 0; i < times; i++) {
            allParams.addAll(schemas);
        }
        return allParams;
    }

    /**
     * Builds a schema-qualified object name from a row map.
     */
    private String buildObjectName(Map<String, ?> row, String schemaColumn, String nameColumn) {
        String schema = (String) row.get(schemaColumn);
        // This falls back to the upper-case column label in case the driver returns labels in
        // upper case.
        if (schema == null) {
            schema = (String) row.get(schemaColumn.toUpperCase());
        }

        String name = (String) row.get(nameColumn);
        // This falls back to the upper-case column label in case the driver returns labels in
        // upper case.
        if (name == null) {
            name = (String) row.get(nameColumn.toUpperCase());
        }

        if (schema != null && name != null) {
            // For example, schema " dbo" and name "Orders " become "dbo.Orders". These strings
            // must match the node names the graph uses elsewhere for edges to connect.
            return schema.trim() + "." + name.trim();
        } else if (name != null) {
            // Without a schema, only the trimmed bare name is returned. Such a node will not match
            // schema-qualified names for the same object.
            return name.trim();
        }

        // A null return makes addDependencyEdges skip the row.
        return null;
    }
}
