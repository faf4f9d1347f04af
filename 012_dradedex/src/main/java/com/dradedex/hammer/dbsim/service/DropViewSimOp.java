/*
 * Simulates dropping a view. runOrThrow resolves the schema, looks the view up with the model's
 * name matcher, then calls BuilderUtil.dropView. A DbChangeException from any of these steps,
 * including the one raised for an unmanaged schema, is swallowed only when the change has an
 * object-exists precondition, and the input model is then returned.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropViewType;

public class DropViewSimOp extends AbstractSimOp {

    private DropViewType change;

    public DropViewSimOp(Object change) {
        this.change = (DropViewType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        String catalogName = change.getCatalogName();
        String schemaName = change.getSchemaName();

        Schema schema = givenModel.getSchema(catalogName, schemaName);

        try {
            // A null schema is treated as unmanaged. Throwing inside the try lets the precondition
            // check below suppress this case as well.
            if (schema == null) {
                throw new DbChangeException(String.format("The schema '%s' is not managed by this deployment plan. "
                        + "Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
            }

            // The result is ignored, so this call only matters through any DbChangeException it
            // throws before the drop runs.
            BuilderUtil.findViewByName(schema.getViews(), change.getViewName(), givenModel.getOperationsNameMatcher());

            BuilderUtil.dropView(givenModel, catalogName, schemaName, change.getViewName());
        } catch (DbChangeException dbChangeException) {
            if (!isPresentObjectExistPrecondition(change))
                throw dbChangeException;
        }

        return givenModel;
    }
}
