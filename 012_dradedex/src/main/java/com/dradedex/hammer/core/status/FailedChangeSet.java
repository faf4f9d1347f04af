/*
 * Holds one failed changeset record: either a ChangeSet or a RanChangeSet, plus an exception or a
 * message, with command output and its filename attached later through setters. Each constructor
 * fills only one of changeSet or ranChangeSet, so callers must check which getter returns non-null
 * before using it.
 */
package com.dradedex.hammer.core.status;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;

/**
 * Wrapper for a ChangeSet or RanChangeSet, Exception object and command output.
 */
public class FailedChangeSet {

    private ChangeSet changeSet;
    private RanChangeSet ranChangeSet;
    private Exception exception;
    private String commandOutput;
    private String commandOutputFilename;
    /**
     * Set only by the ChangeSet-and-message constructor; it stays null for every other
     * constructor, and there is no setter.
     */
    private String message;

     public FailedChangeSet(ChangeSet changeSet, Exception ex) {
        this.changeSet = changeSet;
        this.exception = ex;
    }

    public FailedChangeSet(ChangeSet changeSet, String message) {
        this.changeSet = changeSet;
        this.message = message;
    }

    public FailedChangeSet(RanChangeSet ranChangeSet, RuntimeException ex) {
        this.ranChangeSet = ranChangeSet;
        this.exception = ex;
    }

    /**
     * Takes the RanChangeSet out of the status object, so changeSet stays null; a null
     * changeSetStatus fails here with a NullPointerException.
     */
    public FailedChangeSet(DradedexChangeSetStatus changeSetStatus, RuntimeException ex) {
        this.ranChangeSet = changeSetStatus.getRanChangeSet();
        this.exception = ex;
    }
    
    public RanChangeSet getRanChangeSet() {
    	return this.ranChangeSet;
    }
    
    public ChangeSet getChangeSet() {
    	return this.changeSet;
    }
    
    public Exception getException() {
    	return this.exception;
    }
    
    public void setException(Exception ex) {
    	this.exception = ex;
    }
    
    public String getCommandOutput() {
        return commandOutput;
    }

    public void setCommandOutput(String commandOutput) {
        this.commandOutput = commandOutput;
    }
    
    public String getCommandOutputFilename() {
        return commandOutputFilename;
    }

    public void setCommandOutputFilename(String commandOutputFilename) {
        this.commandOutputFilename = commandOutputFilename;
    }
    
    public String getMessage() {
        return message;
    }
}
