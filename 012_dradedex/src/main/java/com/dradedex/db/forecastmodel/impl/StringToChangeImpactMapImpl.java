package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangeImpact;

public class StringToChangeImpactMapImpl {

    public ChangeImpact getValue() {
        throw new UnsupportedOperationException("getValue");
    }
}
