/*
 * Takes a Liquibase database snapshot and writes it as JSON to a file inside a target folder.
 * takeSnapshotInFolder names the result, pushes the exclude list into the shared
 * StoredLogicConfiguration and calls run. run picks the catalogs and schemas, sets static flags on
 * DradedexLBConfiguration and resets the Liquibase factories. It then snapshots through either a
 * multi-catalog path that is serialized directly or a SnapshotCommand for a single catalog. Both
 * paths attach the definition's contexts and labels as snapshot metadata, and any failure reaches
 * the caller as a SnapshotException.
 */
package com.dradedex.hammer.core.snapshot.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.DiffServiceUtil;
import com.dradedex.hammer.core.diff.OnlineDiffDatabase;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.liquibase.ext.storedlogic.config.StoredLogicConfiguration;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.CatalogAndSchema;
import liquibase.command.CommandExecutionException;
import liquibase.command.core.SnapshotCommand;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.serializer.SnapshotSerializerFactory;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.SnapshotListener;

import org.apache.commons.io.FileUtils;
import org.drools.core.util.StringUtils;

public class JsonSnapshotServiceImpl extends AbstractSnapshotServiceImpl {
    private static final String SNAPSHOT_PREFIX = "";
    /**
     * Format name used both for the serializer lookup in multi-catalog mode and for the
     * SnapshotCommand in single-catalog mode.
     */
    private static final String JSON_FORMAT = "json";

    @Override
    public SnapshotResult takeSnapshotInFolder( Database database, DatabaseDef dbDef,Project project, List<String> excludeList, Collection<String> schemaNames, Collection<String> outputSchemaNames,
    String author, File outputFolder, SnapshotListener listener, String snapshotName) throws SnapshotException {
        // When no name is given, the folder name is used, so an output folder "/work/snap1" yields
        // the name "snap1".
        String snapshotNameFinal = snapshotName;
    	if (snapshotName == null) {
        	snapshotNameFinal = outputFolder.getName();
        }        
        SnapshotResult result = new JsonSnapshotResult(outputFolder, snapshotNameFinal);
        String outputString = null;
        
        // The configuration is a process-wide instance; nothing here resets the exclude list set
        // below, so it stays set after this call returns.
        StoredLogicConfiguration config = (StoredLogicConfiguration) LiquibaseConfiguration.getInstance().getConfiguration(StoredLogicConfiguration.class);
  
        try {
        	config.setStoredLogicToExclude(excludeList);
        	
            outputString = run( database, dbDef, listener, result, project, schemaNames);
            // The target file comes from the JsonSnapshotResult built above and is written in the
            // project's fixed encoding.
            FileUtils.writeStringToFile(result.getMainFile(), outputString, CoreUtil.DRADEDEX_ENCODING);
            
        } catch (Exception e) {
        	// Only the stack trace text is kept, as the message of a new Exception, so callers
        	// cannot inspect the original exception type or cause.
        	String stackTrace = DradedexExceptionUtils.getFullStackTrace(e);
            throw new SnapshotException(new Exception(stackTrace));
        }
        
        return result;
    }
    
    @Override
	public File getDefaultSnapshotDir(Project project) {
		return ProjectStructure.getSnapshotDBObjectsDir(project);
	}    

    private String run(Database database, DatabaseDef dbDef, SnapshotListener snapshotListener, SnapshotResult result, Project project, Collection<String> schemaNames) throws Exception {

    	// Starts from the default catalog and schema for this definition and connection.
    	CatalogAndSchema[] examples = DiffServiceUtil.chooseCatalogAndSchema(dbDef, database);
    	boolean isMultiCatalog = project.isMultiCatalog();
        // Precedence: explicit schemaNames replace everything; otherwise multi-catalog projects
        // take catalogs and schemas from the project; project schemas apply only in single-catalog
        // mode with no schemaNames. For example, schemaNames ["A"] ignores the project's schemas.
        if( !isMultiCatalog && ProjectUtil.schemasDefinedInProject(project)) {
            examples = CatalogAndSchemaUtil.getCatalogAndSchemas(project.getSchemas(), examples);
        }

        if( schemaNames != null && schemaNames.size() > 0  ) {
            examples = CatalogAndSchemaUtil.splitToCatalogAndSchemaList( schemaNames ).toArray(new CatalogAndSchema[0]);
        } else if (isMultiCatalog){ // no schemas given - take the catalogs and schemas from the project
            examples = CatalogAndSchemaUtil.getCatalogAndSchemas(database, project);
        }

        // These static settings are made before the factories are reset and the snapshot is taken,
        // so the snapshot runs under this project's mode.
        DradedexLBConfiguration.setMultiCatalog(isMultiCatalog);
        DradedexLBConfiguration.setSynonymsEnabled(true);

        // Null unless storage options are collected at snapshot time.
        File storageOptionsDir = getStorageOptionsFolder(dbDef, result);
        DradedexLBConfiguration.setStorageOptions(dbDef.isStorageOptionCollectedAtSnapshot(), storageOptionsDir,project.getStorageOptionsScope());

        // Reset the Liquibase factories before taking the snapshot
        LiquibaseAPIUtils.resetFactories();

        String snapshotString;
        if (project.isMultiCatalog()) {
            DiffDatabase diffDatabase = new OnlineDiffDatabase(dbDef);
            DatabaseSnapshot snapshot = CatalogAndSchemaUtil.createMultiCatalogDatabaseSnapshot(
                    dbDef, diffDatabase, database, snapshotListener, examples);

            // Metadata is filled before serializing so contexts and labels appear in the JSON.
            setupSnapshotMetadata(dbDef, snapshot);
            snapshotString = SnapshotSerializerFactory.getInstance().getSerializer(JSON_FORMAT).serialize(snapshot, true);

        } else { // single catalog mode
            SnapshotCommand.SnapshotCommandResult snapshotResult = createSnapshotCommandResult(
                    database, dbDef, snapshotListener, result, examples);
            // The text is JSON because the command's serializer format was set to JSON_FORMAT.
            snapshotString = snapshotResult.print();
        }
        return snapshotString;
    }

    /**
     * Creates the metadata map when absent; the linked map keeps insertion order, so contexts
     * precede labels. Null or empty contexts or labels are left out.
     */
    private void setupSnapshotMetadata(DatabaseDef dbDef, DatabaseSnapshot snapshot) {
        Map<String, Object> metadata = snapshot.getMetadata();
        if (metadata == null) {
            metadata = Maps.newLinkedHashMap();
            snapshot.setMetadata(metadata);
        }
        String contexts = dbDef.getContexts();
        String labels = dbDef.getLabels();

        if (!StringUtils.isEmpty(contexts))  {
            metadata.put("contexts", contexts);
        }
        if (!StringUtils.isEmpty(labels))  {
            metadata.put("labels", labels);
        }
    }

    /**
     * Applies the same contexts and labels metadata rules as setupSnapshotMetadata, but to the
     * command before it executes, then runs the snapshot for the chosen schemas.
     */
    private SnapshotCommand.SnapshotCommandResult createSnapshotCommandResult(
            Database database, DatabaseDef dbDef, SnapshotListener snapshotListener, SnapshotResult result, CatalogAndSchema[] examples)
            throws CommandExecutionException {
        SnapshotCommand command = new SnapshotCommand();
        Map<String, Object> metadata = command.getSnapshotMetadata();
        if (metadata == null) {
            metadata = Maps.newLinkedHashMap();
            command.setSnapshotMetadata(metadata);
        }
        String contexts = dbDef.getContexts();
        String labels = dbDef.getLabels();

        if (!StringUtils.isEmpty(contexts))  {
            metadata.put("contexts", contexts);
        }
        if (!StringUtils.isEmpty(labels))  {
            metadata.put("labels", labels);
        }
        command.setDatabase(database);
        command.setSchemas(examples);
        command.setSerializerFormat(JSON_FORMAT);
        command.setSnapshotListener(snapshotListener);

        // The cast relies on the snapshot command returning its own result type.
        return (SnapshotCommand.SnapshotCommandResult ) command.execute();
    }

    /**
     * Returns the result's resources folder only when storage options are collected at snapshot
     * time and a result exists; otherwise null.
     */
    private File getStorageOptionsFolder(DatabaseDef dbDef, SnapshotResult result) {
        File storageOptionsDir = null;
        if (dbDef.isStorageOptionCollectedAtSnapshot() && (result != null)) {
            storageOptionsDir = result.getSnapshotResourcesFolder();
        }
        return storageOptionsDir;
    }
    
    @Override
    public String getSnapshotPrefix() {
    	return SNAPSHOT_PREFIX;
    }

}
