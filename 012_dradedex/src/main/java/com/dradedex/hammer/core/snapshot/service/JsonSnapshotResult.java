package com.dradedex.hammer.core.snapshot.service;

import com.dradedex.hammer.core.snapshot.api.SnapshotResult;

import java.io.File;

/**
 * This contains the snapshot json file
 *
 */
public class JsonSnapshotResult extends SnapshotResult {

	
	/**
	 * The main file is the snapshot name plus ".json".
	 */
	public JsonSnapshotResult(File snapshotRootDirectory, String snapshotName) {
	    super(snapshotRootDirectory, snapshotName+".json");
	}

	/**
	 * Validates if all expected components of the snapshot were created
	 * @return
	 */
	@Override
	public boolean isValid() {

	    // Valid only when a folder is set and the JSON file exists.
	    if(
	        getSnapshotFolder() == null
	        || !getMainFile().exists()
	    ) {
	        return false;
	    }
	    
		return true;
	}


}
