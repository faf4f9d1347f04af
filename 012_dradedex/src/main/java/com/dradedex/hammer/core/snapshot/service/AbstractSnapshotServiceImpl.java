package com.dradedex.hammer.core.snapshot.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.snapshot.api.GeneratedSnapshotFoldername;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.snapshot.api.SnapshotService;

import java.io.File;
import java.util.Collection;
import java.util.List;

import liquibase.database.Database;
import liquibase.snapshot.SnapshotListener;

/**
 * Base for snapshot services: resolves the output folder under the service's default snapshot
 * directory, then hands off to takeSnapshotInFolder.
 */
abstract public class AbstractSnapshotServiceImpl implements SnapshotService {

	/**
	 * Take a full snapshot of the database and store it in the default snapshot folder
	 * @param database
	 * @param project - to read in the settings
	 * @param listener
	 * @throws SnapshotException
	 */
	@Override
    public SnapshotResult takeSnapshot(Database database, DatabaseDef databaseDef, Project project, List<String>excludeList, Collection<String> schemaNames, Collection<String> outputSchemaNames, String author, SnapshotListener listener, String snapshotName)
		throws SnapshotException {
	  
	  if(snapshotName == null) {
      // With no explicit name, a generated folder name is built from the subclass prefix and the
      // database definition name.
      snapshotName = GeneratedSnapshotFoldername.buildName(getSnapshotPrefix(), databaseDef.getName());
	  }

		// Create the enclosing folder to store the snapshot components
		File outputFolder = new File(getDefaultSnapshotDir(project), snapshotName);
		
		// Make sure we can write to the folder
		if(!outputFolder.exists()) {
			try {
				// mkdirs reports failure through its return value, which is ignored here, so a
				// folder that cannot be created reaches takeSnapshotInFolder unnoticed; the catch
				// sees only thrown exceptions.
				outputFolder.mkdirs();
			}
			catch(Exception e) {
				throw new SnapshotException(
					"Unable to create the path for storing the snapshot ("+outputFolder+")."
				);
			}
		}

		
		return takeSnapshotInFolder(
			database, 
			databaseDef, 
			project, 
			excludeList, 
			schemaNames, 
			outputSchemaNames, 
			author, 
			outputFolder, 
			listener, 
			snapshotName
		);
	}

}
