// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Root changelog element: change sets, includes, properties and preconditions are each an EList
 * with no setter, filled through the returned list.
 */
public interface DatabaseChangeLogType extends EObject     {

    EList<ChangeSetType> getChangeSet();

    /**
     * Unlike the per-kind lists, a FeatureMap records entries of different features in one
     * sequence, so it is where the relative order of change sets and includes can be read.
     */
    FeatureMap getGroup();

    void setGroup(FeatureMap value);

    EList<IncludeType> getInclude();

    String getLogicalFilePath();

    void setLogicalFilePath(String value);

    ObjectQuotingStrategy getObjectQuotingStrategy();

    void setObjectQuotingStrategy(ObjectQuotingStrategy value);

    EList<PropertyType> getProperty();

    String getLastEditedOn();

    void setLastEditedOn(String value);

    String getContext();

    void setContext(String value);

    EList<PreConditionsType> getPreConditions();

    EList<IncludeAllType> getIncludeAll();
}
