/*
 * Takes a Liquibase snapshot of a database and writes it out as a changelog XML file that would
 * recreate the captured objects. takeSnapshotInFolder builds a ChangelogSnapshotResult, creates
 * its folders and picks the stored-logic and storage-options folders. makeItSo then sets
 * process-wide settings on DradedexLBConfiguration, StoredLogic, Config and the
 * StoredLogicConfiguration singleton, and chooses the catalog/schema examples. It then snapshots,
 * diffs against an empty snapshot to print the changelog, and post-processes the XML. Because
 * those settings are shared static state, the finally block restores part of them and resets the
 * Liquibase factories, so concurrent snapshots in one process would see each other's settings.
 */
package com.dradedex.hammer.core.snapshot.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.diff.DiffServiceUtil;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.StoredLogic;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DradedexSnapshotListener;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.snapshot.api.GeneratedSnapshotFoldername;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.DradedexXMLFormatter;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.liquibase.ext.storedlogic.config.Config;
import com.dradedex.liquibase.ext.storedlogic.config.StoredLogicConfiguration;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import liquibase.CatalogAndSchema;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.diff.DiffGeneratorFactory;
import liquibase.diff.DiffResult;
import liquibase.diff.compare.CompareControl;
import liquibase.diff.output.DiffOutputControl;
import liquibase.diff.output.changelog.DiffToChangeLog;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseParseException;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.InvalidExampleException;
import liquibase.snapshot.SnapshotControl;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.snapshot.SnapshotListener;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DocumentRoot;

public class ChangelogSnapshotService extends AbstractSnapshotServiceImpl {

	/**
	 * Used to build a snapshot name when the caller gives none, and returned by getSnapshotPrefix
	 * for the base class to do the same.
	 */
	private static final String SNAPSHOT_PREFIX = "snapshot_";

	@Override
	public File getDefaultSnapshotDir(Project project) {
		// The base class places every named snapshot folder under this directory.
		return ProjectStructure.getSnapshotChangelogsDir(project);
	}

	/**
	 * Reached from AbstractSnapshotServiceImpl.takeSnapshot after the output folder exists, but it
	 * also repeats the null-name fallback so it can be called directly.
	 */
	@Override
	public SnapshotResult takeSnapshotInFolder(Database database, DatabaseDef databaseDef, Project project,
			List<String> excludeList, Collection<String> schemaNames, Collection<String> outputSchemaNames,
			String author, File outputFolder, SnapshotListener listener, String snapshotName) throws SnapshotException {
		
		if(snapshotName == null) {
        snapshotName = GeneratedSnapshotFoldername.buildName(SNAPSHOT_PREFIX, databaseDef.getName());
		}

		// The main file is outputFolder/<snapshotName>.xml, e.g. snapshot name "snapshot_db1"
		// gives "snapshot_db1.xml".
		ChangelogSnapshotResult result = new ChangelogSnapshotResult(outputFolder, snapshotName);
		
		// Create the folder and subfolders for the snapshot
		result.mkdirs();
		
		// getStoredLogicFolder dereferences project, so this path needs a non-null project; only
		// the test entry points pass null, and they skip this call.
		File externalLogicDir = getStoredLogicFolder(project, result);
		// Null unless the database definition asks for storage options at snapshot time, in which
		// case the resources folder is used and created.
		File storageOptionsDir = getStorageOptionsFolder(databaseDef, result);

		// Take the actual snapshot
		makeItSo(project, database, databaseDef, excludeList, schemaNames, outputSchemaNames, result.getMainFile(), author, externalLogicDir, storageOptionsDir, listener);
		
		return result;
		
	}
	
	/**
	 * Returns the in-memory snapshot while also writing the changelog to outputFile; project may
	 * be null, which is treated as single-schema, single-catalog.
	 */
	private DatabaseSnapshot makeItSo(Project project, Database originalDatabase, 
	        DatabaseDef dbDef, List<String>excludeList, Collection<String> schemaNames, Collection<String> outputSchemaNames, File outputFile, 
	        String author, File externalLogicDir, File storageOptionsDir, SnapshotListener listener)
			throws SnapshotException
	{

		// Save the settings, so we can reset them
		boolean generateChangesetCreateValues = DradedexLBConfiguration.getGenerateChangesetCreatedValue();
		// Saved before the try so the finally block can put the storage-option settings back even
		// when the snapshot fails.
		boolean saveStorageOptionsEnabled = DradedexLBConfiguration.areStorageOptionsEnabled();
		String saveStorageOptionsPath = DradedexLBConfiguration.getStorageOptionsPath();

		// Shared Liquibase configuration object; the exclude list set on it below stays in place
		// after this method returns.
		StoredLogicConfiguration config = (StoredLogicConfiguration) LiquibaseConfiguration.getInstance().getConfiguration(StoredLogicConfiguration.class);

		try {
			// Load the configuration we need
			
			DradedexLBConfiguration.setGenerateChangesetCreatedValues(true);
			// Changeset ids will carry a description; this one is not restored afterwards.
			DradedexLBConfiguration.setGeneratedChangeSetIdsContainsDescription(true);
			// Stored logic is written to this folder when it is non-null, i.e. when the project
			// keeps stored logic external.
			StoredLogic.setExternalStoredLogicPath(externalLogicDir);	
			// Scope is null when there is no project.
			DradedexLBConfiguration.setStorageOptions(dbDef.isStorageOptionCollectedAtSnapshot(), storageOptionsDir, (project != null) ? project.getStorageOptionsScope() : null);
			DradedexLBConfiguration.setSynonymsEnabled(true);
			
			// Without a project both flags fall back to false.
			boolean multiSchema = (project != null) ? project.isMultiSchema() : false;
			boolean multiCatalog = (project != null) ? project.isMultiCatalog() : false;

			Config.getInstance().setMultiSchema(multiSchema);
			DradedexLBConfiguration.setMultiCatalog(multiCatalog);
			
			// Called after the settings above change and again in finally, so it brackets the
			// whole snapshot.
			LiquibaseAPIUtils.resetFactories();
			// to take the snapshot, the database needs to be set to the default schema
			String targetedSchemaName = StringUtils.trimToNull(dbDef.getDefaultSchemaName());
			
			// trimToNull turns a blank default schema into null, leaving the database's own
			// default in effect.
			originalDatabase.setDefaultSchemaName(targetedSchemaName);
			// databases without schema support use the catalog instead
			if(!originalDatabase.supportsSchemas()){
				originalDatabase.setDefaultCatalogName(targetedSchemaName);
			}
			
			// This control serves only as the type filter and for the empty snapshot in
			// writeSnapshotToDisk; the single-catalog path builds its own control.
			SnapshotControl control = CatalogAndSchemaUtil.createSnapshotControl(originalDatabase, listener);
			config.setStoredLogicToExclude(excludeList);

			// Make sure the folder to store the snapshot exists
			File snapshotsFolder = outputFile.getParentFile();
			// A failed mkdirs becomes an IOException, which the catch below turns into a
			// SnapshotException.
			if(!snapshotsFolder.exists()) {
				boolean created = snapshotsFolder.mkdirs();
				if(!created) {
					throw new IOException("Unable to create Snapshots Changelog folder");
				}
			}
			
			// Starting examples come from the database definition; the branches below may narrow
			// or replace them.
			CatalogAndSchema[] examples = DiffServiceUtil.chooseCatalogAndSchema(dbDef, originalDatabase);
			
			// Defaults used when project is null: one schema, one catalog.
			boolean isSingleSchema = true;
			boolean isMultiSchema = false;
			boolean isMultiCatalog = false;
			
			if (project != null) {
				isSingleSchema = !project.isMultiSchema();
				isMultiSchema = project.isMultiSchema();
				isMultiCatalog = project.isMultiCatalog();
			}

			// Outside multi-catalog mode, schemas listed in the project narrow the examples.
			if (!(isMultiCatalog) && (ProjectUtil.schemasDefinedInProject(project))) {
				examples = CatalogAndSchemaUtil.getCatalogAndSchemas(project.getSchemas(), examples);
			}
			
			// Explicit schema names take precedence over both the project list and the
			// all-catalogs case.
			if (schemaNames != null && schemaNames.size() > 0) {
				if (!(isMultiCatalog)) {
					examples = CatalogAndSchemaUtil.getCatalogAndSchemasByNames(schemaNames, examples);
				}
				else {
					// In multi-catalog mode the names are passed as a list and resolved without
					// the current examples.
					List<String> dotAnnotatedList = Lists.newArrayList(schemaNames);
					examples = CatalogAndSchemaUtil.getCatalogAndSchemas(dotAnnotatedList);
				}
				
			}
			else if(isMultiCatalog) {
				// We want all catalogs and schemas if we're in a multiple catalog db and are not provided explicit lists
				examples = CatalogAndSchemaUtil.getCatalogAndSchemas(originalDatabase, project);
			}
			
			// The first example supplies the default catalog and schema for the diff, so examples
			// must hold at least one entry here.
			String defaultCatalogName = examples[0].getCatalogName();
			String defaultSchemaName = examples[0].getSchemaName();

			
			
			DatabaseSnapshot originalDatabaseSnapshot;
			// Single-catalog snapshots go through the local helper that forces quoting of all
			// objects.
			if (!(isMultiCatalog)) {
				originalDatabaseSnapshot = createSingleCatalogDatabaseSnapshot(originalDatabase, schemaNames, listener, examples);
			}
			else {
				originalDatabaseSnapshot = CatalogAndSchemaUtil.createMultiCatalogDatabaseSnapshot(dbDef, null, originalDatabase, listener, examples);
			}
			
			// Must run before fixUpSnapshot, which reads the file this writes.
			writeSnapshotToDisk(originalDatabaseSnapshot, control, outputFile, author, originalDatabase, isMultiSchema, isMultiCatalog, schemaNames, outputSchemaNames, defaultCatalogName, defaultSchemaName);
			
			// With a null project, isSingleSchema is true, so fixUpSnapshot never reaches its
			// project.isMultiCatalog() branch.
			fixUpSnapshot(project, outputFile, dbDef, isSingleSchema);
			
			return originalDatabaseSnapshot;
		}
		catch(InvalidExampleException | DatabaseException | IOException | ParserConfigurationException | ValidationException | LiquibaseParseException e) {
			
			// Wrap the full stack trace in the snapshot exception
			String stackTrace = DradedexExceptionUtils.getFullStackTrace(e);
			// Only the stack-trace text survives: it becomes the message of a plain Exception
			// wrapped in the SnapshotException.
			throw new SnapshotException(new Exception(stackTrace));
		}
		
		finally {
			// Reset config settings
			DradedexLBConfiguration.setGenerateChangesetCreatedValues(generateChangesetCreateValues);
			// Get the original storage options configuration
			File saveStorageOptionsDir = null;
			// A null saved path restores a null directory rather than a File for an empty path.
			if (saveStorageOptionsPath != null) {
				saveStorageOptionsDir = new File(saveStorageOptionsPath);
			}
			DradedexLBConfiguration.setStorageOptions(saveStorageOptionsEnabled, saveStorageOptionsDir, (project != null) ? project.getStorageOptionsScope() : null);
			// Synonyms are switched off here regardless of their value before the call.
			DradedexLBConfiguration.setSynonymsEnabled(false);

		
			// Runs on success and failure alike, after the settings have been reset.
			LiquibaseAPIUtils.resetFactories();
		}
	}

	/**
	 * Snapshots the given examples with all objects quoted, then restores the database's previous
	 * quoting strategy.
	 */
	private DatabaseSnapshot createSingleCatalogDatabaseSnapshot(Database originalDatabase, Collection<String> schemaNames, SnapshotListener listener, CatalogAndSchema[] examples) throws DatabaseException, InvalidExampleException {
		DatabaseSnapshot originalDatabaseSnapshot;
		SnapshotGeneratorFactory snapshotGenerator = SnapshotGeneratorFactory.getInstance();
		// Saved so the finally below can restore it even when createSnapshot throws.
		ObjectQuotingStrategy originalStrategy = originalDatabase.getObjectQuotingStrategy();
		SnapshotControl control = CatalogAndSchemaUtil.createSnapshotControl(originalDatabase, listener);
		
		try {
			// in order to make sure that all objects that require quoting are properly quoted, we have to add this.
			originalDatabase.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
			
			originalDatabaseSnapshot = snapshotGenerator.createSnapshot(examples, originalDatabase, control);
			
		} finally {
			// Restoring matters because the same Database object is reused by the caller after
			// this returns.
			originalDatabase.setObjectQuotingStrategy(originalStrategy);
		}
		return originalDatabaseSnapshot;
	}


	/**
	 * Cleans the written changelog in a fixed order: fix characters on the raw text, then load and
	 * edit it as a model, saving after each step, then reformat the XML text.
	 */
	private void fixUpSnapshot(Project project, File snapshotXmlFile, DatabaseDef dbDef, boolean isSingleSchema) throws IOException {

    // Throw out all unprintable characters
		// Read in the original file
		String contents = CoreUtil.readFileToString(snapshotXmlFile);
		
		// Fix the contents
		String newContents = CoreUtil.fixInvalidCharacters(contents);

		// If the file is still the same size as it was, then it didn't need fixing
		if(newContents.length() != contents.length()) {
			// Overwrite with the new content
			CoreUtil.writeStringToFile(snapshotXmlFile, newContents);
		}
		
		// Loaded only after the character fix, so the parser sees the cleaned text.
		DatabaseChangeLogType changelog = DbChangelogUtil.loadChangelog(snapshotXmlFile);
		
		DbChangelogUtil.addPropertiesToChangelogSnapshot(project, changelog);
		// Saved before trimming so the added properties are on disk even if the later steps fail.
		DbChangelogUtil.saveChangelog(changelog);

		// Single-schema output drops both catalog and schema attributes; multi-schema
		// single-catalog drops only catalogs; multi-catalog keeps both.
		if (isSingleSchema) {
			trimCatalogAndSchemaAttributes(changelog, dbDef);
		}
		else if (!project.isMultiCatalog()) {
			trimCatalogAttributes(changelog, dbDef);
		}
		DbChangelogUtil.saveChangelog(changelog);

		// The namespace cleanup works on the document root that contains the changelog, and the
		// result is saved again.
		DbChangelogUtil.removeExtensionNamespaceInfo((DocumentRoot) changelog.eContainer());
		DbChangelogUtil.saveChangelog(changelog);

		// Next format the XML
		try {
			// Formatting works on the saved file, so it must follow the last saveChangelog.
			DradedexXMLFormatter.formatXML(snapshotXmlFile);
		}
		catch(Exception e) {
		    String message = DradedexExceptionUtils.getFullStackTrace(e);
			// Any formatting failure becomes an IOException carrying the full stack trace in its
			// message, which makeItSo then wraps.
			throw new IOException("Unable to reformat snapshot file: "+message, e);
		}
	}

	
	/**
	 * eAllContents walks every nested element of each changeset, not only its direct children.
	 */
	private void trimCatalogAndSchemaAttributes(DatabaseChangeLogType changelog, DatabaseDef dbDef) throws IOException {
		
		for(ChangeSetType changeset : changelog.getChangeSet()) {
			TreeIterator<EObject> iterator = changeset.eAllContents();
			while(iterator.hasNext()) {
				EObject eobj = iterator.next();
				unsetCatalogAttributes(eobj);
				unsetSchemaAttributes(eobj);
			}
		}
	}

	
	private void trimCatalogAttributes(DatabaseChangeLogType changelog, DatabaseDef dbDef) throws IOException {
		
		for(ChangeSetType changeset : changelog.getChangeSet()) {
			TreeIterator<EObject> iterator = changeset.eAllContents();
			while(iterator.hasNext()) {
				EObject eobj = iterator.next();
				unsetCatalogAttributes(eobj);
			}
		}
	}
 
	/**
	 * Looks the feature up by name through the EMF reflective API, so any element type with a
	 * catalogName feature is handled without knowing its class.
	 */
	private void unsetCatalogAttributes(EObject eobj) {
		EStructuralFeature catalogSF = eobj.eClass().getEStructuralFeature("catalogName");
		if(catalogSF != null) {
			eobj.eUnset(catalogSF);
		} 
	}
	
	/**
	 * Same as the catalog case, for features named schemaName; elements without one are left
	 * unchanged.
	 */
	private void unsetSchemaAttributes(EObject eobj) {
		EStructuralFeature schemaSF = eobj.eClass().getEStructuralFeature("schemaName");
		if(schemaSF != null) {
			eobj.eUnset(schemaSF);
		} 
	}


    /**
   * Format the snapshot into a changelog XML file
   * 
   * @param originalDatabaseSnapshot
   * @param snapshotControl
   * @param outputFile
   * @param originalDatabase Needed to find database-specific column types
   * @param schemas
   * @param defaultCatalogName 
   * @param defaultSchemaName 
   * @throws DatabaseException
   * @throws ParserConfigurationException
   * @throws IOException
   * @throws InvalidExampleException
   */
	  private void writeSnapshotToDisk(DatabaseSnapshot originalDatabaseSnapshot, SnapshotControl snapshotControl,
          File outputFile, String author, Database originalDatabase, boolean isMultiSchema,
          boolean isMultiCatalog, Collection<String> schemas,
          Collection<String> outputSchemasAs, String defaultCatalogName, String defaultSchemaName)
          throws DatabaseException, ParserConfigurationException, IOException, InvalidExampleException {

      // More setup
      String joinedSchemas = StringUtils.join(schemas, ",");
      // A null collection joins to null, which is passed on unchanged to the schema computation.
      String joinedOutputSchemas = StringUtils.join(outputSchemasAs, ",");

      CompareControl.SchemaComparison[] finalSchemaComparisons;
      CatalogAndSchema[] finalTargetSchemas;
      
      CompareControl.ComputedSchemas computedSchemas;
      // Multi-catalog mode uses the local helper; otherwise Liquibase's own
      // CompareControl.computeSchemas is used with the same arguments.
      if (isMultiCatalog) {
              computedSchemas = CatalogAndSchemaUtil.computeSchemas(joinedSchemas, joinedSchemas,
                                                  joinedOutputSchemas, defaultCatalogName, defaultSchemaName, defaultCatalogName, defaultSchemaName, originalDatabase);
      }
      else {
              computedSchemas = CompareControl.computeSchemas(joinedSchemas, joinedSchemas,
                                                  joinedOutputSchemas, defaultCatalogName, defaultSchemaName, defaultCatalogName, defaultSchemaName, originalDatabase);
      }
      finalSchemaComparisons = computedSchemas.finalSchemaComparisons;
      finalTargetSchemas = computedSchemas.finalTargetSchemas;
      

      // Create the compare control, use the original snapshot control to filter types
      CompareControl compareControl = new CompareControl(finalSchemaComparisons, snapshotControl.getTypesToInclude());
      
      // Created with a null database, so it contains no objects; diffing the real snapshot against
      // it reports every captured object as missing, and the changelog then creates them all.
      DatabaseSnapshot emptySnapshot =
              SnapshotGeneratorFactory.getInstance().createSnapshot(finalTargetSchemas, null, snapshotControl);

      DiffGeneratorFactory differ = DiffGeneratorFactory.getInstance();
      DiffResult diffResult = differ.compare(originalDatabaseSnapshot, emptySnapshot, compareControl);

      
      // Define whether we will include catalog, schema, and tablespace in the output
      boolean includeCatalog = isMultiCatalog;
      // Catalog output implies schema output for the constructor below.
      boolean includeSchema = (isMultiSchema);
      if (includeCatalog)
      {
          includeSchema = true;
      }
      boolean includeTablespace = false;
      // Create the diff output control
      DiffOutputControl diffOutputConfig = new DiffOutputControl(includeCatalog, includeSchema,
                                                                includeTablespace, finalSchemaComparisons);
                                                                
      // set object quoting strategy. Default setting is LEGACY, which does not properly support mixed case objects in oracle.
      diffOutputConfig.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
      diffOutputConfig.setIncludeCatalog(includeCatalog);
      diffOutputConfig.setIncludeSchema(isMultiSchema);
      
      String pathToSnapshotOutput = outputFile.toString();
      // The data directory is set to the changelog file's own path.
      diffOutputConfig.setDataDir(pathToSnapshotOutput);

      // Both sides of each comparison are registered so objects from either schema are kept in the
      // output.
      for (CompareControl.SchemaComparison schema : finalSchemaComparisons) {
          diffOutputConfig.addIncludedSchema(schema.getReferenceSchema());
          diffOutputConfig.addIncludedSchema(schema.getComparisonSchema());
      }
 
      // Tell liquibase to create the change log
      DiffToChangeLog changeLogWriter = new DiffToChangeLog(diffResult, diffOutputConfig);

      // Every generated changeset gets this author.
      changeLogWriter.setChangeSetAuthor(author);
      // Writes the changelog to the same path used as the data directory above.
      changeLogWriter.print(pathToSnapshotOutput);

  }

  /**
   * Returns null when the project keeps stored logic inline, which leaves StoredLogic with a null
   * external path.
   */
  private File getStoredLogicFolder(Project project, SnapshotResult result) {
      File externalLogicDir = null;
    if(project.isStoredLogicExternal()) {
      externalLogicDir = result.getSnapshotResourcesFolder();

    }
    return externalLogicDir;
  }

	private File getStorageOptionsFolder(DatabaseDef dbDef, SnapshotResult result) {
		File storageOptionsDir = null;
		// A null result or a definition that does not collect storage options yields null.
		if (dbDef.isStorageOptionCollectedAtSnapshot() && (result != null)) {
			storageOptionsDir = result.getSnapshotResourcesFolder();
			boolean created = storageOptionsDir.mkdirs();
			// mkdirs returns false when the folder already exists, so failure is reported only if
			// it is still missing.
			if (!created && !storageOptionsDir.exists()) {
				throw new RuntimeException("Unable to create directory " + storageOptionsDir.getAbsolutePath());
			}
		}
		return storageOptionsDir;
	}

	/**
	 * Takes a snapshot without a project, for use in tests
	 * @param database
	 * @param outputFile
	 * @param author
	 * @return
	 * @throws SnapshotException
	 */
	public DatabaseSnapshot takeSnapshotExposedForTestingOnly(Database database, DatabaseDef db, File outputFile, String author, List<String> excludeList)
		throws SnapshotException {
		// With no project, makeItSo uses single-schema, single-catalog defaults and no external
		// stored-logic folder.
		Project projectNotUsed = null;
		SnapshotListener snapshotListener = new DradedexSnapshotListener(null);
		File externalLogicDir = null;
		File storageOptionsDir = null;
		return makeItSo(projectNotUsed, database, db, excludeList, null, null, outputFile, author, externalLogicDir, storageOptionsDir, snapshotListener);			
	}

	/**
	 * Takes a snapshot without a project, for use in tests
	 * @param database
	 * @param outputFile
	 * @param author
	 * @return
	 * @throws SnapshotException
	 */
	public DatabaseSnapshot takeSnapshotExposedForTestingOnly(Database database, DatabaseDef db, File outputFile, File storageOptionsDir, String author, List<String> excludeList)
		throws SnapshotException {
		// Same as the overload above, but the caller supplies the storage-options folder.
		Project projectNotUsed = null;
		SnapshotListener snapshotListener = new DradedexSnapshotListener(null);
		File externalLogicDir = null;
		return makeItSo(projectNotUsed, database, db, excludeList, null, null, outputFile, author, externalLogicDir, storageOptionsDir, snapshotListener);	
	}

	@Override
	public String getSnapshotPrefix() {
	  // Same prefix the class uses for its own fallback names, so both paths name folders alike.
	  return SNAPSHOT_PREFIX;
	}
}
