/*
 * Before each change set is applied on Oracle, this visitor checks whether the set adds a foreign
 * key that points into a different schema or catalog, and if so first applies the change-log sets
 * that carry an auto-permission change. The context and label expressions given at construction
 * decide which of those sets qualify. All execution goes through the inherited
 * UpdateVisitor.visit, so the permission sets run before the change set that triggered them. Sets
 * on other databases pass straight through to normal processing.
 */
package com.dradedex.hammer.core.update;

import com.dradedex.liquibase.ext.appdba.autogrant.change.AutoPermissionForObjectsChange;

import java.util.List;
import java.util.Set;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Labels;
import liquibase.change.Change;
import liquibase.change.core.AddForeignKeyConstraintChange;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.UpdateVisitor;
import liquibase.database.Database;
import liquibase.database.core.OracleDatabase;
import liquibase.exception.LiquibaseException;

public class UpdateVisitorAutoPermission extends UpdateVisitor {
	/**
	 * A null expression means no context filtering, so every auto-permission change counts as
	 * matching.
	 */
	private ContextExpression contextExpression;
	/**
	 * A null expression means no label filtering, so labels never exclude an auto-permission
	 * change.
	 */
	private LabelExpression labelExpression;

	public UpdateVisitorAutoPermission(Database database, ChangeExecListener execListener, ContextExpression contextExpression, LabelExpression labelExpression) {
		super(database, execListener);
		this.contextExpression = contextExpression;
		this.labelExpression = labelExpression;
	}

	/**
	 * The pre-pass must come before super.visit, because the foreign key in this set can only be
	 * created once the grants from the permission sets exist.
	 */
	@Override
	public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database,
			Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {
		executeAutoPermissionFirstlyIfCrossSchemaForeignKeysChangeSet(databaseChangeLog, database, filterResults, changeSet);
		
		super.visit(changeSet, databaseChangeLog, database, filterResults);
	}

	/**
	 * <p> For each changeSet on an Oracle database, if it has an AddForeignKeyConstraintChange whose
	 * baseTableSchemaName differs from the referenced schema or catalog, first visit every change set of the
	 * change log that holds an AutoPermission change matching the runtime contexts and labels. </p>
	 *
	 * @param databaseChangeLog the underlying database change log
	 * @param database the database
	 * @param filterResults the filter results (contexts, labels...etc)
	 * @param changeSet the change set
	 * @throws LiquibaseException
	 */
	private void executeAutoPermissionFirstlyIfCrossSchemaForeignKeysChangeSet(DatabaseChangeLog databaseChangeLog,
			Database database, Set<ChangeSetFilterResult> filterResults, ChangeSet changeSet)
			throws LiquibaseException {
		// Non-Oracle databases skip the pre-pass entirely and get only the normal visit.
		if(!(database instanceof OracleDatabase)) {
			return; 
		}
		
		List<Change> changes = changeSet.getChanges();
		// A set with no changes cannot hold a foreign key, so nothing runs ahead of it.
		if(changes == null || changes.isEmpty()) {
			return;
		} else {
			for (Change change : changes) {
				if(change instanceof AddForeignKeyConstraintChange) {
					AddForeignKeyConstraintChange afkcc = (AddForeignKeyConstraintChange) change;
					String baseTableSchemaName = afkcc.getBaseTableSchemaName();
					String referencedTableSchemaName = afkcc.getReferencedTableSchemaName();
					String referencedTableCatalogName = afkcc.getReferencedTableCatalogName();

					// The key counts as cross-schema only if the base schema is set, at least one
					// referenced name is set, and the base schema differs, ignoring case, from
					// every referenced name that is set. For example, base APP with referenced
					// schema REF and no catalog triggers the pass, while base APP with referenced
					// schema app does not.
					if(baseTableSchemaName != null && (referencedTableSchemaName != null || referencedTableCatalogName != null)) {
						if(referencedTableSchemaName == null || !baseTableSchemaName.equalsIgnoreCase(referencedTableSchemaName)) {
							if(referencedTableCatalogName == null || !baseTableSchemaName.equalsIgnoreCase(referencedTableCatalogName)) {								
								// Each qualifying foreign-key change in the set starts its own
								// scan of the whole change log, so two such keys visit the
								// permission sets twice.
								List<ChangeSet> changeLogChangeSets = databaseChangeLog.getChangeSets();
								for(ChangeSet changeLogChangeSet : changeLogChangeSets) {
									boolean autoPermissionChange = false;
									List<Change> changeSetChanges = changeLogChangeSet.getChanges();
									for(Change changeSetChange : changeSetChanges) {
										if(changeSetChange instanceof AutoPermissionForObjectsChange) {
											// The match uses the contexts and labels of the change
											// set that owns the auto-permission change, rather
											// than the set being visited now.
											Contexts runtimeChangeSetContext = new Contexts(changeSetChange.getChangeSet().getContexts().getContexts());
											boolean matchesContext = true;
											if (contextExpression != null) {
												matchesContext = contextExpression.matches(runtimeChangeSetContext);
											}
											boolean matchesLabels = true;
											if (labelExpression != null) {
												Labels runtimeLabels = new Labels(changeSetChange.getChangeSet().getLabels().getLabels());
												matchesLabels = labelExpression.matches(runtimeLabels);
											}
											if(matchesContext && matchesLabels) {
												autoPermissionChange = true;
											}
										}
									}

									// A set qualifies if any one of its auto-permission changes
									// matches, and it is then visited once for this foreign key.
									if(autoPermissionChange) {
										super.visit(changeLogChangeSet, databaseChangeLog, database, filterResults);
									}
								}
							}
						}
					}
					
				} // end AddForeignKeyConstraintChange instanceof check
			} // end for-loop over changes
		} // end changes check
	}

}
