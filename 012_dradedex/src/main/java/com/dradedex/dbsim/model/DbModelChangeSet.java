// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

/**
 * A changeset applied to a simulated model, named by id, author and logical file path.
 */
public class DbModelChangeSet {

    public final String changesetId;
    public final String author;
    public final String logicalFilePath;

    public DbModelChangeSet(String changesetId, String author, String logicalFilePath) {
        this.changesetId = changesetId;
        this.author = author;
        this.logicalFilePath = logicalFilePath;
    }

    @Override
    public String toString() {
        return changesetId + "::" + author + "::" + logicalFilePath;
    }
}
