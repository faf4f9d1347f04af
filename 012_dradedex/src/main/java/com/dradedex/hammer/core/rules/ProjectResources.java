// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rules;

import java.io.File;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;

/**
 * The project's folders as rule functions see them.
 */
public class ProjectResources {

    private final Project project;

    public ProjectResources(Project project) {
        this.project = project;
    }

    public File getProjectDirectory() {
        return ProjectStructure.getProjectDir(project);
    }

    public String getResourcesPath() {
        return ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath();
    }
}
