/*
 * Turns a rollback specifier of the form TYPE or TYPE:value into a Rollback worker. typeFrom reads
 * the text before the first colon, ignoring case, and maps it onto RollbackType. valueFrom takes
 * the text after the colon. The switch then passes that value, together with the shared project,
 * database and output settings, to the matching worker. For LASTDEPLOY, the deployment list itself
 * decides between a count rollback and the label-aware LastDeployRollback.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.io.File;
import java.util.List;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.apache.commons.collections.CollectionUtils;

public class RollbackFactory {
    /**
     * These names serve both as specifier prefixes here and as RollbackParameter types, whose
     * toString writes them in the same TYPE:value form.
     */
    public static enum RollbackType {
        CHANGEID,
        CHANGEID_AUTHOR,
        LAST_DEPLOY_COUNT,
        COUNT,
        DATE,
        TAG,
        LASTLABEL,
        LASTDEPLOY

    }

    /**
     * Example: "count:5" yields COUNT with the value "5" and so a CountRollback; an unknown prefix
     * throws from typeFrom before any worker is built.
     */
    public static Rollback createRollbackWorker(String rollbackValue,
                                                List<DradedexChangeSetStatus> lastDeployed, Project project,
                                                Database database, DatabaseDef dbDef, File logFileDir,
                                                File outputSQL, ChangeExecListener listener, DeployResult result,
                                                DradedexLiquibaseService liquibaseService){
        Rollback rollbackWorker;
        RollbackType type = typeFrom(rollbackValue);
        String parameterValue = valueFrom(rollbackValue);
        switch (type) {
            case CHANGEID:
                rollbackWorker = new ChangeIdRollback(parameterValue, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                break;
            case CHANGEID_AUTHOR:
                rollbackWorker = new ChangeIdAuthorRollbackPrecise(parameterValue, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                break;
            case LAST_DEPLOY_COUNT:
                rollbackWorker = new LastDeployCountRollback(parameterValue, lastDeployed, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                break;
            case COUNT:
                rollbackWorker = new CountRollback(parameterValue, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                break;
            case DATE:
                rollbackWorker = new DateRollback(parameterValue, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                break;
            case TAG:
                rollbackWorker = new TagRollback(parameterValue, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                break;
            case LASTLABEL:
                rollbackWorker = new LabelRollback(project, database, dbDef, logFileDir, outputSQL, listener, result,liquibaseService);
                break;
            case LASTDEPLOY:
                // if none of the changesets has a tag, roll back by count; otherwise roll back using labels
                if(CollectionUtils.find(lastDeployed, new LastDeployedTagPredicate()) == null) {
                    // No changeset carries a tag, so all of them are rolled back by count, with
                    // the count taken from the list size.
                    rollbackWorker = new LastDeployCountRollback(createCountString(lastDeployed), lastDeployed,project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                    break;
                } else {
                    rollbackWorker = new LastDeployRollback(project, lastDeployed, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
                    break;
                }
            // Reached only by a RollbackType constant that has no case above.
            default:
                throw new RuntimeException("rollback by " + type + " not yet implemented.");
        }
        return rollbackWorker;
    }

    private static String createCountString(List<DradedexChangeSetStatus> lastDeployed) {
        // For example, seven changesets give "7".
        return Integer.toString(lastDeployed.size());
    }

    private static String valueFrom(String delta) {
        // Without a colon, indexOf returns -1, so the whole string comes back; "LASTDEPLOY" yields
        // "LASTDEPLOY", which its branch does not use.
        return delta.substring(delta.indexOf(":")+1);
    }

    private static RollbackType typeFrom(String delta) {
        try {
            int endOfPrefix = delta.indexOf(':');
            // With no colon, the whole specifier is taken as the type name.
            if(endOfPrefix < 0) {
                endOfPrefix = delta.length();
            }
            String prefix = delta.substring(0, endOfPrefix);
            return RollbackType.valueOf(prefix.toUpperCase());
        } catch (Exception e) {
            // Every failure here, such as an unknown name or a null specifier, becomes the same
            // illegal-specifier error.
            throw new RuntimeException("Illegal rollback specifier '" + delta + "'.");
        }
    }
}
