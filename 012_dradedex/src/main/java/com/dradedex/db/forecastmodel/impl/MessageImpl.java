// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import java.util.Date;
import org.eclipse.emf.ecore.EClass;

/**
 * A log-style message made of a level, a text and a time, each stored under a feature name in the
 * ModelObjectImpl base. The generic get infers its result type from each getter's declared return
 * type.
 */
public class MessageImpl extends ModelObjectImpl implements Message {

    public MessageImpl() {
        // Binds the new object to the Message EClass of the package singleton.
        this(ForecastModelPackage.eINSTANCE.getMessage());
    }

    protected MessageImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public Level getLevel() {
        return get("level");
    }

    @Override
    public void setLevel(Level value) {
        set("level", value);
    }

    @Override
    public String getText() {
        return get("text");
    }

    @Override
    public void setText(String value) {
        set("text", value);
    }

    @Override
    public Date getTime() {
        // The stored value is returned as a java.util.Date, with no conversion applied here.
        return get("time");
    }

    @Override
    public void setTime(Date value) {
        set("time", value);
    }
}
