// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Model of a raw SQL element. It describes the target object by catalog, schema, name, object
 * type, operation type and referenced object, and carries parsing options as nullable Boolean and
 * String values.
 */
public interface SqlType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    /**
     * Unlike the other mixed-content members in this package, this returns EList<FeatureMap.Entry>
     * rather than FeatureMap. FeatureMap is itself an EList of entries, so callers see the same
     * entries but lose FeatureMap's feature-keyed methods.
     */
    EList<FeatureMap.Entry> getMixed();

    String getObjectName();

    void setObjectName(String value);

    DbObjectType getObjectType();

    void setObjectType(DbObjectType value);

    OperationType getOperationType();

    void setOperationType(OperationType value);

    String getReferencedObjectName();

    void setReferencedObjectName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    /**
     * Boolean wrapper, so null is a possible value. Callers must test it before unboxing to
     * boolean.
     */
    Boolean getStripComments();

    void setStripComments(Boolean value);

    Boolean getSplitStatements();

    void setSplitStatements(Boolean value);

    String getEndDelimiter();

    void setEndDelimiter(String value);

    String getDbms();

    void setDbms(String value);

    EList<CommentType> getComment();
}
