// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.View;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * A view with a name, remarks, a definition and a list of columns, kept under string keys through
 * the inherited get, set and getList.
 */
public class ViewImpl extends ModelObjectImpl implements View {

    public ViewImpl() {
        // Uses the View EClass from DbprofilePackage.eINSTANCE.
        this(DbprofilePackage.eINSTANCE.getView());
    }

    protected ViewImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * Columns use the same Column type as TableImpl but live under this view's own "columns" key,
     * and the list has no setter.
     */
    @Override
    public EList<Column> getColumns() {
        return getList("columns");
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public String getRemarks() {
        return get("remarks");
    }

    @Override
    public void setRemarks(String value) {
        set("remarks", value);
    }

    @Override
    public String getDefinition() {
        return get("definition");
    }

    @Override
    public void setDefinition(String value) {
        set("definition", value);
    }
}
