// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import liquibase.resource.ResourceAccessor;

/**
 * Resource accessors that extensions add, searched after local files and before the class path.
 */
public class Registry {

    public static final Registry INSTANCE = new Registry();

    private static final List<ResourceAccessor> RESOURCE_ACCESSORS = new ArrayList<>();

    public static synchronized void registerResourceAccessor(ResourceAccessor accessor) {
        RESOURCE_ACCESSORS.add(accessor);
    }

    public static synchronized Collection<? extends ResourceAccessor> getResourceAccessors() {
        return new ArrayList<>(RESOURCE_ACCESSORS);
    }
}
