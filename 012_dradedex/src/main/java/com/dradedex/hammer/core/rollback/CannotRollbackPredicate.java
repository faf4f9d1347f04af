package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;

import org.apache.commons.collections.Predicate;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * A predicate to eliminate changesets that liquibase cannot perform a rollback
 * on. This could be because a particular rollback is not specified. In order to
 * make this determination, we need to get the changeset in the changelog that
 * matches this changesetType and determine if a rollback operation can be
 * performed on this changeset
 */
public class CannotRollbackPredicate implements Predicate {
  private Database database;
  private DatabaseChangeLogType databaseChangeLogType;

  public CannotRollbackPredicate(Database database, DatabaseChangeLogType databaseChangeLogType) {
    this.database = database;
    this.databaseChangeLogType = databaseChangeLogType;
  }

  @Override
  public boolean evaluate(Object object) {
    // Objects of any other type are kept, never filtered out.
    if (!(object instanceof DradedexChangeSetStatus)) {
      return false;
    }
    DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus) object;
    List<Change> changes = changeSetStatus.getChanges();
    // Assumes the status has at least one change; an empty change list throws
    // IndexOutOfBoundsException.
    ChangeSet changeSet = changes.get(0).getChangeSet();
    ChangeSetType changeSetType = getChangeSetTypeBy(changeSet.getId(), changeSet.getAuthor());
    // Never true in practice, because getChangeSetTypeBy already throws when no match is found.
    if (changeSetType == null) {
      throw new IllegalArgumentException(String.format("Changeset id:%s author:%s wasn't found in changelog --not allowed",changeSet.getId(),changeSet.getAuthor()));
    }
    // Rerunnable change sets are treated as rollback-capable regardless of their declared
    // rollback.
    if (changeSetType.isRerunnable()) {
      return false;
    }
    return !changeSet.supportsRollback(database);
  }

  private ChangeSetType getChangeSetTypeBy(String changeSetId, String changeSetAuthor) {
    List<ChangeSetType> changeSetTypes = this.databaseChangeLogType.getChangeSet();
    ChangeSetType changeSetType = ChangeSetAndRollbackUtils.getChangeSetTypeBy(changeSetId, changeSetAuthor, changeSetTypes);
    if (changeSetType != null) {
      return changeSetType;
    }
    throw new IllegalArgumentException(String.format("Changeset Id:%s author:%s doesn't have match in changelog",changeSetId,changeSetAuthor));
  }

}
