package com.dradedex.hammer.core.snapshot.service;

import com.dradedex.hammer.core.snapshot.api.SnapshotResult;

import java.io.File;

/**
 * This contains the snapshot changelog and data directories and filenames as Files
 *
 */
public class ChangelogSnapshotResult extends SnapshotResult {

	
	public ChangelogSnapshotResult(File snapshotRootDirectory, String snapshotName) {
	    // The main file is the snapshot name plus ".xml", so a name "snapshot_x" yields
	    // "snapshot_x.xml" inside the root directory.
	    super(snapshotRootDirectory, snapshotName+".xml");
	}

	/**
	 * Validates if all expected components of the snapshot were created
	 * @return
	 */
	@Override
	public boolean isValid() {

	    // Valid only when a folder is set and the changelog XML was actually written.
	    if(
	        getSnapshotFolder() == null
	        || !getMainFile().exists()
	    ) {
	        return false;
	    }
	    
		return true;
	}


	public void mkdirs() {
	    File resourcesFolder = this.getSnapshotResourcesFolder();
	    // mkdirs returns false both on failure and when the folder already exists, so false alone
	    // does not mean an error.
	    boolean result = resourcesFolder.mkdirs();
	    if(!result) {
	        resourcesFolder.exists();
	    }
	}

}
