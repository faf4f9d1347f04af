/*
 * Checks how ProRestoredDatabaseSnapshot resolves "type#id" references stored as attributes of
 * restored objects. A reference found in the object map is replaced by that object. A missing one
 * is removed from the attribute and recorded as an UnresolvedReference, whose name comes from the
 * snapshot's id-to-name map.
 */
package com.dradedex.liquibase.ext.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Column;
import liquibase.structure.core.Table;

import org.junit.jupiter.api.Test;

class ProRestoredDatabaseSnapshotTest {

    @Test
    void recordsReferencesMissingFromTheSnapshotAndResolvesTheRest() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:restored")) {
            Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(connection));
            ProRestoredDatabaseSnapshot snapshot = new ProRestoredDatabaseSnapshot(database);
            // Maps id 1a to APP; no object with id 1a exists, so this map is the only source of
            // the referenced name.
            snapshot.setSnapshotIdToNameMap(Map.of("1a", "APP"));

            Table table = new Table();
            table.setName("ITEM");
            // Points at Schema#1a, which is absent from objects and so cannot be resolved.
            table.setAttribute("schema", "liquibase.structure.core.Schema#1a");
            Column column = new Column();
            column.setName("ID");
            // Points at Table#2b, which is present in objects and so should become the table
            // instance.
            column.setAttribute("relation", "liquibase.structure.core.Table#2b");
            Map<String, DatabaseObject> objects = new HashMap<>();
            objects.put("liquibase.structure.core.Table#2b", table);
            objects.put("liquibase.structure.core.Column#3c", column);

            snapshot.resolveReferencesAndPopulate(objects, new HashMap<>(), objects);

            assertSame(table, column.getRelation());
            // The unresolved attribute is cleared rather than left holding the raw reference
            // string.
            assertNull(table.getAttribute("schema", Object.class));
            assertEquals(1, snapshot.getUnresolvedReferences().size());
            UnresolvedReference reference = snapshot.getUnresolvedReferences().get(0);
            assertEquals("Table", reference.getObjectType());
            assertEquals("schema", reference.getAttributeName());
            assertEquals("Schema", reference.getReferencedType());
            assertEquals("APP", reference.getReferencedName());
            // The table is also placed in the snapshot, so looking it up returns the same
            // instance.
            assertSame(table, snapshot.get(table));
        }
    }
}
