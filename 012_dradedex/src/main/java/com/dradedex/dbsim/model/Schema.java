// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.dbsim.model;

import java.util.Collection;
import java.util.List;

/**
 * The name and catalog of one schema of the simulated database, with the objects it holds grouped
 * by kind.
 */
public interface Schema {

    String getCatalogName();

    Collection<Function> getFunctions();

    /**
     * Unlike the other object kinds, indices are returned as a List rather than a Collection.
     */
    List<Index> getIndices();

    Collection<MaterializedView> getMaterializedViews();

    String getName();

    Collection<PackageBody> getPackageBodies();

    Collection<Package> getPackages();

    Collection<Procedure> getProcedures();

    Collection<Sequence> getSequences();

    Collection<Synonym> getSynonyms();

    Collection<Table> getTables();

    Collection<Trigger> getTriggers();

    Collection<View> getViews();

    /**
     * Redeclaring hashCode and toString here does not force implementations to override them,
     * since Object already supplies both.
     */
    int hashCode();

    String toString();
}
