/*
 * Widens type lookup in a snapshot's object collection: get scans every class key of toMap() and
 * merges the sets whose class is the requested type or a subtype of it.
 */
package com.dradedex.liquibase.ext.snapshot;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import liquibase.database.Database;
import liquibase.structure.DatabaseObject;
import liquibase.structure.DatabaseObjectCollection;

/**
 * Object collection whose lookup by type also returns objects of subtypes of the type.
 */
public class ProDatabaseObjectCollection extends DatabaseObjectCollection {

    public ProDatabaseObjectCollection(Database database) {
        super(database);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <DatabaseObjectType extends DatabaseObject> Set<DatabaseObjectType> get(Class<DatabaseObjectType> type) {
        // Returns a new set on each call, empty rather than null when nothing matches; asking for
        // DatabaseObject gathers every object held.
        Set<DatabaseObjectType> found = new HashSet<>();
        for (Map.Entry<Class<? extends DatabaseObject>, Set<? extends DatabaseObject>> entry : toMap().entrySet()) {
            if (type.isAssignableFrom(entry.getKey())) {
                found.addAll((Set<DatabaseObjectType>) entry.getValue());
            }
        }
        return found;
    }
}
