// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rules;

import com.dradedex.dbsim.model.DbModel;

/**
 * The simulated database before and after a change, as rules see it.
 */
public class ModelContainer {

    private DbModel originalModel;
    private DbModel newModel;

    public DbModel getOriginalModel() {
        return originalModel;
    }

    public void setOriginalModel(DbModel originalModel) {
        this.originalModel = originalModel;
    }

    public DbModel getNewModel() {
        return newModel;
    }

    public void setNewModel(DbModel newModel) {
        this.newModel = newModel;
    }
}
