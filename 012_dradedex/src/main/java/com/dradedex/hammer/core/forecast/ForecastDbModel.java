/*
 * Deprecated interface exposing a model's schemas as a collection or one looked up by name.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.dbsim.model.Schema;

import java.util.Collection;

@Deprecated
public interface ForecastDbModel {
    public Collection<Schema> getSchemas();
    public Schema getSchema(String schemaName);
}
