/*
 * Builds before and after attribute tables for a synonym change by looking the synonym up in the
 * given DbModel. Both context methods share findSynonymOrNull, which tries a private synonym in
 * the change's schema and then falls back to a public one. A found synonym is rendered as five
 * Attribute/Value rows by ContextColumnUtil.buildSynonymContextCols. The before view shows those
 * rows only when the synonym exists and the change allows replacing it, while the after view shows
 * them whenever the synonym is found.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.xml.ns.appdba.CreateSynonymType;

public class CreateSynonymOp extends AbstractChangeOp {

    public CreateSynonymOp(ChangeInterrogator interrogator) {
        super(interrogator);
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        // Stays true, giving a header-only table, unless a synonym already exists and the change
        // asks to replace it. An existing synonym with replaceIfExists false still gets an empty
        // before view.
        boolean create = true;
        CreateSynonymType change = (CreateSynonymType) interrogator.getChange();
        Synonym s = findSynonymOrNull(db, change);

        if (s != null && change.isReplaceIfExists()) {
            create = false;
        }

        if (create) {
            ChangeContext changeContext = ForecastModelFactory.eINSTANCE.createTableChangeContext();
            changeContext.getHeaderNames().add("Attribute");
            changeContext.getHeaderNames().add("Value    ");
            return changeContext;
        }

        // An existing synonym is being replaced, so its current attributes are shown under the
        // table name the interrogator reports.
        TableChangeContext createTableChangeContext = ForecastModelFactory.eINSTANCE.createTableChangeContext();
        createTableChangeContext.getColumns().addAll(ContextColumnUtil.buildSynonymContextCols(s));
        createTableChangeContext.setName(interrogator.getTableName());
        createTableChangeContext.getHeaderNames().add("Attribute");
        createTableChangeContext.getHeaderNames().add("Value    ");
        return createTableChangeContext;
    }

    private Synonym findSynonymOrNull(DbModel db, CreateSynonymType change) {
        String catalogName = change.getSynonymCatalogName();
        String schemaName = change.getSynonymSchemaName();
        Schema schema = db.getSchema(catalogName, schemaName);
        OperationsNameMatcher matcher = db.getOperationsNameMatcher();
        // The private lookup runs first, so a private synonym in the target schema wins over a
        // public one of the same name.
        Synonym synonym = BuilderUtil.findPrivateSynonymByNameOrNull(schema, change.getSynonymName(), matcher);
        if (synonym == null) {
            synonym = BuilderUtil.findPublicSynonymByNameOrNull(db, change.getSynonymName(), matcher);
        }
        return synonym;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        CreateSynonymType change = (CreateSynonymType) interrogator.getChange();
        TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
        Synonym s = findSynonymOrNull(db, change);
        // With no synonym in the model, the result is a bare context with no name, rows or
        // headers.
        if (s == null) {
            return context;
        }
        context.getColumns().addAll(ContextColumnUtil.buildSynonymContextCols(s));
        context.setName(interrogator.getTableName());
        context.getHeaderNames().add("Attribute");
        context.getHeaderNames().add("Value    ");
        return context;
    }

}
