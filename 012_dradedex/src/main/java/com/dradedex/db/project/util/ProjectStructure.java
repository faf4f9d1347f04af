// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.util;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

import com.dradedex.db.project.Project;

/**
 * Folders and files of a project, all below the folder of the project file: the changelog in
 * Changelog/, snapshots, diff reports and staged rules under their own folders.
 */
public class ProjectStructure {

    public static File getProjectDir(Project project) {
        Resource resource = project.eResource();
        if (resource == null || resource.getURI() == null) {
            throw new IllegalStateException("Project " + project.getName() + " is not loaded from a file");
        }
        URI uri = resource.getURI();
        String path = uri.isFile() ? uri.toFileString() : uri.path();
        return new File(path).getAbsoluteFile().getParentFile();
    }

    public static File getChangelogFile(Project project) {
        String path = project.getChangelogPath();
        return new File(getProjectDir(project), path == null || path.isEmpty() ? Structure.CHANGELOG_RELPATH : path);
    }

    /**
     * The root that changelog paths and the files changesets name are resolved against.
     */
    public static File getChangelogResourcesFolder(Project project) {
        String resourcePath = project.getChangelogResourcePath();
        return resourcePath == null || resourcePath.isEmpty() ? getProjectDir(project)
                : new File(getProjectDir(project), resourcePath);
    }

    public static File getDiffReportDir(Project project, String folder) {
        return mkdirs(new File(new File(getProjectDir(project), "Reports"), folder));
    }

    public static File getRulesStageDir(Project project, String stage) {
        return new File(new File(getProjectDir(project), "Rules"), stage);
    }

    public static File getSnapshotChangelogsDir(Project project) {
        return mkdirs(new File(new File(getProjectDir(project), "Snapshots"), "Changelogs"));
    }

    public static File getSnapshotDBObjectsDir(Project project) {
        return mkdirs(new File(new File(getProjectDir(project), "Snapshots"), "DBObjects"));
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
