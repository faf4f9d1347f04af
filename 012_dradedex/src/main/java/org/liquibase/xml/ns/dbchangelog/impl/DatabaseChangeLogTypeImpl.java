// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.IncludeAllType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * Stores every feature value through the inherited name-keyed helpers rather than in fields, so
 * each accessor below is tied to its feature only by the string it passes; a misspelled name still
 * compiles.
 */
public class DatabaseChangeLogTypeImpl extends ModelObjectImpl implements DatabaseChangeLogType {

    public DatabaseChangeLogTypeImpl() {
        // Binds a new instance to the DatabaseChangeLogType EClass of the shared package instance;
        // both the factory's typed create method and its reflective create(EClass) path reach this
        // constructor.
        this(DbchangelogPackage.eINSTANCE.getDatabaseChangeLogType());
    }

    /**
     * Lets a subclass supply its own EClass while keeping these accessors.
     */
    protected DatabaseChangeLogTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<ChangeSetType> getChangeSet() {
        // Many-valued features have getters only, so callers add, remove or reorder entries
        // through the returned list.
        return getList("changeSet");
    }

    @Override
    public FeatureMap getGroup() {
        return getFeatureMap("group");
    }

    @Override
    public void setGroup(FeatureMap value) {
        set("group", value);
    }

    @Override
    public EList<IncludeType> getInclude() {
        return getList("include");
    }

    @Override
    public String getLogicalFilePath() {
        // The type of get is inferred from the declared return type, so a stored value of another
        // type fails with ClassCastException at this return rather than inside get.
        return get("logicalFilePath");
    }

    @Override
    public void setLogicalFilePath(String value) {
        set("logicalFilePath", value);
    }

    @Override
    public ObjectQuotingStrategy getObjectQuotingStrategy() {
        return get("objectQuotingStrategy");
    }

    @Override
    public void setObjectQuotingStrategy(ObjectQuotingStrategy value) {
        set("objectQuotingStrategy", value);
    }

    @Override
    public EList<PropertyType> getProperty() {
        return getList("property");
    }

    @Override
    public String getLastEditedOn() {
        return get("lastEditedOn");
    }

    @Override
    public void setLastEditedOn(String value) {
        set("lastEditedOn", value);
    }

    @Override
    public String getContext() {
        return get("context");
    }

    @Override
    public void setContext(String value) {
        set("context", value);
    }

    @Override
    public EList<PreConditionsType> getPreConditions() {
        return getList("preConditions");
    }

    @Override
    public EList<IncludeAllType> getIncludeAll() {
        return getList("includeAll");
    }
}
