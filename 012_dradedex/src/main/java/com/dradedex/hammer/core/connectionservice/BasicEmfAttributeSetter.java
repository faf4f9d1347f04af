/*
 * Adapts the EmfAttributeSetter interface by passing the target object, the attribute name and the
 * value straight through to EMFUtil.setObjectValue.
 */
package com.dradedex.hammer.core.connectionservice;

import com.dradedex.hammer.core.forecast.EmfAttributeSetter;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import org.eclipse.emf.ecore.EObject;

public class BasicEmfAttributeSetter implements EmfAttributeSetter {

    @Override
    public void setAttribute(EObject object, String stringAttribute, Object objectAttribute) {
        EMFUtil.setObjectValue(object, stringAttribute, objectAttribute);
    }

}
