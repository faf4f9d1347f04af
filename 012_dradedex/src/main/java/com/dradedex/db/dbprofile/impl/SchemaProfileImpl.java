// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.View;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Gathers one schema's contents: catalogName and schemaName as single Strings with setters, and
 * eleven lists that are read through the inherited getList and have no setters.
 */
public class SchemaProfileImpl extends ModelObjectImpl implements SchemaProfile {

    public SchemaProfileImpl() {
        // Uses the SchemaProfile EClass from DbprofilePackage.eINSTANCE.
        this(DbprofilePackage.eINSTANCE.getSchemaProfile());
    }

    protected SchemaProfileImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        return get("catalogName");
    }

    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    /**
     * functions, packageBodies, packages and procedures are lists of plain Strings, while the
     * other lists hold model objects such as Index or Table. In every case the element type comes
     * only from the declared return type and is not checked here.
     */
    @Override
    public EList<String> getFunctions() {
        return getList("functions");
    }

    /**
     * The key here is "indexes", while TableImpl keeps its per-table list under "indices", so
     * these are different keys on different objects.
     */
    @Override
    public EList<Index> getIndexes() {
        return getList("indexes");
    }

    @Override
    public EList<MaterializedView> getMaterializedViews() {
        return getList("materializedViews");
    }

    @Override
    public EList<String> getPackageBodies() {
        return getList("packageBodies");
    }

    @Override
    public EList<String> getPackages() {
        return getList("packages");
    }

    @Override
    public EList<String> getProcedures() {
        return getList("procedures");
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public EList<Sequence> getSequences() {
        return getList("sequences");
    }

    @Override
    public EList<Synonym> getSynonyms() {
        return getList("synonyms");
    }

    /**
     * Tables are exposed as a list only, and code adds or removes them through the returned EList
     * rather than a setter.
     */
    @Override
    public EList<Table> getTables() {
        return getList("tables");
    }

    @Override
    public EList<Trigger> getTriggers() {
        return getList("triggers");
    }

    @Override
    public EList<View> getViews() {
        return getList("views");
    }
}
