// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Describes a view as features of an EMF model object: catalog, schema and view names, a path with
 * its encoding and a relative-to-changelog flag, remarks, replace-if-exists and full-definition
 * flags, and a mixed-content feature map. Each getter and setter pair reads and writes one feature
 * through the inherited get and set under a shared key. The mixed map has no setter and is changed
 * in place. No fields are kept in this class.
 */
public class CreateViewTypeImpl extends ModelObjectImpl implements CreateViewType {

    public CreateViewTypeImpl() {
        // Takes this type's EClass from DbchangelogPackage.eINSTANCE; subclasses supply their own
        // through the protected constructor.
        this(DbchangelogPackage.eINSTANCE.getCreateViewType());
    }

    protected CreateViewTypeImpl(EClass eClass) {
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

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public String getViewName() {
        return get("viewName");
    }

    @Override
    public void setViewName(String value) {
        set("viewName", value);
    }

    @Override
    public String getPath() {
        // path is stored as given and not resolved here; this class does not choose between it and
        // the mixed content when both are set.
        return get("path");
    }

    @Override
    public void setPath(String value) {
        set("path", value);
    }

    @Override
    public String getRemarks() {
        return get("remarks");
    }

    @Override
    public void setRemarks(String value) {
        set("remarks", value);
    }

    @Override
    public Boolean getReplaceIfExists() {
        // replaceIfExists is a Boolean wrapper; unboxing a null result into a boolean throws
        // NullPointerException.
        return get("replaceIfExists");
    }

    @Override
    public void setReplaceIfExists(Boolean value) {
        set("replaceIfExists", value);
    }

    @Override
    public Boolean getFullDefinition() {
        // fullDefinition is a Boolean wrapper, independent of the other flags in this class.
        return get("fullDefinition");
    }

    @Override
    public void setFullDefinition(Boolean value) {
        set("fullDefinition", value);
    }

    @Override
    public String getEncoding() {
        return get("encoding");
    }

    @Override
    public void setEncoding(String value) {
        set("encoding", value);
    }

    @Override
    public Boolean getRelativeToChangelogFile() {
        // relativeToChangelogFile is only stored next to path; no path is resolved here.
        return get("relativeToChangelogFile");
    }

    @Override
    public void setRelativeToChangelogFile(Boolean value) {
        set("relativeToChangelogFile", value);
    }

    @Override
    public FeatureMap getMixed() {
        // Mixed content comes from getFeatureMap with no setter, so it is changed through the
        // returned map.
        return getFeatureMap("mixed");
    }
}
