/*
 * A Liquibase JdbcExecutor that, besides running SQL, records generated SQL and failures into the
 * forecast's change impacts. applyVisitors takes the final SQL and, for auto-permission,
 * auto-synonym and drop-all-foreign-key changes, keeps statements by their leading keyword. It
 * then merges them into a matching existing ChangeImpact, or hands auto-change SQL to the listener
 * as a new impact. execute catches a DatabaseException from an auto change, records its message as
 * that impact's SQL, and rethrows. The listener supplies the current change and changeset, so
 * nothing is recorded unless it tracks them.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.liquibase.ext.appdba.autogrant.change.AutoPermissionForObjectsChange;
import com.dradedex.liquibase.ext.appdba.autosynonym.change.AutoSynonymForObjectsChange;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.change.Change;
import liquibase.change.core.DropAllForeignKeyConstraintsChange;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.executor.jvm.JdbcExecutor;
import liquibase.sql.visitor.SqlVisitor;
import liquibase.statement.SqlStatement;

import org.eclipse.emf.common.util.EMap;

public class DradedexExecutor extends JdbcExecutor
{
	private Forecast forecast;
	private String dbmsName;
	private List<ChangeSetContainer> changeSetContainers;
	private DradedexChangeExecListener listener;
	/**
	 * Placeholder texts for the two auto changes. They are cleared from a new impact's SQL list
	 * and passed to updateChangeImpactGeneratedSql when an existing impact gets new SQL.
	 */
	private String[] messagesToClear = new String[] {
			"No permission modifications were made for the specified rules",
			"No synonym modifications were made for the specified rules" };

	public DradedexExecutor(Forecast forecast, Database database, List<ChangeSetContainer> changeSetContainers,
			DradedexChangeExecListener listener)
	{
		this.forecast = forecast;
		this.database = database;
		// A null database leaves dbmsName null, and it is passed on as null to
		// createChangeImpactReportItem.
		this.dbmsName = database != null ? database.getShortName() : null;
		this.changeSetContainers = changeSetContainers;
		this.listener = listener;
		// With no forecast, the listener is never given the impact map, and every later recording
		// step returns early.
		if (forecast != null)
		{
			EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
			// The listener is used here without a null check, so it must not be null when a
			// forecast is given.
			listener.setChangeImpacts(changeImpacts);
		}
	}

	@Override
	protected String[] applyVisitors(SqlStatement statement, List<SqlVisitor> sqlVisitors) throws DatabaseException
	{
		// The superclass runs first, so the statements recorded below are the same
		// visitor-modified strings that this method returns.
		String[] returnSql = super.applyVisitors(statement, sqlVisitors);

		ChangeSet currentChangeSet = listener.getCurrentChangeSet();
		Change currentChange = listener.getCurrentChange();

		// Both checks are needed. A listener that returns null for the current changeset, or a
		// missing forecast, turns this into a plain pass-through.
		if (currentChangeSet != null && forecast != null)
		{
			if (currentChange instanceof AutoPermissionForObjectsChange || currentChange instanceof AutoSynonymForObjectsChange)
			{
				useSqlAutoChangeImpact(returnSql, currentChange, currentChangeSet);
			}
			if (currentChange instanceof DropAllForeignKeyConstraintsChange)
			{
				useSqlDropAllFKChangeImpact(returnSql, currentChange, currentChangeSet);
			}
		}
		return returnSql;
	}

	private void useSqlAutoChangeImpact(String[] returnSql, Change currentChange, ChangeSet currentChangeSet)
	{
		List<String> sqlForChangeImpact = Lists.newArrayList();
		for(int i = 0; i < returnSql.length; i++)
		{
			// Matching is on the leading characters after lowercasing. For a permission change,
			// "GRANT SELECT ON t TO r" is kept. For a synonym change, "CREATE SYNONYM s FOR t" is
			// kept and a GRANT is dropped. A statement that begins with whitespace or a comment
			// matches neither.
			String sqlToLower = returnSql[i].toLowerCase();
			if (currentChange instanceof AutoPermissionForObjectsChange)
			{
				if (sqlToLower.startsWith("revoke") || sqlToLower.startsWith("grant"))
				{
					sqlForChangeImpact.add(returnSql[i]);
				}
			}
			else if (sqlToLower.startsWith("create") || sqlToLower.startsWith("drop"))
			{
				sqlForChangeImpact.add(returnSql[i]);
			}
		}

		ChangeImpact changeImpact = null;
		// If the change cannot be located in the changeset containers, no impact is built and
		// nothing is recorded.
		Pair pair = EMFUtil.findModelObject(currentChange, currentChangeSet, this.changeSetContainers);
		if (pair != null)
		{
			changeImpact = createChangeImpactForException(currentChangeSet, currentChange, messagesToClear, pair);
		}

		// When no statement passed the filter, nothing is recorded, and even an existing impact is
		// left unchanged.
		if (changeImpact != null && sqlForChangeImpact.size() > 0)
		{
			// The author and id of the running changeset are set on the new impact before the
			// lookup, so it carries this changeset's identity when compared with existing impacts.
			ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
			changeSetKey.setAuthor(currentChangeSet.getAuthor());
			changeSetKey.setChangeId(currentChangeSet.getId());
			changeImpact.setChangesetKey(changeSetKey);
			EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
			ChangeImpact existingChangeImpact = ChangeImpactUtil.findExistingChangeImpact(changeImpacts, changeImpact);
			// An existing impact is updated in place. Only when none exists does the listener
			// receive the new impact together with its SQL.
			if (existingChangeImpact != null)
			{
				ChangeImpactUtil.updateChangeImpactGeneratedSql(existingChangeImpact, sqlForChangeImpact, messagesToClear);
			}
			else
			{
				listener.setGenSqlForChangeImpact(changeImpact, sqlForChangeImpact);
			}
		}
	}
	
	private void useSqlDropAllFKChangeImpact(String[] returnSql, Change currentChange, ChangeSet currentChangeSet)
	{
		List<String> sqlForChangeImpact = Lists.newArrayList();
		for(int i = 0; i < returnSql.length; i++)
		{
			String sqlToLower = returnSql[i].toLowerCase();
			// Only ALTER statements are kept, for example "ALTER TABLE t DROP CONSTRAINT fk1";
			// other statements are ignored.
			if (sqlToLower.startsWith("alter"))
			{
				sqlForChangeImpact.add(returnSql[i]);
			}
		}

		ChangeImpact changeImpact = null;
		Pair pair = EMFUtil.findModelObject(currentChange, currentChangeSet, this.changeSetContainers);
		if (pair != null)
		{
			// Unlike the auto-change path, no placeholder text is cleared from the new impact and
			// no changeset key is set on it.
			changeImpact = ChangeImpactUtil.createChangeImpactReportItem(currentChange, currentChangeSet, null, database, dbmsName, pair);
		}

		if (changeImpact != null && sqlForChangeImpact.size() > 0)
		{
			EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
			ChangeImpact existingChangeImpact = ChangeImpactUtil.findExistingChangeImpact(changeImpacts, changeImpact);
			// This path only updates an impact that already exists; when none matches, the SQL is
			// discarded rather than passed to the listener.
			if (existingChangeImpact != null)
			{
				ChangeImpactUtil.updateChangeImpactGeneratedSql(existingChangeImpact, sqlForChangeImpact, messagesToClear);
			}
		}
	}

	@Override
	public void execute(SqlStatement sql, List<SqlVisitor> sqlVisitors) throws DatabaseException
	{
		try
		{
			super.execute(sql, sqlVisitors);
		}
		catch (DatabaseException e)
		{
			ChangeSet currentChangeSet = listener.getCurrentChangeSet();
			Change currentChange = listener.getCurrentChange();

			// Only failures of the two auto changes are recorded; any other DatabaseException is
			// rethrown without touching the forecast.
			if (currentChange instanceof AutoPermissionForObjectsChange)
			{
				// Only the placeholder for this change type is cleared, not both entries of
				// messagesToClear.
				addExceptionMessageToChangeImpact(currentChangeSet, currentChange, e, new String[] {"No permission modifications were made for the specified rules"});
			}
			else if (currentChange instanceof AutoSynonymForObjectsChange)
			{
				addExceptionMessageToChangeImpact(currentChangeSet, currentChange, e, new String[] {"No synonym modifications were made for the specified rules"});
			}
			// The rethrown exception keeps the original message and has the caught exception as
			// its cause.
			throw new DatabaseException(e.getMessage(), e);
		}
	}
	
	private void addExceptionMessageToChangeImpact(ChangeSet currentChangeSet, Change currentChange, Throwable e, String[] messagesToClear)
	{		
		ChangeImpact changeImpact = null;
		Pair pair = EMFUtil.findModelObject(currentChange, currentChangeSet, this.changeSetContainers);
		if (pair != null)
		{
			changeImpact = createChangeImpactForException(currentChangeSet, currentChange, messagesToClear, pair);
		}

		// The forecast is checked here because execute calls this method without checking it.
		if (changeImpact != null && forecast != null)
		{
			ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
			changeSetKey.setAuthor(currentChangeSet.getAuthor());
			changeSetKey.setChangeId(currentChangeSet.getId());
			changeImpact.setChangesetKey(changeSetKey);

			List<String> sqlForChangeImpact = Lists.newArrayList();
			// The database error text is stored as the impact's SQL, so the failure appears where
			// the generated statements would.
			sqlForChangeImpact.add(e.getMessage());
			EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
			ChangeImpact existingChangeImpact = ChangeImpactUtil.findExistingChangeImpact(changeImpacts, changeImpact);
			if (existingChangeImpact != null)
			{
				ChangeImpactUtil.updateChangeImpactGeneratedSql(existingChangeImpact, sqlForChangeImpact, messagesToClear);
				// Besides the SQL list, the existing impact's messages are updated with the error
				// text.
				List<String> newMessages = Lists.newArrayList(e.getMessage());
				ChangeImpactUtil.updateExistingDynamicSQLChangeImpactMessages(newMessages, existingChangeImpact, "No permission modifications were made for the specified rules");
			}
			else
			{
				listener.setGenSqlForChangeImpact(changeImpact, sqlForChangeImpact);
				// When a new impact is created, only a permission change also gets the error added
				// to its own log messages; a synonym change does not.
				if (currentChange instanceof AutoPermissionForObjectsChange)
				{
					AutoPermissionForObjectsChange autoObject = (AutoPermissionForObjectsChange) currentChange;
					autoObject.getLogMessages().add(e.getMessage());
				}
			}
		}
	}

    private ChangeImpact createChangeImpactForException(ChangeSet currentChangeSet, Change currentChange,
            String[] messagesToClear, Pair pair)
    {
        // Builds the base report item, then passes the impact's own SQL list to
        // clearOutInitialMessage once for each placeholder, in array order.
        ChangeImpact changeImpact = ChangeImpactUtil.createChangeImpactReportItem(currentChange, currentChangeSet, null, database, dbmsName, pair);
        List<String> currentSql = changeImpact.getSql();
        for (String messageToClear : messagesToClear)
        {
        	ChangeImpactUtil.clearOutInitialMessage(messageToClear, currentSql);
        }
        return changeImpact;
    }
}
