// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Per-change record: String, boolean and int properties each have a getter and setter, and the
 * list-valued ones are exposed only through getters.
 */
public interface ChangeImpact extends EObject  {

    String getAuthor();

    void setAuthor(String value);

    boolean isCanRollback();

    void setCanRollback(boolean value);

    String getChange();

    void setChange(String value);

    /**
     * Typed Object, so callers must cast the value to whatever change type was stored.
     */
    Object getChangeObject();

    void setChangeObject(Object value);

    ChangesetKey getChangesetKey();

    void setChangesetKey(ChangesetKey value);

    String getCommandOutput();

    void setCommandOutput(String value);

    String getCommandOutputFilename();

    void setCommandOutputFilename(String value);

    /**
     * Boxed Long, so the type admits null and unboxing a null throws NullPointerException.
     * insertOrder, by contrast, is a primitive int.
     */
    Long getDurationMS();

    void setDurationMS(Long value);

    String getFailureMessage();

    void setFailureMessage(String value);

    EList<Impact> getImpacts();

    int getInsertOrder();

    void setInsertOrder(int value);

    /**
     * Unlike the neighbouring properties, this one has no setter in the interface.
     */
    String getKeyString();


    EList<Message> getMessages();

    boolean isNotForecast();

    void setNotForecast(boolean value);

    EList<RuleResponse> getRuleResponses();

    String getSchema();

    void setSchema(String value);

    boolean isSkipped();

    void setSkipped(boolean value);

    EList<String> getSql();

}
