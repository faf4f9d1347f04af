/*
 * Defines snapshot operations: taking a snapshot of a database's schemas, filtered by included and
 * excluded types and written in a given format, optionally into a chosen folder, plus supplying
 * the default folder and name prefix.
 */
package com.dradedex.hammer.core.snapshot.api;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.SnapshotException;

import java.io.File;
import java.util.Collection;
import java.util.List;

import liquibase.database.Database;
import liquibase.snapshot.SnapshotListener;

public interface SnapshotService {
    SnapshotResult takeSnapshot(Database database, DatabaseDef dbDef,
            Project project, List<String> schemaNames, Collection<String> includeTypes,
            Collection<String> excludeTypes, String snapshotFormat,
            SnapshotListener snapshotListener, String contexts) throws SnapshotException;

    /**
     * Like takeSnapshot, but snapshotOutputDirectory names where the snapshot is written.
     */
    SnapshotResult takeSnapshotInFolder(Database originalDatabase,
            DatabaseDef dbDef, Project project, List<String> schemaNames, Collection<String> includeTypes,
            Collection<String> excludeTypes, String snapshotFormat,
            File snapshotOutputDirectory, SnapshotListener snapshotListener, String contexts)
            throws SnapshotException;

    File getDefaultSnapshotDir(Project project);

    String getSnapshotPrefix();
}
