// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.auditdb;

import com.dradedex.db.project.Project;

/**
 * Persists a project after registration in the audit database gave it an audit id.
 */
public interface AuditDbProjectUpdater {

    void updateProject(Project project);
}
