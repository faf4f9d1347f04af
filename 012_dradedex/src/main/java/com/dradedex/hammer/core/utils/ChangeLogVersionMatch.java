/*
 * Holds the outcome of comparing the supported changelog schema version with a project's version.
 * The three predicates read only the sign of the stored comparison. The EMF resource is never set
 * by the constructor and stays null until setEmfResource is called.
 */
package com.dradedex.hammer.core.utils;

import com.dradedex.db.project.Project;

import org.eclipse.emf.ecore.resource.Resource;

public class ChangeLogVersionMatch {

	private Project project;

	private String currentVersion;
	private String changeLogVersion;
	/**
	 * This is positive when the supported version is newer than the changelog, zero when they are
	 * equal and negative when the changelog is newer.
	 */
	private int comparisonResult;
	private Resource emfResource;

	public ChangeLogVersionMatch(Project project, String currentVersion, String changeLogVersion, int comparisonResult) {
		
		this.project = project;
		this.currentVersion = currentVersion;
		this.changeLogVersion = changeLogVersion;
		this.comparisonResult = comparisonResult;
		
	}
	
	public Project getProject() {
		
		return project;
		
	}

	public int getComparisonResult() {
		return comparisonResult;
	}

	public boolean isUpgrade() {
		
		if(comparisonResult > 0) {

			return true;
			
		}
		
		return false;
		
	}
	
	public boolean isSameVersion() {
		
		if(comparisonResult == 0) {

			return true;
			
		}
		
		return false;
		
	}
	
	public boolean isDowngrade() {
		
		if(comparisonResult < 0) {

			return true;
			
		}
		
		return false;
		
	}
	

	public void setEmfResource(Resource emfResource) {
		
		this.emfResource = emfResource;
		
	}
	
	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getChangeLogVersion() {
		return changeLogVersion;
	}

	public Resource getEmfResource() {
		return emfResource;
	}

}
