/*
 * Plain holder for a stored-logic validity action and validity check. Both fields start null and
 * change only through their setters, so readers must handle unset values.
 */
package com.dradedex.hammer.core.dto;

import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;

public class DradedexOptionsOverride {

    private StoredLogicValidityAction storedLogicValidityAction;
    private StoredLogicValidityCheck storedLogicValidityCheck;

    public StoredLogicValidityAction getStoredLogicValidityAction() {
        return storedLogicValidityAction;
    }

    public void setStoredLogicValidityAction(StoredLogicValidityAction storedLogicValidityAction) {
        this.storedLogicValidityAction = storedLogicValidityAction;
    }

    public StoredLogicValidityCheck getStoredLogicValidityCheck() {
        return storedLogicValidityCheck;
    }

    public void setStoredLogicValidityCheck(StoredLogicValidityCheck storedLogicValidityCheck) {
        this.storedLogicValidityCheck = storedLogicValidityCheck;
    }

}
