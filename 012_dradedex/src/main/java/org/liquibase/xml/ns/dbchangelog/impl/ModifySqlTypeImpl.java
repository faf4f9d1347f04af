// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AppendType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ModifySqlType;
import org.liquibase.xml.ns.dbchangelog.PrependType;
import org.liquibase.xml.ns.dbchangelog.RegExpReplaceType;
import org.liquibase.xml.ns.dbchangelog.ReplaceType;

/**
 * Describes a rewrite of generated SQL. It holds string filters for dbms, context and labels, an
 * applyToRollback flag, and four lists of edits: replace, regular-expression replace, prepend and
 * append. Scalars use the inherited string-keyed get and set. Each edit kind has its own list from
 * getList and no setter, so these accessors keep no combined order across kinds.
 */
public class ModifySqlTypeImpl extends ModelObjectImpl implements ModifySqlType {

    public ModifySqlTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getModifySqlType());
    }

    protected ModifySqlTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(String value) {
        set("dbms", value);
    }

    @Override
    public String getContext() {
        return get("context");
    }

    @Override
    public void setContext(String value) {
        set("context", value);
    }

    /**
     * labels and context are each one raw string; nothing here splits them into several values.
     */
    @Override
    public String getLabels() {
        return get("labels");
    }

    @Override
    public void setLabels(String value) {
        set("labels", value);
    }

    /**
     * A boxed Boolean, so the stored value may be null, and unboxing it needs a null check.
     */
    @Override
    public Boolean getApplyToRollback() {
        return get("applyToRollback");
    }

    @Override
    public void setApplyToRollback(Boolean value) {
        set("applyToRollback", value);
    }

    @Override
    public EList<ReplaceType> getReplace() {
        return getList("replace");
    }

    @Override
    public EList<RegExpReplaceType> getRegExpReplace() {
        return getList("regExpReplace");
    }

    @Override
    public EList<PrependType> getPrepend() {
        return getList("prepend");
    }

    @Override
    public EList<AppendType> getAppend() {
        return getList("append");
    }
}
