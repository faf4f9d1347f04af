/*
 * Writes the raw SQL of each change that implements RawSqlProvider to a caller-supplied Writer
 * while Liquibase runs changesets. In forward mode, ran(Change, ...) writes each executed change
 * as it completes. rolledBack writes every change in the changeset's rollback block whatever the
 * flag says. setOutputSqlWriter must be called before any change runs, because with no writer
 * nothing is written. The other callbacks do nothing, and the getters return null or a new empty
 * list.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.liquibase.ext.appdba.RawSqlProvider;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

import org.eclipse.emf.common.util.EMap;

public class SQLGeneratorListener implements DradedexChangeExecListener {

	/**
	 * Stays null until setOutputSqlWriter is called; while it is null, writeRawSql returns without
	 * writing.
	 */
	private Writer outputSqlWriter;
	/**
	 * Fixed at construction; when true, forward ran(Change, ...) callbacks write nothing, so only
	 * rolledBack produces output.
	 */
	private boolean isForRollback;

	public SQLGeneratorListener(boolean isForRollback) {
		this.isForRollback = isForRollback;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setGenSqlForChangeImpact(ChangeImpact changeImpact, List<String> sqlForChangeImpact) {
	}

	@Override
	public void setChangeImpacts(EMap<String, ChangeImpact> changeImpacts) {
	}

	@Override
	public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption onFail) {
	}

	@Override
	public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption onError) {
	}

	@Override
	public void runFailed(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Exception exception) {
	}

	@Override
	public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
		if (!isForRollback) {
			writeRawSql(change);
		}
	}

	private void writeRawSql(Change change) {
		// Changes that are not RawSqlProvider are skipped silently, so a changeset of mixed
		// changes yields SQL only for its providers.
		if (!(change instanceof RawSqlProvider) || outputSqlWriter == null) {
			return;
		}
		final RawSqlProvider sqlProvider = (RawSqlProvider) change;

		// The text is written exactly as returned, with nothing added between writes, so any
		// statement separators or line breaks must already be in getRawSql's result.
		final String rawSql = sqlProvider.getRawSql();

		try {
			outputSqlWriter.write(rawSql);
		} catch (IOException e) {
			// The IOException is rethrown unchecked, with the original as cause, so the failure
			// ends the listener callback that triggered the write.
			throw new RuntimeException("could not write sql to output stream", e);
		}
	}

	@Override
	public void ran(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.ExecType execType) {
	}

	@Override
	public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
	}

	@Override
	public void willRun(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.RunStatus runStatus) {
	}

	@Override
	public ChangeSet getLastChangeSet() {
		// Returns null. A caller that null-checks the current changeset, as
		// DradedexExecutor.applyVisitors does, therefore skips its change-impact bookkeeping when
		// handed this listener.
		return null;
	}

	@Override
	public Change getLastChange() {
		return null;
	}

	@Override
	public ChangeSet getCurrentChangeSet() {
		return null;
	}

	@Override
	public Change getCurrentChange() {
		return null;
	}

	@Override
	public DeployResult getDeployResult() {
		return null;
	}
	
	public void setOutputSqlWriter(Writer outputSQLWriter) {
		this.outputSqlWriter = outputSQLWriter;
	}

	@Override
	public void rolledBack(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {
		// Writes the rollback changes in list order. A changeset whose rollback block has no
		// changes writes nothing.
		List<Change> allChanges = changeSet.getRollback().getChanges();
		for (Change change : allChanges) {
			writeRawSql(change);
		}
	}

	@Override
	public List<ChangeImpact> getAdditionalChangeImpacts() {
		// Builds a new empty list on each call, so a caller can add to it without affecting later
		// results.
		return Lists.newArrayList();
	}

}
