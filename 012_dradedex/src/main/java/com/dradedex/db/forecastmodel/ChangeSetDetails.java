// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ChangeSetDetails extends EObject  {

    String getAuthor();

    void setAuthor(String value);

    String getChecksum();

    void setChecksum(String value);

    String getContexts();

    void setContexts(String value);

    /**
     * Typed Object, so this interface does not fix what kind of value it holds.
     */
    Object getDbms();

    void setDbms(Object value);

    boolean isFailOnError();

    void setFailOnError(boolean value);

    String getId();

    void setId(String value);

    /**
     * labels is a list of Strings with no setter, while contexts is a single String. Forecast, in
     * contrast, holds labels as one String.
     */
    EList<String> getLabels();

    String getOnValidationFail();

    void setOnValidationFail(String value);

    String getPath();

    void setPath(String value);

    /**
     * Uses the same Result type that Forecast uses for getDeployResult.
     */
    Result getResult();

    void setResult(Result value);

    boolean isRunAlways();

    void setRunAlways(boolean value);

    boolean isRunOnChange();

    void setRunOnChange(boolean value);
}
