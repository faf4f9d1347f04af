package com.dradedex.liquibase.ext.storedlogic.checkconstraint;

import com.dradedex.liquibase.ext.license.LicenseCheckingSnapshotGenerator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Table;
import liquibase.util.StringUtil;

public class CheckConstraintSnapshotGenerator extends LicenseCheckingSnapshotGenerator {

    /**
     * Set only after a schema-level query returns at least one constraint. While it is true,
     * tables are filled from the schema index and snapshotObject returns its example unchanged.
     */
    protected boolean foundAllCheckConstraints = false;

    // Multi-schema cache: key is "catalog.schema" to properly handle multiple schemas
    // Initialized lazily when first needed
    protected Map<String, Map<String, List<CheckConstraint>>> constraintsByTableName;
    // Tracks which snapshot we last saw, to detect new snapshots and clear stale cache
    protected DatabaseSnapshot lastSnapshot;

    // Schemas eagerly loaded via schema-level query — no per-table fallback needed
    protected Set<String> bulkLoadedSchemaKeys = new HashSet<>();

    public CheckConstraintSnapshotGenerator() {
        super(CheckConstraint.class, new Class[]{
            Schema.class,
            Table.class
        });
    }

    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, Database database) {
        // Without a service for this database the generator must not be chosen.
        CheckConstraintService service = getService(database);
        if (service != null) {
            return super.getPriority(objectType, database);
        } else {
            return PRIORITY_NONE;
        }
    }

    /**
     * When a table snapshot is taken that isn't in the list, we have to check to see if it has any constraints.
     * This is ONLY called by DatabaseSnapshotGenerator to refine the object, not when it is in the list.
     * @param example the object to snapshot
     * @param snapshot the snapshot that initiates this snapshot
     */
    @Override
    protected DatabaseObject snapshotObject(DatabaseObject example, DatabaseSnapshot snapshot) throws DatabaseException {
        if (foundAllCheckConstraints) {
            return example;
        }

        Database database = snapshot.getDatabase();
        CheckConstraintService service = getService(database);
        // A null service gives a null result.
        if (service == null) return null;

        CheckConstraint exampleConstraint = (CheckConstraint) example;
        CheckConstraint result = service.snapshotCheckConstraint(exampleConstraint, database);
        if (result != null) {
            // Keeps the result attached to the same Table object that the example refers to.
            result.setTable(exampleConstraint.getTable());
        }

        return result;
    }

    /**
     * When we are looking for all results within a schema, we are likely to get all of the check constraints for every
     * table there.  So this method is also only called by DatabaseSnapshotGenerator, but is being called to add to the
     * results rather than to fill out an existing object.
     * @param foundObject an instance of either Schema or Table
     * @param snapshot the snapshot which initiated this add
     */
    @Override
    protected void addTo(DatabaseObject foundObject, DatabaseSnapshot snapshot) throws DatabaseException {
        if (!snapshot.getSnapshotControl().shouldInclude(CheckConstraint.class)) {
            return;
        }

        // Clear cache when a new snapshot starts to avoid cross-snapshot cache pollution
        if ((lastSnapshot != null) && (snapshot != lastSnapshot)) {
            constraintsByTableName = null;
            // Clear bulk-loaded tracking since it's tracking the previous snapshot
            bulkLoadedSchemaKeys = new HashSet<>();
        }
        lastSnapshot = snapshot;

        Database database = snapshot.getDatabase();
        CheckConstraintService service = getService(database);
        if (service == null) return;

        if (foundObject instanceof Table) {
            Table table = (Table) foundObject;
            // This flag applies to the whole instance and reflects the schema handled most
            // recently, not necessarily this table's schema.
            if (foundAllCheckConstraints) {
                // All check constraints were already loaded, just attach cached Java objects to the table
                addConstraintsToTable(foundObject, snapshot, database, table);
            } else {
                // No cached constraints, fetch from database
                fetchAndAttachPerTable(table, database);
            }
            // Sort to ensure deterministic ordering
            List<CheckConstraint> checkConstraints = table.getAttribute("checkConstraints", List.class);
            // A table with no user-defined constraints may have no list at all.
            if (checkConstraints != null) {
                sortCheckConstraints(checkConstraints);
            }
        } else if (foundObject instanceof Schema) {
            Schema schema = (Schema) foundObject;

            // Drops this schema's index and resets the flag before re-querying, so a repeated
            // schema pass builds its index from the new objects.
            invalidateSchemaCache(schema, database);

            CheckConstraintService.CheckConstraintSchemaResult result =
                    service.getCheckConstraintsForSchema(schema, database, snapshot);

            for (CheckConstraint constraint : result.constraints()) {
                // System-generated NOT NULL checks are never added to the schema.
                if (isUserDefinedConstraint(constraint)) {
                    schema.addDatabaseObject(constraint);
                }
            }

            // An empty bulk result leaves the flag false, so every table falls back to its own
            // query.
            foundAllCheckConstraints = !result.constraints().isEmpty();


            // The schema is recorded even when it has zero constraints, so addConstraintsToTable
            // can trust an empty index entry.
            bulkLoadedSchemaKeys.add(computeSchemaKey(schema, database));
        }
    }

    /**
     * Attaches the check constraints already loaded for the schema containing the given table
     * to the table, using a per-schema index built from the schema's objects.
     */
    protected void addConstraintsToTable(DatabaseObject foundObject, DatabaseSnapshot snapshot, Database database, Table table) throws DatabaseException {
        // If the table's schema is not in this snapshot there is no index to read, so query the
        // table directly.
        Schema schema = snapshot.get(foundObject.getSchema());
        if (schema == null) {
            fetchAndAttachPerTable(table, database);
            return;
        }

        if (constraintsByTableName == null) {
            constraintsByTableName = new HashMap<>();
        }

        String schemaKey = computeSchemaKey(schema, database);

        // The index is built at most once per schema key for each snapshot, from the objects
        // already added to the schema.
        Map<String, List<CheckConstraint>> perSchemaIndex = constraintsByTableName.computeIfAbsent(
                schemaKey, s -> buildConstraintsByTableIndex(schema, database));

        // The key is normalised the same way as in buildConstraintsByTableIndex; otherwise case
        // differences would miss cached entries.
        String tableKey = database.correctObjectName(table.getName(), Table.class);
        List<CheckConstraint> matchingConstraints = perSchemaIndex.get(tableKey);

        if (matchingConstraints != null && !matchingConstraints.isEmpty()) {
            // Constraints found in cache — attach to table
            List<CheckConstraint> checkConstraints = table.getAttribute("checkConstraints", List.class);
            if (checkConstraints == null) {
                checkConstraints = new ArrayList<>(matchingConstraints.size());
                table.setAttribute("checkConstraints", checkConstraints);
            }
            // Appends to any list the table already has.
            for (CheckConstraint cc : matchingConstraints) {
                checkConstraints.add(cc);
            }
            return;
        }

        // Cache says no constraints found. Only re-query per-table if the bulk query didn't cover this schema.
        // If the bulk query covered this schema, trust the empty result — no second query needed.
        if (!bulkLoadedSchemaKeys.contains(schemaKey)) {
            fetchAndAttachPerTable(table, database);
        }
        // If bulkLoadedSchemaKeys contains schemaKey, we trust the cache: 0 constraints for this table.
    }

    protected void invalidateSchemaCache(Schema schema, Database database) {
        foundAllCheckConstraints = false;
        if (constraintsByTableName != null) {
            constraintsByTableName.remove(computeSchemaKey(schema, database));
        }
    }

    /**
     * Produces "catalog.schema" in the database's name case, with null parts replaced by "". For
     * example, catalog CAT and schema APP give "CAT.APP", and a null catalog gives ".APP".
     */
    protected String computeSchemaKey(Schema schema, Database database) {
        String catalogName = database.correctObjectName(schema.getCatalogName(), Catalog.class);
        String schemaName = database.correctObjectName(schema.getName(), liquibase.structure.core.Schema.class);
        return (catalogName == null ? "" : catalogName) + "." + (schemaName == null ? "" : schemaName);
    }

    private void fetchAndAttachPerTable(Table table, Database database) throws DatabaseException {
        CheckConstraintService service = getService(database);
        if (service == null) return;
        List<CheckConstraint> constraints = service.getCheckConstraintsForTable(table, database);
        for (CheckConstraint constraint : constraints) {
            if (isUserDefinedConstraint(constraint)) {
                List<CheckConstraint> checkConstraints = table.getAttribute("checkConstraints", List.class);
                if (checkConstraints == null) {
                    checkConstraints = new ArrayList<>();
                    table.setAttribute("checkConstraints", checkConstraints);
                }
                checkConstraints.add(constraint);
            }
        }
    }

    /**
     * Constraints without a table or table name are left out of the index and so are never
     * attached by addConstraintsToTable.
     */
    private Map<String, List<CheckConstraint>> buildConstraintsByTableIndex(Schema schema, Database database) {
        Map<String, List<CheckConstraint>> index = new HashMap<>();
        for (CheckConstraint constraint : schema.getDatabaseObjects(CheckConstraint.class)) {
            Table constraintTable = constraint.getTable();
            if (constraintTable != null && constraintTable.getName() != null) {
                String key = database.correctObjectName(constraintTable.getName(), Table.class);
                index.computeIfAbsent(key, k -> new ArrayList<>()).add(constraint);
            }
        }
        Scope.getCurrentScope().getLog(getClass()).fine("Built check constraint index: " + index.size() + " tables with constraints");
        return index;
    }

    /**
     * Sorts by trimmed name, with null names treated as "". Equal names are ordered by toString,
     * so the result does not depend on query order.
     */
    protected void sortCheckConstraints(List<CheckConstraint> checkConstraints) {
        checkConstraints.sort(new Comparator<CheckConstraint>() {
            @Override
            public int compare(CheckConstraint o1, CheckConstraint o2) {
                int i = StringUtil.trimToEmpty(o1.getName()).compareTo(StringUtil.trimToEmpty(o2.getName()));
                if (i == 0) {
                    i = o1.toString().compareTo(o2.toString());
                }
                return i;
            }
        });
    }

    /**
     * The whole body must match the pattern. For example, "\"ID\" IS NOT NULL" is excluded, while
     * a null body or any other expression is kept.
     */
    protected boolean isUserDefinedConstraint(CheckConstraint constraint) {
        String body = constraint.getBody();
        if (body == null) {
            return true;
        } else if (body.matches("\"?\\w+\" IS NOT NULL")) { // system-generated not-null checks
            return false;
        }
        return true;
    }

    private CheckConstraintService getService(Database database) {
        return Scope.getCurrentScope().getSingleton(CheckConstraintServiceFactory.class).getService(database);
    }

    public class SqlExt {
        private final String sql;
        private final boolean fetchedAcrossSchemas;

        public SqlExt(String sql, boolean fetchedAcrossSchemas) {
            this.sql = sql;
            this.fetchedAcrossSchemas = fetchedAcrossSchemas;
        }

        public SqlExt(String sql) {
            this(sql, false);
        }

        public String getSql() {
            return sql;
        }

        public boolean isFetchedAcrossSchemas() {
            return fetchedAcrossSchemas;
        }
    }
}
