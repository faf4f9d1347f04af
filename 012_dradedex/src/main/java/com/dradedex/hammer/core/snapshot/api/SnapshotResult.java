package com.dradedex.hammer.core.snapshot.api;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstracted Snapshot.<br/>
 * A snapshot consists of a folder which contains a main file, named after the snapshot,
 * as well as a Resources folder.
 */
public abstract class SnapshotResult {
    private static Logger logger = LoggerFactory.getLogger(SnapshotResult.class);
	
    protected String snapshotName;

    protected File thisSnapshotDir;

    protected File snapshotFile;

    /**
     * The main file is named after the snapshot and sits directly inside the given folder. The
     * folder is stored as given and not created here.
     */
    public SnapshotResult(File snapshotRootDirectory, String snapshotName) {
    	this.snapshotName = snapshotName;
    	this.thisSnapshotDir = snapshotRootDirectory;
    	this.snapshotFile = new File(getSnapshotFolder(), getSnapshotName());
    }

    
    public File getMainFile() {
    	return snapshotFile;
    }

    public String getSnapshotName() {
    	return snapshotName;
    }
    
    /**
     * Each subclass decides what makes its snapshot usable, such as the main file existing.
     */
    public abstract boolean isValid();

    public File getSnapshotFolder() {
    	return thisSnapshotDir;
    }

    /**
     * A new File is returned on each call, and its existence is not checked.
     */
    public File getSnapshotResourcesFolder() {
    	return new File(thisSnapshotDir, "Resources");
    }

}
