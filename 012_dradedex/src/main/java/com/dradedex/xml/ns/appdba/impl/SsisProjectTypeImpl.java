// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.SsisProjectType;
import org.eclipse.emf.ecore.EClass;

/**
 * Each of the three string properties goes by literal key to the inherited get and set; the
 * compiler never checks the keys, so getter and setter must spell theirs alike.
 */
public class SsisProjectTypeImpl extends ModelObjectImpl implements SsisProjectType {

    public SsisProjectTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getSsisProjectType());
    }

    /**
     * Protected so a subclass can bind to its own EClass yet keep these accessors.
     */
    protected SsisProjectTypeImpl(EClass eClass) {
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
    public String getSsisDestPath() {
        // Keyed "ssisDestPath", distinct from the "path" key of getPath, so the two values are
        // held apart.
        return get("ssisDestPath");
    }

    @Override
    public void setSsisDestPath(String value) {
        set("ssisDestPath", value);
    }

    @Override
    public String getSsisProjectName() {
        return get("ssisProjectName");
    }

    @Override
    public void setSsisProjectName(String value) {
        set("ssisProjectName", value);
    }
}
