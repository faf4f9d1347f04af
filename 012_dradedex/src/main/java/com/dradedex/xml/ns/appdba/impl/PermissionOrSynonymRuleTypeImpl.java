// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import org.eclipse.emf.ecore.EClass;

/**
 * One rule holding object schemas and synonym schemas, each as a single string under
 * "objectSchemas" and "synonymSchemas". AutoSynonymForObjectsTypeImpl returns rules of this type
 * from its "rules" list.
 */
public class PermissionOrSynonymRuleTypeImpl extends ModelObjectImpl implements PermissionOrSynonymRuleType {

    /**
     * Binds to the PermissionOrSynonymRuleType EClass from AppdbaPackage.eINSTANCE.
     * AppdbaFactoryImpl builds rules through this constructor.
     */
    public PermissionOrSynonymRuleTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getPermissionOrSynonymRuleType());
    }

    protected PermissionOrSynonymRuleTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getObjectSchemas() {
        return get("objectSchemas");
    }

    @Override
    public void setObjectSchemas(String value) {
        set("objectSchemas", value);
    }

    @Override
    public String getSynonymSchemas() {
        return get("synonymSchemas");
    }

    @Override
    public void setSynonymSchemas(String value) {
        set("synonymSchemas", value);
    }
}
