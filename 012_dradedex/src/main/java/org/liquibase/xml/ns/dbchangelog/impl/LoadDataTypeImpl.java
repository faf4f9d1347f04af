// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.LoadDataType;

/**
 * Describes loading rows from a file into a table. It holds the file path and whether that path is
 * relative to the changelog, the encoding, separator, quote character and comment-line prefix, a
 * prepared-statement flag, per-column entries and mixed content. Each scalar goes through the
 * inherited string-keyed get and set, so a getter and its setter are tied only by their shared key
 * literal. Columns come from getList and mixed content from getFeatureMap, and neither has a
 * setter.
 */
public class LoadDataTypeImpl extends ModelObjectImpl implements LoadDataType {

    public LoadDataTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getLoadDataType());
    }

    protected LoadDataTypeImpl(EClass eClass) {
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
    public String getFile() {
        return get("file");
    }

    @Override
    public void setFile(String value) {
        set("file", value);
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
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }

    /**
     * The boxed Boolean admits null, so a caller unboxing it into a primitive boolean must check
     * for null first.
     */
    @Override
    public Boolean getRelativeToChangelogFile() {
        return get("relativeToChangelogFile");
    }

    @Override
    public void setRelativeToChangelogFile(Boolean value) {
        set("relativeToChangelogFile", value);
    }

    @Override
    public Boolean getUsePreparedStatements() {
        return get("usePreparedStatements");
    }

    @Override
    public void setUsePreparedStatements(Boolean value) {
        set("usePreparedStatements", value);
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
    public String getSeparator() {
        return get("separator");
    }

    @Override
    public void setSeparator(String value) {
        set("separator", value);
    }

    /**
     * The key is spelled quotchar and must stay spelled that way in both getter and setter, or the
     * two would address different values.
     */
    @Override
    public String getQuotchar() {
        return get("quotchar");
    }

    @Override
    public void setQuotchar(String value) {
        set("quotchar", value);
    }

    @Override
    public String getCommentLineStartsWith() {
        return get("commentLineStartsWith");
    }

    @Override
    public void setCommentLineStartsWith(String value) {
        set("commentLineStartsWith", value);
    }

    @Override
    public EList<ColumnType> getColumn() {
        return getList("column");
    }

    /**
     * In EMF a mixed feature map interleaves text with child element entries in document order; it
     * is read through getFeatureMap, a different inherited helper from the one behind the column
     * list.
     */
    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
