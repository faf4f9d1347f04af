// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Outcome record for audit database reads and writes. It has no fields of its own: every property
 * goes through ModelObjectImpl's keyed accessors under the literal key strings below, so a getter
 * and its setter must use the identical key.
 */
public class AuditDbReturnImpl extends ModelObjectImpl implements AuditDbReturn {

    public AuditDbReturnImpl() {
        this(ForecastModelPackage.eINSTANCE.getAuditDbReturn());
    }

    /**
     * The protected constructor lets a subclass pass its own EClass, while the public one binds to
     * the AuditDbReturn EClass from the package singleton.
     */
    protected AuditDbReturnImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<Integer> getBatchCodes() {
        // batchCodes has no setter and is reached only as a list through getList.
        return getList("batchCodes");
    }

    @Override
    public long getKey() {
        // The key is read through getLong as a primitive long, and the return code through getInt
        // as a primitive int.
        return getLong("key");
    }

    @Override
    public void setKey(long value) {
        set("key", value);
    }

    @Override
    public String getMessage() {
        return get("message");
    }

    @Override
    public void setMessage(String value) {
        set("message", value);
    }

    @Override
    public int getReturnCode() {
        return getInt("returnCode");
    }

    @Override
    public void setReturnCode(int value) {
        set("returnCode", value);
    }

    @Override
    public String getStackTrace() {
        return get("stackTrace");
    }

    @Override
    public void setStackTrace(String value) {
        set("stackTrace", value);
    }

    @Override
    public String getUuid() {
        return get("uuid");
    }

    @Override
    public void setUuid(String value) {
        set("uuid", value);
    }
}
