package com.dradedex.hammer.core.rules;

import com.dradedex.dbsim.model.DbModel;

public class ModelContainer {

    public void setNewModel(DbModel arg0) {
        throw new UnsupportedOperationException("setNewModel");
    }

    public void setOriginalModel(DbModel arg0) {
        throw new UnsupportedOperationException("setOriginalModel");
    }
}
