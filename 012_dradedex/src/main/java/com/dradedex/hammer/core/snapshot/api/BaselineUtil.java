/*
 * Turns a snapshot into a project baseline. It copies the snapshot's main file over the project
 * changelog file, then copies the snapshot resources folder into the project's changelog resources
 * folder. Commons IO overwrites the changelog and any resource files with the same names, and
 * keeps other files already in the resources folder. If the changelog copy throws, the resources
 * are not copied.
 */
package com.dradedex.hammer.core.snapshot.api;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class BaselineUtil {

	public static void createBaselineFromSnapshot(Project project, SnapshotResult snapshotResult) throws IOException {
		copySnapshotXmlToProjectChangelog(project, snapshotResult);
		copySnapshotResourcesToProjectResources(project, snapshotResult);
	}

	private static void copySnapshotResourcesToProjectResources(Project project, SnapshotResult snapshotResult)
			throws IOException {
		File resourcesDir = ProjectStructure.getChangelogResourcesFolder(project);
		FileUtils.copyDirectory(snapshotResult.getSnapshotResourcesFolder(), resourcesDir);
	}

	private static void copySnapshotXmlToProjectChangelog(Project project, SnapshotResult result) throws IOException {
		File projectChangelog = ProjectStructure.getChangelogFile(project);
		FileUtils.copyFile(result.getMainFile(), projectChangelog);
	}

}
