package com.dradedex.liquibase.ext.snapshot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.GlobalConfiguration;
import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.database.OfflineConnection;
import liquibase.exception.DatabaseException;
import liquibase.parser.core.ParsedNode;
import liquibase.parser.core.ParsedNodeException;
import liquibase.resource.ResourceAccessor;
import liquibase.snapshot.InvalidExampleException;
import liquibase.snapshot.RestoredDatabaseSnapshot;
import liquibase.structure.DatabaseObject;
import liquibase.structure.DatabaseObjectCollection;
import liquibase.structure.core.Column;
import liquibase.structure.core.Index;
import liquibase.structure.core.PrimaryKey;
import liquibase.structure.core.Relation;
import liquibase.structure.core.Table;
import liquibase.structure.core.UniqueConstraint;
import liquibase.util.ObjectUtil;

/**
 * Extends RestoredDatabaseSnapshot to capture unresolved references and snapshot ID to name mappings.
 * <p>
 * This custom implementation:
 * - Records snapshot references that aren't present in the snapshot file instead of throwing an exception
 * - Maintains a mapping of snapshot IDs to object names for schema re-binding
 */
public class ProRestoredDatabaseSnapshot extends RestoredDatabaseSnapshot {

    private final List<UnresolvedReference> unresolvedReferences = new ArrayList<>();
    private final Map<String, String> snapshotIdToName = new HashMap<>();

    public ProRestoredDatabaseSnapshot(Database database) throws DatabaseException, InvalidExampleException {
        super(database);
    }

    /**
     * Gives a ProDatabaseObjectCollection for type matching; liquibase-core 4.33.0 does not call this hook.
     */
    protected DatabaseObjectCollection createObjectCollection(Database database) {
        return new ProDatabaseObjectCollection(database);
    }

    // liquibase-core 4.33.0 keeps both collections private; they are reached through the serializable fields.
    private DatabaseObjectCollection getAllFound() {
        return (DatabaseObjectCollection) getSerializableFieldValue("objects");
    }

    private DatabaseObjectCollection getReferencedObjects() {
        return (DatabaseObjectCollection) getSerializableFieldValue("referencedObjects");
    }

    /**
     * Get the list of unresolved references encountered during loading.
     */
    public List<UnresolvedReference> getUnresolvedReferences() {
        return Collections.unmodifiableList(unresolvedReferences);
    }

    /**
     * Set the snapshot ID to name mapping from a previous snapshot.
     * This should be called before {@link #load} to enable schema re-binding
     * when loading snapshots from different locations.
     *
     * @param nameMap the map of snapshotId to object name
     */
    public void setSnapshotIdToNameMap(Map<String, String> nameMap) {
        this.snapshotIdToName.putAll(nameMap);
    }

    /**
     * Override load to capture unresolved references and snapshot ID mappings instead of throwing exceptions.
     */
    @Override
    public void load(ParsedNode parsedNode, ResourceAccessor resourceAccessor) throws ParsedNodeException {
        // Any failure during loading, including reflection and class lookup errors, is rethrown as
        // ParsedNodeException.
        try {
            Map<String, DatabaseObject> referencedObjects = new HashMap<>();
            Map<String, DatabaseObject> objects = new HashMap<>();
            Map<String, DatabaseObject> allObjects = new HashMap<>();

            //
            // Load connection information
            //
            ParsedNode databaseNode = parsedNode.getChild(null, "database");
            DatabaseConnection connection = getDatabase().getConnection();
            if (databaseNode != null && (connection instanceof OfflineConnection offlineConnection)) {
                offlineConnection.setDatabaseMajorVersion(databaseNode.getChildValue(null, "majorVersion", Integer.class));
                offlineConnection.setDatabaseMinorVersion(databaseNode.getChildValue(null, "minorVersion", Integer.class));
                offlineConnection.setProductVersion(databaseNode.getChildValue(null, "productVersion", String.class));
                offlineConnection.setConnectionUserName(databaseNode.getChildValue(null, "user", String.class));
            }

            // Load ALL objects into allObjects first (for reference resolution)
            // We pass allObjects to ensure referenced objects are included
            loadObjectsWithNameCapture(referencedObjects, allObjects, parsedNode.getChild(null, "referencedObjects"), resourceAccessor);
            // Referenced objects load before regular objects and both feed allObjects, so a
            // regular object whose key matches a referenced one replaces it in allObjects.
            loadObjectsWithNameCapture(objects, allObjects, parsedNode.getChild(null, "objects"), resourceAccessor);

            // Handle dangling references - skip unresolved instead of throwing
            resolveReferencesAndPopulate(objects, referencedObjects, allObjects);

        } catch (Exception e) {
            throw new ParsedNodeException(e);
        }
    }

    /**
     * Resolve internal references and populate this snapshot with objects.
     * Handles unresolved snapshot references by recording them instead of throwing exceptions.
     */
    @SuppressWarnings("unchecked")
    public void resolveReferencesAndPopulate(Map<String, DatabaseObject> objectsMap,
                                              Map<String, DatabaseObject> referencedObjectsMap,
                                              Map<String, DatabaseObject> allObjects) throws ParsedNodeException {
        try {
            // Attributes still holding strings or string collections are replaced here by the
            // loaded objects whose keys match; this must run before the objects are added to the
            // snapshot.
            for (DatabaseObject object : allObjects.values()) {
                // The attribute names are copied because the loop changes attributes as it goes.
                for (String attr : new ArrayList<>(object.getAttributes())) {
                    Object value = object.getAttribute(attr, Object.class);
                    if (value instanceof String && allObjects.containsKey(value)) {
                        String stringValue = (String) value;
                        if (ObjectUtil.hasProperty(object, attr)) {
                            ObjectUtil.setProperty(object, attr, allObjects.get(stringValue));
                        } else {
                            object.setAttribute(attr, allObjects.get(stringValue));
                        }
                    } else if (value instanceof Collection && !((Collection<?>) value).isEmpty() && allObjects.containsKey(((Collection<?>) value).iterator().next())) {
                        List<DatabaseObject> newList = new ArrayList<>();
                        for (Object obj : ((Collection<?>) value)) {
                            if (obj instanceof String) {
                                String stringObj = (String) obj;
                                DatabaseObject resolved = allObjects.get(stringObj);
                                if (resolved != null) {
                                    newList.add(resolved);
                                } else if (UnresolvedReference.isSnapshotReference(stringObj)) {
                                    // Handle unresolved snapshot references in collections
                                    recordUnresolvedReference(object, attr, stringObj);
                                } else {
                                    // Log non-snapshot strings in collections
                                    Scope.getCurrentScope().getLog(getClass()).fine(
                                            "Skipping non-reference string in collection for "
                                                    + object.getClass().getSimpleName() + "." + attr);
                                }
                            } else if (obj instanceof DatabaseObject dbObject) {
                                newList.add(dbObject);
                            }
                        }
                        if (ObjectUtil.hasProperty(object, attr)) {
                            ObjectUtil.setProperty(object, attr, newList);
                        } else {
                            object.setAttribute(attr, newList);
                        }
                    } else if (value instanceof String && UnresolvedReference.isSnapshotReference((String) value)) {
                        // Record unresolved snapshot references and set to null
                        recordUnresolvedReference(object, attr, (String) value);
                        // An unresolved snapshot reference is recorded and then cleared, so the
                        // attribute never holds a dangling reference string.
                        object.setAttribute(attr, null);
                    } else if (value != null && ObjectUtil.hasProperty(object, attr)) {
                        // Byte-array values aimed at String properties are decoded using the
                        // configured output file encoding.
                        if (value instanceof byte[] && ObjectUtil.getPropertyType(object, attr).equals(String.class)) {
                            value = new String((byte[]) value, GlobalConfiguration.OUTPUT_FILE_ENCODING.getCurrentValue());
                        }

                        // Clear the loaded attribute value before setting the property
                        object.setAttribute(attr, null);

                        ObjectUtil.setProperty(object, attr, value);
                    }
                }
            }

            // Attach columns without a relation to the relations that list them
            reparentColumnsToContainingTables(allObjects);

            // Put loaded objects in this snapshot
            for (DatabaseObject object : objectsMap.values()) {
                // Only objects from the "objects" section are added as found; the rest go in as
                // referenced objects.
                getAllFound().add(object);
            }

            for (DatabaseObject object : referencedObjectsMap.values()) {
                getReferencedObjects().add(object);
            }
        } catch (Exception e) {
            throw new ParsedNodeException(e);
        }
    }

    /**
     * Sets the relation of columns that have none.
     * <p>
     * Columns listed by tables, indexes, primary keys and unique constraints get that object's relation.
     * Computed columns still without a relation get the relation of an index listing a column of the
     * same name, unless that name appears in indexes of different relations.
     */
    private static void reparentColumnsToContainingTables(Map<String, DatabaseObject> allObjects) {
        // First pass: reparent columns referenced by tables, constraints and indexes
        for (DatabaseObject object : allObjects.values()) {
            if (object instanceof Table table) {
                // Within the first pass, a column keeps whichever relation it received first,
                // because reparent never overwrites an existing relation.
                reparent(table.getColumns(), table);
            } else if (object instanceof Index index) {
                if (index.getRelation() != null) {
                    reparent(index.getColumns(), index.getRelation());
                }
            } else if (object instanceof PrimaryKey pk) {
                if (pk.getTable() != null) {
                    reparent(pk.getColumns(), pk.getTable());
                }
            } else if (object instanceof UniqueConstraint uc) {
                if (uc.getRelation() != null) {
                    reparent(uc.getColumns(), uc.getRelation());
                }
            }
        }

        // Second pass: build a map of column name -> relation from indexes, noting names used by more than one relation
        Map<String, Relation> nameToRelation = new HashMap<>();
        Set<String> ambiguousNames = new HashSet<>();
        for (DatabaseObject object : allObjects.values()) {
            if (object instanceof Index index) {
                // An index column name becomes ambiguous once it is seen under two unequal
                // relations. Example: ID listed by indexes on T1 and T2 maps to T1 but is also
                // added to ambiguousNames, so it is never used.
                if (index.getRelation() != null && index.getColumns() != null) {
                    for (Column ic : index.getColumns()) {
                            if (ic != null && ic.getName() != null) {
                                Relation existing = nameToRelation.get(ic.getName());
                                if (existing == null)
                                    nameToRelation.put(ic.getName(), index.getRelation());
                                else if (!existing.equals(index.getRelation()))
                                    ambiguousNames.add(ic.getName());
                            }
                    }
                }
            }
        }

        // Computed columns without a relation take the unambiguous index relation for their name
        for (DatabaseObject object : allObjects.values()) {
            if (object instanceof Column c) {
                // Only computed columns still lacking a relation are filled here, and only when
                // their name maps to exactly one relation.
                if (c.getRelation() == null && Boolean.TRUE.equals(c.getComputed()) && !ambiguousNames.contains(c.getName())) {
                    Relation rel = nameToRelation.get(c.getName());
                    if (rel != null) c.setRelation(rel);
                }
            }
        }
    }

    private static void reparent(List<Column> cols, Relation relation) {
        // A null list is ignored, and null entries are skipped.
        if (cols == null) return;
        for (Column c : cols) {
            if (c != null && c.getRelation() == null) c.setRelation(relation);
        }
    }

    /**
     * Load objects from parsed nodes, capturing snapshot ID to name mappings.
     */
    @SuppressWarnings("unchecked")
    private void loadObjectsWithNameCapture(Map<String, DatabaseObject> objectMap,
                                             Map<String, DatabaseObject> allObjects,
                                             ParsedNode node, ResourceAccessor resourceAccessor)
            throws ReflectiveOperationException, ParsedNodeException {
        if (node == null) {
            return;
        }

        for (ParsedNode node1 : node.getChildren()) {
            Class<? extends DatabaseObject> objectType =
                    (Class<? extends DatabaseObject>) Class.forName(node1.getName());
            ParsedNode typeNode = node1;
            for (ParsedNode objectNode : typeNode.getChildren()) {
                DatabaseObject databaseObject = objectType.getConstructor().newInstance();
                databaseObject.load(objectNode, resourceAccessor);

                // Build key using objectType name + snapshotId so different subclass instances
                // that share the same snapshotId don't collide in this map.
                String snapshotId = databaseObject.getSnapshotId();
                // The map key is the class name plus "#" plus the snapshot ID, so a Table and a
                // View sharing an ID do not overwrite each other. A null snapshot ID still
                // produces a key ending in "#null".
                String key = objectType.getName() + "#" + snapshotId;
                objectMap.put(key, databaseObject);
                allObjects.put(key, databaseObject);

                // Capture snapshot ID to name mapping
                String name = databaseObject.getName();
                if (name != null && snapshotId != null) {
                    // This adds to or overwrites any map supplied earlier through
                    // setSnapshotIdToNameMap, so names from the file being loaded win when the
                    // same ID appears in both.
                    snapshotIdToName.put(snapshotId, name);
                }
            }
        }
    }

    /**
     * Record an unresolved reference instead of throwing an exception.
     */
    private void recordUnresolvedReference(DatabaseObject object, String attributeName, String unresolvedRef) {
        // A missing name is replaced with a placeholder so the record always carries a readable
        // object name.
        String objectName = object.getName() != null ? object.getName() : "(unnamed)";
        String objectType = object.getClass().getSimpleName();

        // Extract the referenced object name and type from the reference
        String referencedType = UnresolvedReference.extractReferencedType(unresolvedRef);
        String referencedName = resolveReferenceName(unresolvedRef);

        UnresolvedReference ref = new UnresolvedReference(
                objectType,
                objectName,
                attributeName,
                unresolvedRef,
                referencedType,
                referencedName
        );
        unresolvedReferences.add(ref);

        // Log at FINE level to capture context for debugging
        Scope.getCurrentScope().getLog(getClass()).fine(
                "Skipped unresolved reference: " + objectType + "." + attributeName +
                " references " + unresolvedRef + " which is not in the snapshot");
    }

    /**
     * Try to resolve the name of a referenced object from its snapshot ID.
     */
    private String resolveReferenceName(String unresolvedRef) {
        String snapshotId = UnresolvedReference.extractSnapshotId(unresolvedRef);
        if (snapshotId == null) {
            return null;
        }

        // Try exact match first
        String name = snapshotIdToName.get(snapshotId);
        if (name != null) {
            return name;
        }

        // For Schema references, also try the next snapshot ID (the matching catalog entry)
        if (unresolvedRef.contains("Schema#")) {
            String catalogSnapshotId = incrementSnapshotId(snapshotId);
            if (catalogSnapshotId != null) {
                name = snapshotIdToName.get(catalogSnapshotId);
                if (name != null) {
                    return name;
                }
            }
        }

        return null;
    }

    /**
     * Increment a hex snapshot ID by 1.
     * @param snapshotId the hex snapshot ID (e.g., "9a3f")
     * @return the incremented ID, or null if the input is invalid
     */
    private String incrementSnapshotId(String snapshotId) {
        try {
            // Parsing as base 16 makes any non-hex ID return null, so there is no fallback lookup
            // for it. Adding 1 to Long.MAX_VALUE wraps around to a negative number, which
            // toHexString prints in two's complement form as "8000000000000000".
            long value = Long.parseLong(snapshotId, 16);
            return Long.toHexString(value + 1);
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
