// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.OutputType;

/**
 * Holds an output element as mixed content plus a target string. The content is reached only
 * through getFeatureMap under the key mixed and has no setter, while target uses the inherited
 * string-keyed get and set.
 */
public class OutputTypeImpl extends ModelObjectImpl implements OutputType {

    public OutputTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getOutputType());
    }

    protected OutputTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }

    /**
     * target is stored as a free string, with no check against allowed values.
     */
    @Override
    public String getTarget() {
        return get("target");
    }

    @Override
    public void setTarget(String value) {
        set("target", value);
    }
}
