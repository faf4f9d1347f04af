/*
 * Count-based rollback of the last deployment that refuses to run when any change set from that
 * deployment has no rollback. Outside preview, when an output file is set, it writes rollback SQL
 * before handing over to the parent rollback. preRollback filters the last-deployed statuses with
 * CannotRollbackPredicate against the project changelog. If any match, it throws with one line per
 * such change set.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.List;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class LastDeployCountRollback extends CountRollback
{
	public LastDeployCountRollback(String parameterValue, final List<DradedexChangeSetStatus> lastDeployed,
			Project project, Database database, DatabaseDef dbDef, File logFileDir, File outputSQL, ChangeExecListener listener,
			DeployResult result, DradedexLiquibaseService liquibaseService)
	{
		super(parameterValue, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
		this.listOfLastDeployedChangeSets = lastDeployed;
	}

	@Override
	public void rollback(boolean isPreview)
	{
		// A failure to generate the SQL is only recorded as an exception on the result; the
		// rollback below still runs.
		if (!isPreview && this.outputSQL != null)
		{
			try
			{
				this.generateRollbackSQL();
			}
			catch (Throwable t)
			{
				rollbackResult.setException(new RuntimeException(
						"Unable to generate rollback SQL: " + DradedexExceptionUtils.getFullStackTrace(t), t));
			}
		}
		super.rollback(isPreview);

	}

	@Override
	public void preRollback() throws Exception
	{
		super.preRollback();

		// check to make sure there is a rollback for each of the last run changesets
		Collection<DradedexChangeSetStatus> unRollbackables = CollectionUtils.select(listOfLastDeployedChangeSets,
				new CannotRollbackPredicate(database, project.getChangelog()));

		if (unRollbackables.size() > 0)
		{
			List<String> messages = createMessageLines(unRollbackables);
			throw new RuntimeException(
					"Unable to rollback all changes from last deployment.\n" + "The following changes do not have a rollback associated with them:\n\n"
							+ StringUtils.join(messages, "\n"));

		}

	}

	/**
	 * Each line is 'author - id' followed by the comments, or by the description when there are no
	 * comments; a status with neither is left out. The final newline entry ends the joined message
	 * with a blank line.
	 */
	private List<String> createMessageLines(Collection<DradedexChangeSetStatus> unRollbackables)
	{
		List<String> messages = Lists.newArrayList();

		// put each of the non-rollbackables in message line
		for (DradedexChangeSetStatus status : unRollbackables)
		{
			// if there is a comment, use it
			if (status.getComments() != null)
			{
				messages.add(status.getAuthor() + " - " + status.getId() + " " + status.getComments());
			}
			else
			{
				// otherwise use the description
				if (status.getDescription() != null)
				{
					messages.add(status.getAuthor() + " - " + status.getId() + " " + status.getDescription());
				}
			}
		}

		messages.add("\n");

		return messages;
	}

}
