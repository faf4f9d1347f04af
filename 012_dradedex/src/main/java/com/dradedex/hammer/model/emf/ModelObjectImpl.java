// Written for 012_dradedex (the EMF model code was not in the sources): base of the model
// implementation classes; values are kept by EMF against the features of the object's EClass.
package com.dradedex.hammer.model.emf;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Base for model objects whose values live in EMF's dynamic storage. Subclass getters and setters
 * call these helpers with feature names of the EClass built by ModelBuilder.
 */
public abstract class ModelObjectImpl extends DynamicEObjectImpl {

    protected ModelObjectImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * An unknown name throws here, so a misspelled feature name fails loudly instead of being
     * passed to eGet as null.
     */
    private EStructuralFeature feature(String name) {
        EStructuralFeature feature = eClass().getEStructuralFeature(name);
        if (feature == null) {
            throw new IllegalArgumentException("No feature " + name + " in " + eClass().getName());
        }
        return feature;
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(String name) {
        return (T) eGet(feature(name));
    }

    protected int getInt(String name) {
        Object value = eGet(feature(name));
        // An unset or null Integer feature reads as 0 here, and as 0L in getLong.
        return value == null ? 0 : ((Number) value).intValue();
    }

    protected long getLong(String name) {
        Object value = eGet(feature(name));
        return value == null ? 0L : ((Number) value).longValue();
    }

    protected boolean getBoolean(String name) {
        Object value = eGet(feature(name));
        // Null reads as false, so an unset Boolean feature looks the same as an explicit false.
        return value != null && (Boolean) value;
    }

    @SuppressWarnings("unchecked")
    protected <T> EList<T> getList(String name) {
        // For a many-valued feature, eGet returns EMF's own list, so changes through it change the
        // object.
        return (EList<T>) eGet(feature(name));
    }

    @SuppressWarnings("unchecked")
    protected <K, V> EMap<K, V> getMap(String name) {
        return (EMap<K, V>) eGet(feature(name));
    }

    protected FeatureMap getFeatureMap(String name) {
        return (FeatureMap) eGet(feature(name));
    }

    /**
     * Values pass through eSet unchecked, so a value of the wrong type is rejected only by EMF.
     */
    protected void set(String name, Object value) {
        eSet(feature(name), value);
    }

    protected boolean isSet(String name) {
        return eIsSet(feature(name));
    }

    protected void unset(String name) {
        eUnset(feature(name));
    }
}
