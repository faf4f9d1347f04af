/*
 * Keeps a DMC audit database in step with local projects and records forecasts, project
 * registrations, labels and statuses in it. Schema setup runs the bundled Liquibase changelog
 * through a resource accessor that keeps one stream per path. The project lookup runs that setup
 * before its query, and label saving builds on the lookup, registering the project when the lookup
 * reports it missing. The forecast and status methods turn off auto-commit on the Liquibase
 * connection and let a model object do the SQL. They commit on an accepted return code, roll back
 * otherwise, and restore auto-commit in a finally block. Outcomes travel back as AuditDbReturn or
 * OperationResult objects with numeric return codes rather than as thrown exceptions.
 */
package com.dradedex.hammer.core.auditdb;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.forecastmodel.util.LabelsModelUtil;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.OperationResult;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import liquibase.Contexts;
import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;
import liquibase.resource.ResourceAccessor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Failures are reported through the return code on the result object plus a logged warning, so
 * callers must check the code. Code 0 is the success case in every method, while other values
 * differ per method, as the lookup's list shows.
 */
public class AuditDBServiceImpl implements AuditDBService {

    private static final String AUDITDB_NAME_FORMAT = "%s_%s_%s";
    /**
     * Shared by the sequence lookup and the insert statement in saveProject, so both address the
     * same table.
     */
    private static final String PROJECTS_TABLENAME = "PROJECTS";
    /**
     * Class-path location of the changelog; it is resolved through this class's class loader, so
     * the file must be visible to that loader.
     */
    private static final String AUDITDB_CHANGELOG_RESOURCE = "com/dradedex/hammer/core/auditdb/changelog.xml";
    private static final Pattern PATTERN_AUDITDB_NAME_TIMESTAMP = Pattern.compile(".*_(\\d+_\\d+)$");

    /**
     * Warnings here carry full stack traces, while returned messages usually carry only the
     * exception message.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /*
     * Creates or updates the DMC database schema by running the bundled changelog.
     */
    @Override
    public OperationResult updateAuditDbSchema(Database database) {

        try {
            // The custom accessor hands Liquibase a single stream even when the changelog path is
            // found in several class-path entries.
            ResourceAccessor resourceAccessor = new DradedexClassLoaderResourceAccessor(getClass().getClassLoader());
            Liquibase lb = LiquibaseAPIUtils.createLiquibaseOrThrow(AUDITDB_CHANGELOG_RESOURCE, database, resourceAccessor);
            // An empty Contexts object applies every change set regardless of context; Liquibase
            // skips change sets already recorded as run, so calling this on an up-to-date database
            // changes nothing.
            lb.update(new Contexts());
        } catch (LiquibaseException dbe) {
            String string = "Exception has occurred while accessing the DMC database:  ";
            logger.warn(string + DradedexExceptionUtils.getFullStackTrace(dbe));
            String message = string + dbe.getMessage();
            // Code 1 together with the throwable lets the lookup build its -4 result with a stack
            // trace.
            return new OperationResult(1, message, dbe);
        }
        // Code 0 with no message or throwable marks success for callers.
        return new OperationResult(0, null, null);
    }

    /*
     * Saves the forecast to the DMC database unless its deployment UUID is already present.
     */
    @Override
    public AuditDbReturn saveForecast(Project project, Database database, Forecast forecast) {
        // Default result, used only by the early returns; the forecast's own result replaces it
        // once save runs.
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        JdbcConnection jdbcConnection = null;
        try {
            // Read before any database work so the success message can name the action.
            String action = forecast.getActionType().getName();

            DBType dbType = DatabaseBuilder.getDatabaseType(database);

            jdbcConnection = (JdbcConnection) database.getConnection();
			// A missing connection returns code 1 before auto-commit is touched; the finally
			// block's null check covers this path.
			if (jdbcConnection == null) {
            	logger.warn("Unable to create connection to database");
				result.setMessage("Unable to create connection to database");
				result.setReturnCode(1);
				return result;
			}
            // With auto-commit off, the duplicate check, the save and the commit or rollback below
            // form one transaction; the finally block turns auto-commit back on whichever path is
            // taken.
            jdbcConnection.setAutoCommit(false);

            // The raw JDBC connection given to the model code shares the transaction state just
            // set on the wrapper.
            Connection connection = jdbcConnection.getWrappedConnection();
	    	// check if operations uuid/forecast already exists
            try {
            	// A deployment UUID already in OPERATIONS returns code 0 without writing, so
            	// saving the same forecast twice is reported as success instead of inserting a
            	// second copy.
            	if (isDeploymentUUIDPresent(connection, forecast.getDeploymentUuid())) {
            		logger.info("Operation Data has been already inserted to DMC database, Operations UUID is " + forecast.getDeploymentUuid());
            		result.setReturnCode(0);
                    result.setMessage("Operation Data has been already inserted to DMC database");
                    return result;
            	}
            } catch (SQLException dbe) {
                // Errors from the check return code 1 without a rollback, since nothing has been
                // written yet.
                logger.warn("Exception has occurred while checking UUID of DMC database :  " + DradedexExceptionUtils.getFullStackTrace(dbe));
                result.setMessage("Exception has occurred while checking UUID of DMC database :  "
                        + dbe.getMessage());
                result.setReturnCode(1);
                return result;
            }
            String projectsId = project.getProjectsId();
            // The forecast's result is returned to the caller as is, apart from the success
            // message added below.
            result = (forecast.save(projectsId, dbType, connection));

            if (result.getReturnCode() == 0) {
                // Commit happens only on code 0; every other code from save leads to a rollback.
                jdbcConnection.commit();
                result.setMessage("Successfully saved action: " + action);
                return result;
            } else {
                logger.warn(
                        "Error occurred while updating the DMC database: " + result.getMessage() + "\n" + result.getStackTrace());
                try {
                    // A rollback failure is only logged; the save result is still returned with
                    // its own code and message.
                    jdbcConnection.rollback();
                } catch (DatabaseException dbe) {
                    logger.warn(
                            "Exception has occurred while rolling back the DMC database after an error:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
                }
                return result;
            }
        } catch (DatabaseException dbe) {
            logger.warn("Exception has occurred while accessing the DMC database:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
            try {
                // Undoes whatever the save wrote before the exception; a failure here is logged
                // and the code 1 result is still returned.
                jdbcConnection.rollback();
            } catch (DatabaseException dbe2) {
                logger.warn(
                        "Exception has occurred while rolling back the DMC database after an exception:  " + DradedexExceptionUtils.getFullStackTrace(dbe2));
            }
            result.setMessage("Exception has occurred while saving to DMC database: "
                    + dbe.getMessage());
            result.setReturnCode(1);
            return result;
        } finally {
            try {
                if (jdbcConnection != null) {
                    // Restores the connection's default so later users of the same Liquibase
                    // connection are not left in manual-commit mode.
                    jdbcConnection.setAutoCommit(true);
                }
            } catch (DatabaseException dbe) {
                logger.warn(
                        "Exception has occurred while closing the DMC database:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
            }
        }
    }

    @Override
    public AuditDbReturn saveProjectToAuditDB(Project project, Database database) {

        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        JdbcConnection connection = (JdbcConnection) database.getConnection();
        if (result.getReturnCode() != 0) {
            return result;
        }

        DBType dbType = DatabaseBuilder.getDatabaseType(database);
        // saveProject commits after its own insert and reuses the existing key when the UUID is
        // already registered, so calling this twice leaves a single PROJECTS row.
        result = saveProject(dbType, connection.getWrappedConnection(), project);

        return result;
    }
    
    @Override
    public AuditDbReturn verifyProjectAuditId(Project project, Database database) {
		// Delegates to the lookup, so verification also creates or updates the schema first.
		return lookupAuditIdInProjectsTable(project, database);
    }
    
    @Override
	public AuditDbReturn saveLabelInformation(Project project, Database database, String labelName, Properties metadata, AuditDbProjectUpdater updater) {
    	AuditDbReturn auditDbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
    	JdbcConnection jdbcConnection = null;
    	Connection connection = null;
    	
		try {			
			jdbcConnection = (JdbcConnection) database.getConnection();

			// The lookup also brings the schema up to date, so the label tables exist before
			// saveLabel runs.
			auditDbReturn = lookupAuditIdInProjectsTable(project, database);
			int returnCode = auditDbReturn.getReturnCode();
			
			// Codes -3 (no UUID) and -1 (UUID unknown to PROJECTS) are handled by registering the
			// project; 1 (SQL error) and -4 (schema failure) end the call with the lookup's
			// result; any other code, including 0, goes on to save the label.
			if (returnCode == -3 || returnCode == -1) {
				// register the project with the DMC database first
				auditDbReturn = AuditDBUtil.registerProjectWithAuditDB(project, database, updater);
				if (auditDbReturn.getReturnCode() != 0) {
					return auditDbReturn;
				}
			} else if (returnCode == 1 || returnCode == -4) {
				return auditDbReturn;
			}

			DBType dbType = DatabaseBuilder.getDatabaseType(database);
			connection = jdbcConnection.getWrappedConnection();
			// The label result replaces the lookup result, so only its code decides whether the
			// commit below runs.
			auditDbReturn = LabelsModelUtil.saveLabel(connection, dbType, labelName, metadata);			
			if (auditDbReturn.getReturnCode() != 0) {
				return auditDbReturn;
			}
			// The commit is issued on the wrapped JDBC connection, the same one saveLabel used.
			connection.commit();
		} catch (SQLException sqle) {
			// SQL failures here give code 2, which callers can tell apart from the lookup's code
			// 1.
			auditDbReturn.setReturnCode(2);
			String stackTrace = ForecastModelUtil.getStackTrace(sqle);
			auditDbReturn.setStackTrace(stackTrace);
			auditDbReturn.setMessage(sqle.getMessage());
			try {
				connection.rollback();
			} catch (SQLException sqle2) {
				logger.warn(
					"Exception has occurred while rolling back the DMC database after an error:  " + DradedexExceptionUtils.getFullStackTrace(sqle2));
			}
		}
				
		return auditDbReturn;
	}

    /*
     * Looks up the audit id of the project file in the PROJECTS table of the given
     * database, creating or updating the DMC database schema first.
     * 
     * @param project - object representing the local project
     * @param database - object representing the DMC database
     * @return auditDBReturn - object containing information about the success of the lookup process
     * @postcondition auditDbReturn.returnCode:
     *       0 - the project UUID exists in PROJECTS
     *      -1 - the project has a UUID that does not exist in PROJECTS
     *      -3 - the project has no UUID
     *      -4 - creating or updating the DMC database failed
     *       1 - an SQL error occurred; the stack trace is set
     */    
    private AuditDbReturn lookupAuditIdInProjectsTable(Project project, Database database) {

    	// Declared outside the try-with-resources so the finally block can close it; it stays null
    	// when the project has no UUID and no query runs.
    	ResultSet resultSet = null;
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        // create/update the audit database and check if the change has been applied to
        // the project table
        try {
            // Running the schema update first means a fresh database gets its tables, PROJECTS
            // included, before the SELECT below. A failure returns -4 with the throwable's stack
            // trace.
            OperationResult opResult = updateAuditDbSchema(database);
            if (!opResult.isOperationSuccessful()) {
                logger.warn("Error occurred while creating or updating the DMC database");
                result.setMessage(opResult.getMessage());
                result.setStackTrace(DradedexExceptionUtils.getFullStackTrace(opResult.getThrowable()));
                result.setReturnCode(-4);
                return result;
            }

            JdbcConnection connection = (JdbcConnection) database.getConnection();
            String sql = "SELECT PROJECT_UUID FROM PROJECTS WHERE PROJECT_UUID=?";
            try (PreparedStatement stmt = connection.prepareStatement(sql)) {
                // The query runs only when the project has a UUID; otherwise resultSet stays null
                // and the else branch reports -3.
                if (project.getProjectsId() != null) {
                    String projectUUid = project.getProjectsId();
                    int numParam = 1;
                    stmt.setString(numParam, projectUUid);
                    resultSet = stmt.executeQuery();
                }
                // Any returned row proves the UUID is registered; the column value is not read.
                if (resultSet != null && resultSet.next()) {
                    // project uuid matches existing uuid in the PROJECTS table
                    result.setReturnCode(0);
                    result.setMessage("The project is already registered with the specified DMC database.");
                } else {
                    if (project.getProjectsId() != null) {
                        result.setReturnCode(-1);
                        result.setMessage(
                                "The project has a unique ID in the local project file, but there is no\n" +
                                "corresponding Project entry in the DMC database.  Dradedex will create a new\n" + 
                                "Project entry in the DMC database for this project.\n");
                        // The UUID is put on the result so the caller can register the project
                        // under the same id.
                        result.setUuid(project.getProjectsId());
                    } else {
                        // the project has no unique ID yet
                        result.setReturnCode(-3);
                        result.setMessage("DMC database was created. The project will be registered with the specified DMC database.");
                    }
                }
            } catch (SQLException sqle) {
                logger.warn("Error accessing DMC database");
                result.setMessage(sqle.getMessage());
                result.setStackTrace(DradedexExceptionUtils.getFullStackTrace(sqle));
                result.setReturnCode(1);
            } finally {
                try {
                    if (resultSet != null) {
                        resultSet.close();
                    }
                    // Rolling back ends the read transaction. If closing or rolling back fails,
                    // code 1 overwrites whatever outcome was set above, including 0.
                    connection.rollback();
                } catch (SQLException sqle) {
                    result.setReturnCode(1);
                    result.setStackTrace(ForecastModelUtil.getStackTrace(sqle));
                    result.setMessage(sqle.getMessage());
                }
            }
        } catch (DatabaseException dbe) {
            logger.warn("Exception has occurred while accessing the DMC database:  "
                    + DradedexExceptionUtils.getFullStackTrace(dbe));
            // Only the message and stack trace are set here; the return code keeps the value the
            // factory gave it.
            result.setStackTrace(DradedexExceptionUtils.getFullStackTrace(dbe));
            result.setMessage(dbe.getMessage());
        }
        return result;
    }

    /*
     * Registers the project in the PROJECTS table unless its UUID is already
     * there; a random UUID is used when the project has none.
     * 
     * @return the result holding the project key and UUID
     */
    private AuditDbReturn saveProject(DBType dbType, Connection connection, Project project) {
        AuditDbReturn adr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        
        PreparedStatement insert = null;

        try {
            // Check to see if UUID already exists
            int existing = existingProjectId(project.getProjectsId(), connection);

            // An existing row returns code 0 with its key and the given UUID, without inserting or
            // committing.
            if (existing != -1) {
                adr.setReturnCode(0);
                adr.setMessage(null);
                adr.setKey(existing);
                adr.setUuid(project.getProjectsId());
            } else {

                // The new key is taken from the PROJECTS sequence before the insert is built, and
                // it is returned as the result's key.
                long projectId = ForecastModelUtil.getNewSequence(dbType, connection, PROJECTS_TABLENAME);

                int index = 1;

                // The column order fixes the parameter indexes: 1 UUID, 2 id, 3 version, 4 name, 5
                // registration time, matching the index++ calls below.
                String cols = "(PROJECT_UUID, PROJECT_ID, E_VERSION, PROJECT_NAME, REGISTER_TIME)";
                String sql = ForecastModelUtil.createSqlInsertString(PROJECTS_TABLENAME, cols);
                insert = connection.prepareStatement(sql);

                String projectUuid = project.getProjectsId();
                String projectName = project.getName();
                // A null, empty or whitespace-only UUID is replaced by a random one. The generated
                // value is only put on the result; the project object is not changed here.
                if (StringUtils.isNotBlank(projectUuid)) {
                    insert.setString(index++, projectUuid);
                    adr.setUuid(projectUuid);
                } else {
                    UUID uuid = UUID.randomUUID();
                    projectUuid = uuid.toString();
                    insert.setString(index++, projectUuid);
                    adr.setUuid(projectUuid);
                }
                insert.setLong(index++, projectId);
                insert.setInt(index++, ForecastModelUtil.getVersion());
                insert.setString(index++, projectName);
                // registration time in UTC
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                Timestamp ts = ForecastModelUtil.timestamp(ForecastModelUtil.getUTCTime());
                insert.setTimestamp(index++, ts, cal);

                insert.executeUpdate();

                adr.setReturnCode(0);
				adr.setMessage(null);
				adr.setKey(projectId);
				// Commits only after the insert succeeds; the existing-row branch writes nothing
				// and needs no commit.
				connection.commit();
			}
		} catch (SQLException sqle) {
			// SQL failures give code 2 and undo the insert; a failed rollback is only logged.
			adr.setReturnCode(2);
			String stackTrace = ForecastModelUtil.getStackTrace(sqle);
			adr.setStackTrace(stackTrace);
			adr.setMessage(sqle.getMessage());
			try {
				connection.rollback();
			} catch (SQLException sqle2) {
				logger.warn("Exception has occurred while rolling back the DMC database after an error:  " + DradedexExceptionUtils.getFullStackTrace(sqle2));
			}
		} finally {
			try {
				if (insert != null) {
					insert.close();
				}
			} catch (SQLException sqle) {
				// A failure closing the statement sets code 1 even after a successful commit.
				adr.setReturnCode(1);
				adr.setStackTrace(ForecastModelUtil.getStackTrace(sqle));
				adr.setMessage(sqle.getMessage());
			}
		}

		return adr;
	}

    /**
     * Narrows the class-loader lookup to at most one stream per path.
     */
    private static class DradedexClassLoaderResourceAccessor extends ClassLoaderResourceAccessor {

        public DradedexClassLoaderResourceAccessor(ClassLoader classLoader) {
            super(classLoader);
        }

        // keeps only the first stream found for the path
        @Override
        public Set<InputStream> getResourcesAsStream(String path) throws IOException {
            Set<InputStream> streams = super.getResourcesAsStream(path);
            // No stream, or a null set, raises an IOException, so Liquibase fails with an error
            // instead of running with no changelog.
            if ((streams == null) || (streams.size() == 0)) {
                throw new IOException("No resource streams found");
            } else {
                Iterator<InputStream> iterator = streams.iterator();
                // Returns a new one-element set holding whichever stream the iterator yields
                // first.
                return Sets.newHashSet(iterator.next());
            }
        }
    }
    
    
    /*
     * Check to see if a DEPLOYMENT UUID has already been entered into the DMC Audit Database
     */
    private boolean isDeploymentUUIDPresent(Connection connection, String opsUUID) throws SQLException {    		
    	
    	// Looks up the deployment UUID in the OPERATIONS table.
    	String sql = "SELECT DEPLOYMENT_UUID FROM OPERATIONS WHERE DEPLOYMENT_UUID=?";
    	
    	
    	// Both try-with-resources blocks close the statement and result set, including on the
    	// early return true.
    	try (PreparedStatement stmt = connection.prepareStatement(sql)) {
                    
            stmt.setString(1, opsUUID);
            try (ResultSet rs = stmt.executeQuery()) {
                    
                // A single row is enough to report the UUID as present.
                if (rs.next())
                {
                    return true;
                }

            }
        }
        
        return false;
    }

	@Override
	public AuditDbReturn loadForecast(Project project, Database database, Forecast forecast) {
		
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		// A fresh OpDatabase is loaded from the audit database and attached to the forecast before
		// forecast.load runs, so the forecast load can use it.
		OpDatabase auditOpDatabase = ForecastModelFactory.eINSTANCE.createOpDatabase();
		
		JdbcConnection jdbcConnection = (JdbcConnection) database.getConnection();
		// A missing connection returns code 1 before the try, so the finally block below can call
		// setAutoCommit without a null check.
		if (jdbcConnection == null) {
			logger.warn("Unable to create connection to database");
			result.setMessage("Unable to create connection to database");
			result.setReturnCode(1);
			return result;
		}
        try {
            jdbcConnection.setAutoCommit(false);

            Connection connection = jdbcConnection.getWrappedConnection();

            // A failed OpDatabase load returns its own result directly; the finally block still
            // restores auto-commit.
            AuditDbReturn opDatabaseResult = auditOpDatabase.load(connection);
            if (opDatabaseResult.getReturnCode() != 0) {
            	return opDatabaseResult;
            } else {
	            forecast.setDb(auditOpDatabase);
	
	            result = (forecast.load(connection));
	
	            // Codes 0 and 3 both count as success and are committed; any other code is rolled
	            // back and returned.
	            if (result.getReturnCode() == 0 || result.getReturnCode() == 3) {
	                jdbcConnection.commit();
	                return result;
	            } else {
	                logger.warn("Error occurred while updating the DMC database: " + result.getMessage() + "\n" + result.getStackTrace());
	                try {
	                    jdbcConnection.rollback();
	                } catch (DatabaseException dbe) {
	                    logger.warn("Exception has occurred while rolling back the DMC database after an error:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
	                }
	                return result;
	            }
            }
        } catch (DatabaseException dbe) {
        	logger.warn("Exception has occurred while accessing the DMC database:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
        	// Code 1 and the exception message are set before the rollback, so they are returned
        	// even if the rollback also fails.
        	result.setReturnCode(1);
        	result.setMessage("Exception has occurred while accessing the DMC database:  " + dbe.getMessage());
            try {
                jdbcConnection.rollback();
            } catch (DatabaseException dbe2) {
            	logger.warn("Exception has occurred while rolling back the DMC database after an exception:  " + DradedexExceptionUtils.getFullStackTrace(dbe2));
            }
            
            return result;
            
        } finally {
            try {
                jdbcConnection.setAutoCommit(true);
            } catch (DatabaseException dbe) {
            	logger.warn("Exception has occurred while closing the DMC database:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
            }
        }
	}

    /**
     * Returns the PROJECT_ID stored for the UUID, or -1 when no row matches; saveProject treats -1
     * as not registered.
     */
    private int existingProjectId(String uuid, Connection connection) throws SQLException {
        String sql = "SELECT PROJECT_ID FROM PROJECTS WHERE PROJECT_UUID=?";
        int numParam = 1;
        try (PreparedStatement stmt = connection.prepareStatement(sql)) {
            stmt.setString(numParam, uuid);
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    int projectId = rs.getInt(1);
                    return projectId;
                }
            }
        }
        return -1;
    }

	@Override
	public AuditDbReturn saveStatus(AuditableStatus status, Database database, Database auditDatabase) {
		
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		JdbcConnection jdbcConnection = null;
        try {
            // The database type, connection and transaction all come from the audit database; the
            // other database is only passed on to the status.
            DBType dbType = DatabaseBuilder.getDatabaseType(auditDatabase);

            jdbcConnection = (JdbcConnection) auditDatabase.getConnection();
			if (jdbcConnection == null) {
            	logger.warn("Unable to create connection to database");
				result.setMessage("Unable to create connection to database");
				result.setReturnCode(1);
				return result;
			}
            jdbcConnection.setAutoCommit(false);

            // The status writes the audit rows itself and receives both databases; commit and
            // rollback here act only on the audit connection.
            result = (status.save(dbType, database, auditDatabase));

            if (result.getReturnCode() == 0) {
                // Commit happens only on code 0, after which the success message replaces the
                // status's own message.
                jdbcConnection.commit();
                result.setMessage("Successfully saved status");
                return result;
            } else {
                logger.warn(
                        "Error occurred while updating the DMC database : " + result.getMessage() + "\n" + result.getStackTrace());
                try {
                    // Any non-zero code from the status rolls back its writes; a rollback failure
                    // is only logged.
                    jdbcConnection.rollback();
                } catch (DatabaseException dbe) {
                    logger.warn(
                            "Exception has occurred while rolling back the DMC database after an error:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
                }
                return result;
            }
        } catch (DatabaseException dbe) {
            logger.warn("Exception has occurred while accessing the DMC database :  " + DradedexExceptionUtils.getFullStackTrace(dbe));
            try {
                // Undoes partial writes after a connection-level exception; the result still gets
                // code 1 and the exception message.
                jdbcConnection.rollback();
            } catch (DatabaseException dbe2) {
                logger.warn(
                        "Exception has occurred while rolling back the DMC database after an exception:  " + DradedexExceptionUtils.getFullStackTrace(dbe2));
            }
            result.setMessage("Exception has occurred while saving to DMC database : "
                    + dbe.getMessage());
            result.setReturnCode(1);
            return result;
        } finally {
            try {
                if (jdbcConnection != null) {
                    // The null check covers the early return taken when no connection could be
                    // obtained.
                    jdbcConnection.setAutoCommit(true);
                }
            } catch (DatabaseException dbe) {
                logger.warn(
                        "Exception has occurred while closing the DMC database:  " + DradedexExceptionUtils.getFullStackTrace(dbe));
            }
        }
	}
}
