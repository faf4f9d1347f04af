// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Identity of a changeset as a change id plus an author. ChangeImpactImpl.getKeyString joins these
 * two with "::".
 */
public class ChangesetKeyImpl extends ModelObjectImpl implements ChangesetKey {

    public ChangesetKeyImpl() {
        this(ForecastModelPackage.eINSTANCE.getChangesetKey());
    }

    protected ChangesetKeyImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getAuthor() {
        return get("author");
    }

    @Override
    public void setAuthor(String value) {
        set("author", value);
    }

    /**
     * The change id and the author are stored independently, and nothing here requires either to
     * be set.
     */
    @Override
    public String getChangeId() {
        return get("changeId");
    }

    @Override
    public void setChangeId(String value) {
        set("changeId", value);
    }
}
