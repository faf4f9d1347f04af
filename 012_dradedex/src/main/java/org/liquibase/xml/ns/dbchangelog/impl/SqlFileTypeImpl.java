// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;

/**
 * Each property is one name-keyed feature stored through the inherited get and set. A getter and
 * its setter stay paired only because they use the same string literal, and the compiler does not
 * check that.
 */
public class SqlFileTypeImpl extends ModelObjectImpl implements SqlFileType {

    public SqlFileTypeImpl() {
        // The no-argument constructor takes its EClass from the package singleton, so instances
        // made this way have the SqlFileType class.
        this(DbchangelogPackage.eINSTANCE.getSqlFileType());
    }

    protected SqlFileTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getPath() {
        return get("path");
    }

    @Override
    public void setPath(String value) {
        set("path", value);
    }

    @Override
    public Boolean getStripComments() {
        // The boxed Boolean admits null, so a caller that unboxes the result into a boolean gets a
        // NullPointerException for a null value.
        return get("stripComments");
    }

    @Override
    public void setStripComments(Boolean value) {
        set("stripComments", value);
    }

    @Override
    public Boolean getSplitStatements() {
        return get("splitStatements");
    }

    @Override
    public void setSplitStatements(Boolean value) {
        set("splitStatements", value);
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
    public String getEndDelimiter() {
        return get("endDelimiter");
    }

    @Override
    public void setEndDelimiter(String value) {
        set("endDelimiter", value);
    }

    @Override
    public Boolean getRelativeToChangelogFile() {
        // Boxed like the other flags here; test for null before relying on it as true or false.
        return get("relativeToChangelogFile");
    }

    @Override
    public void setRelativeToChangelogFile(Boolean value) {
        set("relativeToChangelogFile", value);
    }

    @Override
    public String getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(String value) {
        set("dbms", value);
    }
}
