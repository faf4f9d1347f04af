// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.View;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A view relation that carries its defining text and is always built with an empty index list.
 */
public class ViewImpl extends RelationImpl implements View {

    private final String def;

    public ViewImpl(String name, String schemaName, String def) {
        // The short form starts with no columns and with remarks made of two nulls.
        this(name, schemaName, def, new ArrayList<Column>(), new Remarks(null, null));
    }

    public ViewImpl(String name, String schemaName, String def, Collection<? extends Column> columns, Remarks remarks) {
        // A fresh empty index list is passed each time, so no two views share one.
        super(name, schemaName, columns, new ArrayList<Index>(), remarks);
        this.def = def;
    }

    @Override
    public String getTypeName() {
        return "view";
    }

    @Override
    public String getDef() {
        return def;
    }
}
