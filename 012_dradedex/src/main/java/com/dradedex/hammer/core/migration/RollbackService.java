/*
 * Declares rollback, generateRollbackSQL and getAuditableOperation, each taking a project, a
 * database definition, a Liquibase Database and a DeployResult; getAuditableOperation returns a
 * Forecast. The constants are String.format patterns made of a type prefix, a colon, and then
 * fields separated by "||".
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

public interface RollbackService {

    /**
     * For example, String.format(ROLLBACK_BY_CHANGE_ID_FORMAT, "42", "dev") gives
     * "CHANGEID:id=42||author=dev"; the id always comes before the author, and the second format
     * adds a path after them.
     */
    static final String ROLLBACK_BY_CHANGE_ID_FORMAT = "CHANGEID:id=%s||author=%s";

    static final String ROLLBACK_BY_CHANGE_ID_AND_AUTHOR_FORMAT = "CHANGEID_AUTHOR:id=%s||author=%s||path=%s";

    /**
     * Both patterns take one integer, so 3 gives "COUNT:3" or "LAST_DEPLOY_COUNT:3".
     */
    static final String ROLLBACK_BY_COUNT_FORMAT = "COUNT:%d";
    static final String ROLLBACK_BY_LAST_DEPLOY_COUNT_FORMAT = "LAST_DEPLOY_COUNT:%d";

    /**
     * Unlike the other two methods, this one declares no checked exceptions.
     */
    public void rollback(String value, Project project, Database database, DatabaseDef dbDef,
            File logFileDir, File resourcesDir, ChangeExecListener listener, DeployResult result,
            boolean forceRollback);

    public void generateRollbackSQL(String value, Project project, Database database, DatabaseDef dbDef,
            File logFileDir, File resourcesDir, ChangeExecListener listener, DeployResult result) throws Exception;

    public Forecast getAuditableOperation(Project project, DatabaseDef dbDef,
            Database database, DeployResult result, ClientType clientType) throws DatabaseException,
            SQLException, IOException, DriverClassPathException, LiquibaseException;

}
