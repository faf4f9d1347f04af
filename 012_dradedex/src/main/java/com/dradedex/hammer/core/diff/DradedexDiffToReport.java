/*
 * Prints a Liquibase diff result as a text report and adjusts two parts for the project: schema
 * comparison labels and the per-schema grouping of listed objects. In multi-catalog projects, both
 * of these prefix schema names with their catalog. The project is held from construction and read
 * for each label and header.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.Project;

import java.io.PrintStream;
import java.util.Set;

import liquibase.database.Database;
import liquibase.diff.DiffResult;
import liquibase.diff.compare.CompareControl;
import liquibase.diff.output.report.DiffToReport;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;
import liquibase.util.StringUtils;

public class DradedexDiffToReport extends DiffToReport {

    private Project project;
	public DradedexDiffToReport(DiffResult diffResult, PrintStream out, Project project) {
		super(diffResult, out);
        this.project = project;
	}
    
    public StringUtils.StringUtilsFormatter createFormatter() {
        // Formats a schema comparison as one label. For example, reference "PUBLIC" against target
        // "public" prints "PUBLIC", while "A" against "B" prints "A -> B".
        return new StringUtils.StringUtilsFormatter<CompareControl.SchemaComparison>() {

            public String toString(CompareControl.SchemaComparison obj) {
                Database referenceDatabase = diffResult.getReferenceSnapshot().getDatabase();
                Database comparisonDatabase = diffResult.getComparisonSnapshot().getDatabase();

                String referenceName;
                // Each side prefers the schema name and falls back to the database default. In
                // multi-catalog projects it becomes "catalog.schema" when the catalog is set. A
                // database that supports catalogs but not schemas uses the catalog name instead.
                if (referenceDatabase.supportsSchemas()) {
                    referenceName = obj.getReferenceSchema().getSchemaName();
                    if (referenceName == null) {
                        referenceName = referenceDatabase.getDefaultSchemaName();
                    }
                    if (project.isMultiCatalog()) {
                        String referenceCatalog = obj.getReferenceSchema().getCatalogName();
                        if (referenceCatalog != null) {
                            referenceName = referenceCatalog+"."+referenceName;
                        }
                    }
                } else if (referenceDatabase.supportsCatalogs()) {
                    referenceName = obj.getReferenceSchema().getCatalogName();
                    if (referenceName == null) {
                        referenceName = referenceDatabase.getDefaultCatalogName();
                    }
                } else {
                    // A side whose database supports neither schemas nor catalogs makes the whole
                    // label empty.
                    return "";
                }

                String comparisonName;
                if (comparisonDatabase.supportsSchemas()) {
                    comparisonName = obj.getComparisonSchema().getSchemaName();
                    if (comparisonName == null) {
                        comparisonName = comparisonDatabase.getDefaultSchemaName();
                    }
                    if (project.isMultiCatalog()) {
                        String comparisonCatalog = obj.getComparisonSchema().getCatalogName();
                        if (comparisonCatalog != null) {
                            comparisonName = comparisonCatalog+"."+comparisonName;
                        }
                    }
                } else if (comparisonDatabase.supportsCatalogs()) {
                    comparisonName = obj.getComparisonSchema().getCatalogName();
                    if (comparisonName == null) {
                        comparisonName = comparisonDatabase.getDefaultCatalogName();
                    }
                } else {
                    return "";
                }

                // Defaults can still be null, so a missing name falls back to the trimmed default
                // schema, or to "", before the comparison below.
                if (referenceName == null) {
                    referenceName = StringUtils.trimToEmpty(referenceDatabase.getDefaultSchemaName());
                }
                if (comparisonName == null) {
                    comparisonName = StringUtils.trimToEmpty(comparisonDatabase.getDefaultSchemaName());
                }

                // Case is ignored here, so names that differ only in case are shown once, in the
                // reference's spelling.
                if (referenceName.equalsIgnoreCase(comparisonName)) {
                    return referenceName;
                } else {
                    return referenceName + " -> " + comparisonName;
                }
            }
        };
    }

    @Override
    protected void printSetComparison(String title, Set<? extends DatabaseObject> objects, PrintStream out) {
        out.print(title + ": ");
        Schema lastSchema = null;
        if (objects.size() == 0) {
            out.println("NONE");
            return;
        }
        out.println();

        for (DatabaseObject object : objects) {
            if (getIncludeSchema() && object.getSchema() != null) {
                if (lastSchema == null || !lastSchema.equals(object.getSchema())) {
                    // lastSchema is updated even when no header is printed below, so consecutive
                    // objects of the same schema never repeat the header.
                    lastSchema = object.getSchema();
                    String schemaName = object.getSchema().getName();
                    if (schemaName == null) {
                        // A schema without a name is labelled by its catalog name.
                        schemaName = object.getSchema().getCatalogName();
                    }
                    schemaName = includeSchemaComparison(schemaName);
                    String catalogName = "";
                    // In multi-catalog projects the header reads "catalog.schema", and it is
                    // skipped when the catalog is empty.
                    if (project.isMultiCatalog()) {
                        catalogName = object.getSchema().getCatalogName();
                        if (StringUtils.isNotEmpty(catalogName)) {
                            out.println("  SCHEMA: " + catalogName + "." + schemaName);
                        }
                    } else {
                        out.println("  SCHEMA: " + schemaName);
                    }
                }
            }
            out.println("     " + object);
        }
    }
}
