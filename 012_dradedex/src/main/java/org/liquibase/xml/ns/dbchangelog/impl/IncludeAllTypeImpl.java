// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.IncludeAllType;

/**
 * Models including every changelog under a path. It holds the path, filter, context and
 * resource-comparator values as Strings, plus two boxed Boolean flags: one for raising an error
 * when the path is missing or empty, and one for resolving the path relative to the changelog
 * file. Each value sits under a literal feature name in the inherited model object.
 */
public class IncludeAllTypeImpl extends ModelObjectImpl implements IncludeAllType {

    /**
     * Gets the include-all EClass from the package singleton.
     */
    public IncludeAllTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getIncludeAllType());
    }

    protected IncludeAllTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * The path is plain text and is not resolved or checked for existence in this class.
     */
    @Override
    public String getPath() {
        return get("path");
    }

    @Override
    public void setPath(String value) {
        set("path", value);
    }

    /**
     * Boxed Boolean, so an unset or null value must be handled before unboxing.
     */
    @Override
    public Boolean getErrorIfMissingOrEmpty() {
        return get("errorIfMissingOrEmpty");
    }

    @Override
    public void setErrorIfMissingOrEmpty(Boolean value) {
        set("errorIfMissingOrEmpty", value);
    }

    /**
     * Also a boxed Boolean; this class supplies no default, so callers decide what null means.
     */
    @Override
    public Boolean getRelativeToChangelogFile() {
        return get("relativeToChangelogFile");
    }

    @Override
    public void setRelativeToChangelogFile(Boolean value) {
        set("relativeToChangelogFile", value);
    }

    /**
     * The comparator is only a String here and is never loaded or instantiated by this class.
     */
    @Override
    public String getResourceComparator() {
        return get("resourceComparator");
    }

    @Override
    public void setResourceComparator(String value) {
        set("resourceComparator", value);
    }

    /**
     * The filter is stored as given; nothing in this class interprets it as a pattern.
     */
    @Override
    public String getFilter() {
        return get("filter");
    }

    @Override
    public void setFilter(String value) {
        set("filter", value);
    }

    @Override
    public String getContext() {
        return get("context");
    }

    @Override
    public void setContext(String value) {
        set("context", value);
    }
}
