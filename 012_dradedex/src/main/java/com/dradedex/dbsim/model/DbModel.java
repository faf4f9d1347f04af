// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.dbsim.model;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Describes a simulated database model: its schemas, synonyms and triggers, the changesets applied
 * to it, and the messages produced while simulating, along with settable dbms, contexts and
 * resources path values.
 */
public interface DbModel {

    String getContexts();

    String getDbms();

    Schema getFirstSchema();

    Collection<DbSimMessage> getMessages();

    List<DbModelChangeSet> getModelChangeSets();

    String getModelName();

    OperationsNameMatcher getOperationsNameMatcher();

    File getResourcesPath();

    /**
     * Finds a schema by catalog name and schema name together.
     */
    Schema getSchema(String catalogName, String schemaName);

    Collection<Schema> getSchemas();

    Set<Synonym> getSynonyms();

    List<Trigger> getTriggers();

    int hashCode();

    void setContexts(String contexts);

    void setDbms(String dbms);

    void setResourcesPath(File resourcesPath);

    String toString();
}
