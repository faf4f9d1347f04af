/*
 * Lays out where a diff changelog and its resources go on disk. The layout can come from a
 * suggested file, from an explicit top folder, or from a project. Each constructor fixes the top
 * folder, a Resources folder and the changelog file once, and the getters only hand those back.
 * Only the single-argument File constructor marks the name as generated.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class DiffChangelogFileStructure {
    private final File top;
    private final String suggestion;
    private final File resources;
    private final File changelog;
    /**
     * Stays false unless the single-argument File constructor set it.
     */
    private boolean generatedName=false;
    
    public DiffChangelogFileStructure(File fileNameSuggestion) {
        this.suggestion = fileNameSuggestion.getName();
        // The top folder is the suggested path minus its extension, so "/r/a.xml" gives the folder
        // "/r/a".
        this.top = new File(FilenameUtils.removeExtension(fileNameSuggestion.getPath()));        
        this.resources = new File(top, "Resources");
        // The suggestion already ends in its extension, so "a.xml" becomes "a.xml.xml" and loses
        // one ".xml", giving the changelog "/r/a/a.xml".
        this.changelog = new File(top, FilenameUtils.removeExtension(suggestion + ".xml"));
        generatedName=true;
    }
    
    public DiffChangelogFileStructure(File fileNameSuggestion, File top) {
        this.suggestion = fileNameSuggestion.getName();
        this.top = top;
        File resourcesFolder = new File(top, "Resources");
        // The check is on the absolute path and ignores case, so a top of "db/Changelog" puts
        // resources at "db/Resources".
        String topPath = new File(this.top.getAbsolutePath()).getAbsolutePath();
        // When top is a changelog folder, the resources live beside it in the parent
        if(topPath.toLowerCase().endsWith("changelog")){
            this.resources = new File(top.getParentFile(), "Resources");
        }
        else{
            this.resources = resourcesFolder;
        }
        this.changelog = new File(top, FilenameUtils.removeExtension(suggestion + ".xml"));
    }
    
    DiffChangelogFileStructure(Project project) {
        File projectDir = ProjectStructure.getProjectDir(project);
        // Here the suggestion is the project folder's whole path, not a bare file name.
        this.suggestion = projectDir.getPath();
        this.top = projectDir;
        this.resources = new File(top, "Resources");
        this.changelog = ProjectStructure.getChangelogFile(project);
    }
    
    public boolean isGeneratedName() {
        return generatedName;
    }
    
    public File getResourcesDir() {
        return resources;
    }
    
    public File getTopDir() {
        return top;
    }
    
    public String getOriginalSuggestion() {
        return suggestion;
    }
    
    void createDirs() {
        // mkdirs also creates any missing parent folders of top.
        boolean successful = top.mkdirs();
        if(!successful) {
            if(!top.exists()) {
            }
        }
    }
    
    /** Builds the structure for appending to the project's own changelog.
     */
    public static DiffChangelogFileStructure buildForAppendToChangelog(Project project) {
        return new DiffChangelogFileStructure(project);
    }

    public File getChangelog() {
        return changelog;
    }
    
}
