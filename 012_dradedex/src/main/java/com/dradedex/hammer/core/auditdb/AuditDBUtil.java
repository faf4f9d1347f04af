// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.auditdb;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.project.Project;

import liquibase.database.Database;

public class AuditDBUtil {

    /**
     * Registers the project in the PROJECTS table and, when that worked, lets the updater keep the
     * project with its audit id.
     */
    public static AuditDbReturn registerProjectWithAuditDB(Project project, Database database, AuditDbProjectUpdater updater) {
        AuditDbReturn result = new AuditDBServiceImpl().saveProjectToAuditDB(project, database);
        if (result.getReturnCode() == 0 && updater != null) {
            updater.updateProject(project);
        }
        return result;
    }
}
