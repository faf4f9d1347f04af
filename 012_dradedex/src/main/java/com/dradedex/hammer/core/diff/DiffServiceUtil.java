/*
 * Builds inputs for diff runs: timestamped output locations inside the project's diff report
 * folders, and the catalog and schema pair to compare.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.core.reporting.ReportUtils;

import java.io.File;

import liquibase.CatalogAndSchema;
import liquibase.database.Database;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**  Various methods used in <code>DiffService</code> or other
 * classes to get an input to those classes, but are not themselves part of a service
 */
public class DiffServiceUtil {

    public static DiffChangelogFileStructure generateDiffChangelogFilespec(Project project,
            String refDbName, String targetDbName) {
        // Changelogs go under the report folder that ProjectStructure gives for
        // REPORTS_DIFFCHANGELOGS_FOLDER. The single-file constructor then turns "<name>.xml" into
        // a folder "<name>" that holds the changelog and a Resources folder.
        File dir = ProjectStructure.getDiffReportDir(project, Structure.REPORTS_DIFFCHANGELOGS_FOLDER);
        String filename = ReportUtils.buildTimestampedReportName("diffChangelog", refDbName, targetDbName, "xml");
        File reportFile = new File(dir, filename);
        DiffChangelogFileStructure structure = new DiffChangelogFileStructure(reportFile);
        return structure;
    }

    public static File generateDiffOutputFilespec(Project project, String refDbName, String targetDbName) {
        File dir = ProjectStructure.getDiffReportDir(project, Structure.REPORTS_DIFF_FOLDER);
        String filename = ReportUtils.buildTimestampedReportName("diff", refDbName, targetDbName, "rpt");
        // Each report gets its own folder named after the file without its extension, so "x.rpt"
        // lands at "<dir>/x/x.rpt".
        File actualOutputDir = new File (dir, FilenameUtils.removeExtension(filename));
        File reportFile = new File(actualOutputDir, filename);
        return reportFile;
    }

    public static CatalogAndSchema[] chooseCatalogAndSchema(DatabaseDef dbDef, Database database){
        String schemaName = database.getDefaultSchemaName();
        String catalogName = database.getDefaultCatalogName();

        // A blank or whitespace-only schema in the definition counts as no override, because
        // trimToNull turns it into null.
        String overridingSchemaName = StringUtils.trimToNull(dbDef.getDefaultSchemaName());

        if (overridingSchemaName != null) {
            schemaName = overridingSchemaName;
        }

        // Without schema support, the override moves into the catalog slot. With no override, that
        // slot becomes null while the schema stays the database default.
        if (!database.supportsSchemas()) {
            // Flip things around
            catalogName = overridingSchemaName;
        }
        // The result is a one-element array holding the chosen pair.
        CatalogAndSchema[] examples = {new CatalogAndSchema(catalogName, schemaName)};

        return examples;
    }
}
