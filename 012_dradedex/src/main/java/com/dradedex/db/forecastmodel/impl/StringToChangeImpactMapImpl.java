// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EClass;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;

/**
 * An entry of the change impact maps of a forecast: key string to change impact.
 */
public class StringToChangeImpactMapImpl extends ModelObjectImpl implements BasicEMap.Entry<String, ChangeImpact> {

    private int hash = -1;

    public StringToChangeImpactMapImpl() {
        super((EClass) ForecastModelPackage.eINSTANCE.getEClassifier("StringToChangeImpactMap"));
    }

    @Override
    public String getKey() {
        return get("key");
    }

    @Override
    public void setKey(String key) {
        set("key", key);
        hash = -1;
    }

    @Override
    public ChangeImpact getValue() {
        return get("value");
    }

    @Override
    public ChangeImpact setValue(ChangeImpact value) {
        ChangeImpact old = getValue();
        set("value", value);
        return old;
    }

    @Override
    public int getHash() {
        if (hash == -1) {
            Object key = getKey();
            hash = key == null ? 0 : key.hashCode();
        }
        return hash;
    }

    @Override
    public void setHash(int hash) {
        this.hash = hash;
    }
}
