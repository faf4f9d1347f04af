/*
 * Fans each Liquibase change-execution callback out to several listeners. This lets a rollback
 * feed both its own result-tracking listener and the caller's listener through the single listener
 * that Liquibase accepts. The constructor keeps the non-null arguments in their given order. Every
 * callback walks that list in the same order and passes the arguments unchanged. The list does not
 * change after construction, and the type-based lookups let callers pick out listeners of a given
 * kind.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

/**
 * This class serves the purpose of delegating interface methods to a collection
 * of instances that all implement the interface
 *
 */
public class AggregatingChangeExecListener implements ChangeExecListener {
  /**
   * Registration order is notification order. Duplicates are kept, and a duplicated listener is
   * notified once per copy.
   */
  private List<ChangeExecListener> listeners = Lists.newArrayList();

  /**
   * Null arguments are skipped, so an absent listener can be passed in without a check. Passing
   * (a, null, b) keeps a and b.
   */
  public AggregatingChangeExecListener(ChangeExecListener... args) {
    for (ChangeExecListener listener : args) {
      if (listener != null)
        this.listeners.add(listener);
    }
  }

  /**
   * Returns a fresh list, so changing it has no effect on which listeners are notified.
   */
  public List<DradedexChangeExecListener> getDradedexChangeExecListeners() {
    List<DradedexChangeExecListener> dradedexChangeExecListeners = Lists.newArrayList();
    // Filtering by DradedexChangeExecListener guarantees the casts below succeed.
    List<ChangeExecListener> listeners = getListenersForClass(DradedexChangeExecListener.class);
    for (ChangeExecListener changeListener : listeners) {
      dradedexChangeExecListeners.add((DradedexChangeExecListener) changeListener);
    }
    return dradedexChangeExecListeners;
  }

  /**
   * Uses isInstance, so subclasses and implementations of clazz match as well. When nothing
   * matches, the result is an empty list, never null.
   */
  public List<ChangeExecListener> getListenersForClass(Class clazz) {
    List<ChangeExecListener> returnList = Lists.newArrayList();
    for (ChangeExecListener listener : listeners) {
      if (clazz.isInstance(listener)) {
        returnList.add(listener);
      }
    }
    return returnList;
  }

  @Override
  public void preconditionErrored(PreconditionErrorException paramPreconditionErrorException,
      PreconditionContainer.ErrorOption paramErrorOption) {
    // A listener that throws ends the loop, so the listeners after it miss that callback.
    for (ChangeExecListener listener : listeners) {
      listener.preconditionErrored(paramPreconditionErrorException, paramErrorOption);
    }
  }

  @Override
  public void preconditionFailed(PreconditionFailedException paramPreconditionFailedException,
      PreconditionContainer.FailOption paramFailOption) {
    for (ChangeExecListener listener : listeners) {
      listener.preconditionFailed(paramPreconditionFailedException, paramFailOption);
    }
  }

  @Override
  public void ran(ChangeSet paramChangeSet, DatabaseChangeLog paramDatabaseChangeLog, Database paramDatabase,
      ChangeSet.ExecType paramExecType) {
    // ran and willRun are overloaded. Each overload forwards to the same overload on every
    // listener, which keeps changeset-level and change-level events apart.
    for (ChangeExecListener listener : listeners) {
      listener.ran(paramChangeSet, paramDatabaseChangeLog, paramDatabase, paramExecType);
    }
  }

  @Override
  public void ran(Change paramChange, ChangeSet paramChangeSet, DatabaseChangeLog paramDatabaseChangeLog,
      Database paramDatabase) {
    for (ChangeExecListener listener : listeners) {
      listener.ran(paramChange, paramChangeSet, paramDatabaseChangeLog, paramDatabase);
    }
  }

  @Override
  public void rolledBack(ChangeSet paramChangeSet, DatabaseChangeLog paramDatabaseChangeLog,
      Database paramDatabase) {
    for (ChangeExecListener listener : listeners) {
      listener.rolledBack(paramChangeSet, paramDatabaseChangeLog, paramDatabase);
    }
  }

  @Override
  public void runFailed(ChangeSet paramChangeSet, DatabaseChangeLog paramDatabaseChangeLog,
      Database paramDatabase, Exception paramException) {
    for (ChangeExecListener listener : listeners) {
      listener.runFailed(paramChangeSet, paramDatabaseChangeLog, paramDatabase, paramException);
    }
  }

  @Override
  public void willRun(ChangeSet paramChangeSet, DatabaseChangeLog paramDatabaseChangeLog,
      Database paramDatabase, ChangeSet.RunStatus paramRunStatus) {
    for (ChangeExecListener listener : listeners) {
      listener.willRun(paramChangeSet, paramDatabaseChangeLog, paramDatabase, paramRunStatus);
    }
  }

  @Override
  public void willRun(Change paramChange, ChangeSet paramChangeSet, DatabaseChangeLog paramDatabaseChangeLog,
      Database paramDatabase) {
    for (ChangeExecListener listener : listeners) {
      listener.willRun(paramChange, paramChangeSet, paramDatabaseChangeLog, paramDatabase);
    }
  }

}
