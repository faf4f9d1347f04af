/*
 * Customises Liquibase rollback so that a real run uses DradedexRollbackVisitor and a preview run
 * uses PreviewRollbackChangeSetVisitor. In preview, getChangeSetsToRollback returns the change
 * sets that visitor collected. setChangeExecListener must be called with an
 * AggregatingChangeExecListener before Liquibase asks for the rollback visitor, because
 * createRollbackVisitor passes that stored listener to whichever visitor it builds. In preview,
 * executeRollbackScript does nothing, so no rollback script reaches the database.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.visitor.PreviewRollbackChangeSetVisitor;

import java.util.ArrayList;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

/**
 * Liquibase runner that rolls back through DradedexRollbackVisitor, or only records the rollback
 * when built for preview.
 */
public class DradedexLiquibaseRollback  extends Liquibase {

    protected Project      project;
    protected DatabaseDef    dbDef;
    protected boolean isPreview;
    protected AggregatingChangeExecListener localChangeExecListener;
    private PreviewRollbackChangeSetVisitor rollbackChangeSetVisitor;

    @Override
    public void setChangeExecListener(ChangeExecListener changeExecListener) {
        // Other listener types are rejected so that localChangeExecListener always holds the
        // aggregating type both visitors take; a null listener also fails here, because instanceof
        // is false for null.
        if (!(changeExecListener instanceof AggregatingChangeExecListener)){
            throw new RuntimeException("This method requires an AggregatingChangeExecListener instance");
        }
        super.setChangeExecListener(changeExecListener);
        // The listener is kept here as well as in the superclass so createRollbackVisitor can pass
        // it to the visitors without casting.
        this.localChangeExecListener = (AggregatingChangeExecListener) changeExecListener;
    }


    public DradedexLiquibaseRollback(Project project, DatabaseDef dbDef, String changeLogPath, ResourceAccessor resourceAccessor, Database database, boolean isPreview) throws LiquibaseException {
        super(changeLogPath, resourceAccessor, database);
        this.isPreview = isPreview;
        this.project = project;
        this.dbDef = dbDef;
    }

    /**
     * Skips executing the rollback script for preview deployments.
     * */
    @Override
    protected void executeRollbackScript(String rollbackScript, Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {

        if (!isPreview) {
            super.executeRollbackScript(rollbackScript, contexts, labelExpression);
        }

    }

    @Override
    protected RollbackVisitor createRollbackVisitor() {
        if (isPreview) {
            // The visitor is stored in a field so that getChangeSetsToRollback can later read the
            // change sets it recorded.
            rollbackChangeSetVisitor = new PreviewRollbackChangeSetVisitor(getDatabase(), localChangeExecListener);
            return rollbackChangeSetVisitor;
        }
        return new DradedexRollbackVisitor(project, dbDef, database, localChangeExecListener);
    }

    public List<ChangeSet> getChangeSetsToRollback() {
        // The field is null outside preview, or before Liquibase has created a visitor; the caller
        // then gets a fresh empty list.
        if (rollbackChangeSetVisitor != null) {
            return rollbackChangeSetVisitor.getChangeSetsToRollback();
        }
        return new ArrayList<>();
    }

}
