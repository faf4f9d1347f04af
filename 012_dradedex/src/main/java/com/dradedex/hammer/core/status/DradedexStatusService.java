/*
 * Computes an AuditableStatus, a map of per-changeset statuses, for a project's changelog against
 * one database. The DatabaseDef overload opens the connection, installs a SchemaPropertyExpander,
 * delegates to the changelog overload, and then attaches project and dbDef to the result. It
 * closes the connection in a finally block. The changelog overload prepares the Liquibase tracking
 * tables, fetches raw statuses through LiquibaseAPIUtils and converts them with StatusUtils. It
 * then validates substitution properties. Failures from either stage surface as StatusException.
 */
package com.dradedex.hammer.core.status;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.ChangeSetStatusContainer;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.substitution.SubstitutionUtils;
import com.dradedex.hammer.core.utils.substitution.exception.InvalidSubstitutionTargetException;

import java.io.File;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.IllegalValueException;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets the status of a set of changesets
 */
public class DradedexStatusService implements StatusService {

	private final static Logger logger = LoggerFactory.getLogger(DradedexStatusService.class);

	@Override
	public AuditableStatus getStatus(Project project, Database database, DatabaseChangeLogType changelog, String pipelineName, Contexts contexts, LabelExpression labels,
            File resourcesDir, Map<String, Object> dradedexChangeLogParameters, Boolean forStatusCommand) throws StatusException {
		logger.info("Get status for all changeSets for " + database.getShortName());		
		// Either assigned inside the try or the method throws, so it is non-null by the time the
		// result is built.
		Map<String,DradedexChangeSetStatus> statusList = null;
        try {
    		DradedexLiquibaseService liquibaseService = ServiceFactory.INSTANCE.getLiquibaseService();
    		// The tracking tables are initialized before any statuses are read from the database.
    		liquibaseService.initializeLiquibaseTables(database, project);
            List<ChangeSetStatusContainer> setStatusContainers = LiquibaseAPIUtils.grabLiquibaseChangeSetStatuses(database, changelog, contexts, labels, resourcesDir, dradedexChangeLogParameters);
			statusList = StatusUtils.createDradedexChangeSetStatusMap(project, setStatusContainers, pipelineName, database, forStatusCommand);
        } catch (Exception e) {
    		throw new StatusException("\nFailed to get Liquibase Change Set Statuses (" + e.getMessage() + ")", e);
    	}
		// Validation runs only after the statuses were computed. An invalid substitution target
		// therefore fails the whole call even when the status map is already built.
		try {
			SubstitutionUtils.validateProperties(changelog);
			// An illegal value on a property element means an invalid substitution target
			final EList<Resource.Diagnostic> errors = project.getChangelog().eContainer().eResource().getErrors();
			if (errors != null) {
				// Scans the parse diagnostics of the changelog's resource. The first
				// IllegalValueException whose object is a PropertyType stops the loop.
				for (Resource.Diagnostic diagnostic : errors) {
					if (diagnostic instanceof IllegalValueException) {
						IllegalValueException illegalValueException = (IllegalValueException) diagnostic;
						EObject object = illegalValueException.getObject();
						if (object instanceof PropertyType) {
							// The reported text comes from the diagnostic's cause, not from the
							// diagnostic itself.
							String message = illegalValueException.getCause().getMessage();
							throw new InvalidSubstitutionTargetException(message);
		                }
		            }
		        }
			}
	    } catch (InvalidSubstitutionTargetException invalidTargetException) {
	        throw new StatusException("\nFailed to get Liquibase Change Set Statuses (" + invalidTargetException.getMessage() + ")", invalidTargetException);
	    }
		// The map produced by StatusUtils is wrapped as is.
		return new AuditableStatus(statusList);
	}

	@Override
    public AuditableStatus getStatus(Project project, Database database, DatabaseDef dbDef, String pipelineName, Contexts contexts, LabelExpression labels, File resourcesDir, Map<String, Object> changeLogParameters, Boolean forStatusCommand) throws StatusException {
		// The database argument is replaced by a connection built from dbDef. The finally block
		// closes whatever the variable then holds.
		logger.info("Get status for dbDef " + dbDef.getName());
        AuditableStatus status;
		try {
			try {
				DatabaseChangeLogType changelog = project.getChangelog();
				// The expander is set on the project before the inner call, built from the same
				// contexts and labels that are passed down.
				project.setPropertyExpander(new SchemaPropertyExpander(project, contexts, labels));
				database = DatabaseBuilder.buildDatabase(dbDef);
				status = getStatus(project, database, changelog, pipelineName, contexts, labels, resourcesDir, changeLogParameters, forStatusCommand);
				// project and dbDef are attached only here, so callers of the changelog overload
				// get a status without them.
				status.setProject(project);
				status.setDbDef(dbDef);
			} catch (DatabaseException e) {
				throw new StatusException("Unable to obtain status", e);
			} finally {
				// If buildDatabase threw, the variable still holds the caller's database, and that
				// is the one closed.
				DatabaseBuilder.closeDatabase(database);
			}
		} catch (DatabaseException dbe) {
    		// This outer catch sees DatabaseException only from closeDatabase, because the inner
    		// catch already converts every other one.
    		throw new StatusException("\nUnable to close connection during getStatus (" + dbe.getMessage() + ")", dbe);
		}
		return status;
	}
}
