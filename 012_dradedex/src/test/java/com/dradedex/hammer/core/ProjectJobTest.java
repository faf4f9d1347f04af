/*
 * Creates a project file and checks that a Changelog/changelog.xml file appears beside it, then
 * loads the project back. It then sets the deploy mode to QUICK through the project service and
 * saves the project. Loading the file again at the end proves the mode was written to disk, not
 * only kept in the loaded object.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;

class ProjectJobTest {

    @TempDir
    Path dir;

    @Test
    void createLoadEditSaveProject() throws Exception {
        File projectFile = dir.resolve("demo.project").toFile();
        // The third argument names none.xml, which the test never creates.
        ProjectBuilder.newProject(projectFile, "demo", dir.resolve("none.xml").toFile());
        assertTrue(new File(dir.toFile(), "Changelog/changelog.xml").isFile());

        Project project = ProjectBuilder.loadProject(projectFile);
        assertEquals("demo", project.getName());
        assertNotNull(project.getChangelog());

        ServiceReturnStatus status = ServiceFactory.INSTANCE.getProjectService().updateDeployMode(project, DeployMode.QUICK);
        // A return code of 0 is taken as success of the update.
        assertEquals(0, status.getReturnCode());
        ProjectBuilder.saveProject(project, projectFile);

        assertEquals(DeployMode.QUICK, ProjectBuilder.loadProject(projectFile).getDeployMode());
    }
}
