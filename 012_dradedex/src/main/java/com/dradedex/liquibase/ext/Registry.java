package com.dradedex.liquibase.ext;

import java.util.Collection;
import liquibase.resource.ResourceAccessor;

public class Registry {

    public static final Registry INSTANCE = new Registry();

    public static Collection<? extends ResourceAccessor> getResourceAccessors() {
        throw new UnsupportedOperationException("getResourceAccessors");
    }
}
