/*
 * Declares the two diff operations, each comparing a reference database against a target within a
 * project. diffToChangelog writes changesets into a DiffChangelogFileStructure and takes author,
 * context, data directory and overwrite options. diff writes a report to a single file. Both
 * report progress to a listener, return a boolean and may fail with DiffException.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.listener.DiffServiceListener;

import java.io.File;
import java.util.Collection;
import java.util.List;

public interface DiffService {
    public abstract boolean diffToChangelog(DiffDatabase referenceDiffDatabase, DiffDatabase targetDiffDatabase,
            Project proj, Collection<String> diffTypes, DiffChangelogFileStructure changeLogFile,
            boolean includeCatalog, boolean includeSchema, boolean includeData,
            List<String> excludeObjects, boolean overwriteOutputFile, String newChangeSetAuthor,
            String newChangeSetContext, String dataDir, DiffServiceListener listener, String schemaName) throws DiffException;
    public abstract boolean diff(DiffDatabase referenceDiffDatabase, DiffDatabase targetDiffDatabase,
            Project proj, Collection<String> diffTypes, boolean includeCatalog, boolean includeSchema,
            List<String> excludeObjects, File outputFile, 
            DiffServiceListener listener, String schemaName) throws DiffException;
}
